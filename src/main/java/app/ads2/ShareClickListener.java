/*
 * Sends the encoder activity's video to a user-chosen app with an ACTION_SEND intent, unless
 * AppConstants.enabled shows a video is still being created, in which case it only shows a wait
 * toast.
 */
package app.ads2;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.templates.SaveActivityMediaEncoder;

import java.io.File;

import app.storage.AppConstants;

public class ShareClickListener implements View.OnClickListener {
    public final SaveActivityMediaEncoder encoderActivity;

    public ShareClickListener(SaveActivityMediaEncoder encoderActivity) {
        this.encoderActivity = encoderActivity;
    }

    @Override
    public void onClick(View v) {
        if (AppConstants.enabled) {
            Toast.makeText(encoderActivity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
        } else {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
                // The content URI is built from videoPath and the provider authority string; a
                // path outside the provider's roots throws here and is handled by the catch.
                Uri uri = FileProvider.getUriForFile(encoderActivity, encoderActivity.getString(R.string.file_provider_authority), new File(encoderActivity.videoPath));
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                encoderActivity.startActivity(Intent.createChooser(shareIntent, "Share via"));
            } catch (Exception ex) {
                // Errors from the URI lookup or the chooser launch are logged and shown as a short
                // toast; the click has no other effect.
                Log.d("xxx", "Share failed", ex);
                Toast.makeText(encoderActivity, "Unable to share video", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
