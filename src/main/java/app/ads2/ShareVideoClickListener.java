package app.ads2;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.storage.AppConstants;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.templates.SaveActivityMediaEncoder;

import java.io.File;

public class ShareVideoClickListener implements View.OnClickListener {
    public final SaveActivityMediaEncoder encoder;

    public ShareVideoClickListener(SaveActivityMediaEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void onClick(View v) {
        // While AppConstants.enabled is true the click only shows a wait toast and returns early.
        if (AppConstants.enabled) {
            Toast.makeText(encoder, "Video are creating..Please wait",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Intent sendIntent = new Intent("android.intent.action.SEND");
            sendIntent.setType("video/*");
            sendIntent.putExtra("android.intent.extra.SUBJECT",
                    "Subject Here");
            sendIntent.putExtra("android.intent.extra.TEXT",
                    "Here is the share content body");
            // getUriForFile throws IllegalArgumentException when videoPath lies outside the paths
            // configured for the authority; the catch then shows "Unable to share video" and no
            // chooser opens.
            sendIntent.putExtra("android.intent.extra.STREAM",
                    FileProvider.getUriForFile(encoder,
                            encoder.getString(R.string.file_provider_authority),
                            new File(encoder.videoPath)));
            // The chooser wraps the intent so the user picks the target app each time.
            encoder.startActivity(Intent.createChooser(sendIntent,
                    "Share via"));
        } catch (Exception e) {
            Toast.makeText(encoder, "Unable to share video", Toast.LENGTH_SHORT).show();
            // The exception is kept in the debug log with its stack trace.
            Log.d("xxx", "Share failed", e);
        }
    }
}
