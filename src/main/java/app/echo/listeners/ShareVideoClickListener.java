/*
 * Shares the finished video via ACTION_SEND and a chooser, exposing videoPath as a FileProvider
 * content URI; while AppConstants.enabled is set, the click only shows a please-wait toast.
 */
package app.echo.listeners;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.templates.echo_body.SaveActivityMediaEncoder_ECHO;

import app.storage.AppConstants;

import java.io.File;

public class ShareVideoClickListener implements View.OnClickListener {
    public final SaveActivityMediaEncoder_ECHO encoder;
    public ShareVideoClickListener(SaveActivityMediaEncoder_ECHO _encoder) { this.encoder = _encoder; }

    @Override
    public void onClick(View v) {
        // Returning here skips the whole intent setup while the flag is set.
        if (AppConstants.enabled) {
            Toast.makeText(encoder, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Intent intentShareFile = new Intent(Intent.ACTION_SEND);
            intentShareFile.setType("video/*");
            intentShareFile.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
            intentShareFile.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
            // videoPath must lie under a root configured for this FileProvider authority;
            // otherwise getUriForFile throws and the catch below logs it and tells the user.
            Uri uri = FileProvider.getUriForFile(encoder, encoder.getString(R.string.file_provider_authority), new File(encoder.videoPath));
            intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
            // Wrapping the intent in a chooser makes the system ask which app to use every time.
            encoder.startActivity(Intent.createChooser(intentShareFile, "Share via"));
        } catch (Exception e2) {
            // Exceptions from URI creation or from starting the chooser end here, logged with
            // their stack trace, and do not leave the handler.
            Log.d("xxx", "Share failed", e2);
            Toast.makeText(encoder, "Unable to share video", Toast.LENGTH_SHORT).show();
        }
    }
}
