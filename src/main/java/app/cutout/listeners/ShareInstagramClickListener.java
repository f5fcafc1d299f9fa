/*
 * Shares the saved video only when one specific app package is installed on the device. If it is
 * installed, the save activity's static shareVideo receives the video path. If not, a warning
 * dialog with a single OK button appears. While AppConstants.enabled is true, a please-wait toast
 * replaces all of this.
 */
package app.cutout.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.templates.cut_body_keep_bg.SaveActivityMediaEncoder_KEEP_BG;

import app.storage.AppConstants;

public class ShareInstagramClickListener implements View.OnClickListener {

    public final SaveActivityMediaEncoder_KEEP_BG activity;

    public ShareInstagramClickListener(SaveActivityMediaEncoder_KEEP_BG activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AppConstants.enabled) {
            Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }

        // Share only when the Instagram app is installed
        boolean instagramInstalled = false;
        try {
            // getPackageInfo throws when the package is not installed. The next line is then
            // skipped and the flag stays false.
            activity.getPackageManager().getPackageInfo("com.instagram.android", 1);
            instagramInstalled = true;
        } catch (Exception e) {
        }

        if (instagramInstalled) {
            SaveActivityMediaEncoder_KEEP_BG.shareVideo(activity, activity.videoPath);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Warning");
            builder.setMessage("Instagram App not found");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The OK button only dismisses the dialog and takes no other action.
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }
}
