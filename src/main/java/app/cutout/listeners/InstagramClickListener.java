/*
 * Share button for the Instagram app on the save screen. While a video is still encoding
 * (AppConstants.enabled) it only shows a wait toast. Otherwise it asks the package manager whether
 * the app's package is installed. If it is, videoPath goes to shareVideo; if not, a dismissible
 * warning dialog appears.
 */
package app.cutout.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import app.storage.AppConstants;

import com.video.mvbitmagic.templates.cut_body_keep_bg.SaveActivityMediaEncoder_KEEP_BG;

public class InstagramClickListener implements View.OnClickListener {

    public final SaveActivityMediaEncoder_KEEP_BG activity;

    public InstagramClickListener(SaveActivityMediaEncoder_KEEP_BG activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppConstants.enabled) {
            Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }

        // getPackageInfo throws when the package is absent, so reaching the next line means the
        // app exists. Any exception counts as not installed.
        PackageManager packageManager = activity.getPackageManager();
        boolean isInstalled;
        try {
            packageManager.getPackageInfo("com.instagram.android", PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (Exception e) {
            isInstalled = false;
        }

        if (isInstalled) {
            SaveActivityMediaEncoder_KEEP_BG.shareVideo(activity, activity.videoPath);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Warning");
            builder.setMessage("Instagram App not found");

            // The OK button only closes the dialog; nothing else happens.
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
