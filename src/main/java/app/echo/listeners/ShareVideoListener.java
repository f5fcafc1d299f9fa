/*
 * Click handler that shares the finished video through the system chooser. It stays blocked with a
 * wait toast while the shared enabled flag is set. Otherwise it builds an ACTION_SEND intent for a
 * video and attaches videoPath as a content URI from the app's FileProvider. Any failure in
 * building or starting the intent is logged and shown as a toast.
 */
package app.echo.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.templates.echo_body.SaveActivityMediaEncoder_ECHO;

import java.io.File;

import app.storage.AppConstants;

// Shares the created video through the system chooser.
public class ShareVideoListener implements View.OnClickListener {

    public final SaveActivityMediaEncoder_ECHO activity;

    public ShareVideoListener(SaveActivityMediaEncoder_ECHO activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The flag is cleared by EchoMediaCallback on a successful encode, so sharing is only
        // possible after that.
        if (AppConstants.enabled) {
            Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
        } else {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
                // The file is exposed through FileProvider under the authority in the string
                // resource; getUriForFile throws if the path is outside the provider's configured
                // paths, and that lands in the catch below.
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(activity,
                                activity.getString(R.string.file_provider_authority),
                                new File(activity.videoPath)));
                // createChooser makes the user pick a target app each time rather than using a
                // saved default.
                activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
            } catch (Exception e) {
                // The catch covers both URI creation and starting the chooser, so the user gets a
                // toast instead of a crash.
                Log.d("xxx", "Share failed", e);
                Toast.makeText(activity, "Unable to share video", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
