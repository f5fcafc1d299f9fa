/*
 * Click handler that shares the finished video to Instagram. While the shared enabled flag is set,
 * the video is still being made, so it only shows a wait toast. Otherwise it checks whether the
 * Instagram package is installed and either hands videoPath to the activity's static shareVideo or
 * shows a warning dialog.
 */
package app.echo.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.templates.echo_body.SaveActivityMediaEncoder_ECHO;

import app.storage.AppConstants;

// Shares the video to Instagram, or warns when the Instagram app is missing.
public class InstagramShareListener implements View.OnClickListener {

    public final SaveActivityMediaEncoder_ECHO activity;

    public InstagramShareListener(SaveActivityMediaEncoder_ECHO activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // EchoMediaCallback clears this flag on a successful encode, so sharing stays blocked
        // until then.
        if (AppConstants.enabled) {
            Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
        } else {
            int openCount = SaveActivityMediaEncoder_ECHO.openCount;
            boolean installed;
            try {
                // getPackageInfo throws when the package is not installed; any exception is
                // treated as not installed.
                activity.getPackageManager().getPackageInfo("com.instagram.android", 1);
                installed = true;
            } catch (Exception e) {
                installed = false;
            }
            if (installed) {
                SaveActivityMediaEncoder_ECHO.shareVideo(activity, activity.videoPath);
            } else {
                // The warning dialog has one OK button that only closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Warning");
                builder.setMessage("Instagram App not found");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }
    }
}
