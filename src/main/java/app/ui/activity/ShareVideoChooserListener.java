package app.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.storage.AppConstants;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.FxMagic.SaveActivityMediaEncoder;

import java.io.File;

/** Opens system share sheet for video file */
public class ShareVideoChooserListener implements View.OnClickListener {
    public final SaveActivityMediaEncoder encoder;
    public ShareVideoChooserListener(SaveActivityMediaEncoder encoder) {
        this.encoder = encoder;
    }
    @Override
    public void onClick(View v) {
        // The flag is checked on every click, so sharing works again as soon as the encode
        // callback clears it.
        if (AppConstants.enabled) {
            Toast.makeText(encoder, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
            // The file is exposed through FileProvider as a content URI; a path outside its roots
            // throws and is logged and the user is told.
            shareIntent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(encoder, encoder.getString(R.string.file_provider_authority), new File(encoder.videoPath)));
            // The chooser appears each time, so the user picks the target app for every share.
            encoder.startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (Exception e) {
            // The exception is passed to the log call, so its stack trace is written under the xxx
            // tag.
            Log.d("xxx", "Share failed", e);
            Toast.makeText(encoder, "Unable to share video", Toast.LENGTH_SHORT).show();
        }
    }
}
