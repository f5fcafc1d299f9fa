/*
 * Sends the finished video through a system share chooser, wrapping videoPath in a FileProvider
 * content URI; while AppConstants.enabled is set, it only shows a please-wait toast.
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

public class ShareMediaClickListener implements View.OnClickListener {
    public final SaveActivityMediaEncoder_ECHO encoder;
    public ShareMediaClickListener(SaveActivityMediaEncoder_ECHO _encoder) { this.encoder = _encoder; }

    @Override
    public void onClick(View v) {
        // The early return means no share intent is built while the flag is set.
        if (AppConstants.enabled) {
            Toast.makeText(encoder, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Intent intentShareFile = new Intent(Intent.ACTION_SEND);
            // The wildcard video type lets any app that accepts videos appear; the subject and
            // body text are fixed strings.
            intentShareFile.setType("video/*");
            intentShareFile.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
            intentShareFile.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
            // A path outside the FileProvider roots makes this throw; the catch logs it and tells the user.
            Uri uri = FileProvider.getUriForFile(encoder, encoder.getString(R.string.file_provider_authority), new File(encoder.videoPath));
            intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
            // createChooser shows a picker on every share instead of using a remembered default
            // app.
            encoder.startActivity(Intent.createChooser(intentShareFile, "Share via"));
        } catch (Exception e2) {
            // Any exception from building the URI or starting the chooser is handled here, so it
            // does not propagate out of the click.
            Log.d("xxx", "Share failed", e2);
            Toast.makeText(encoder, "Unable to share video", Toast.LENGTH_SHORT).show();
        }
    }
}
