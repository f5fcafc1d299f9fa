/*
 * Handles a tap on the Instagram share control of the transform save screen. While
 * AppConstants.enabled is set, it only shows a wait toast. Otherwise it checks whether the
 * Instagram package is installed. If it is, it passes the screen's videoPath to shareToInstagram;
 * if not, it shows a warning dialog.
 */
package app.transform.click;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import app.storage.AppConstants;
import com.video.mvbitmagic.templates.magic_new_transform_effect.SaveActivityMediaEncoder_Transform;

public class InstagramShareClickListener2 implements View.OnClickListener {
    public final SaveActivityMediaEncoder_Transform transformActivity;

    public InstagramShareClickListener2(SaveActivityMediaEncoder_Transform transformActivity) {
        this.transformActivity = transformActivity;
    }

    @Override
    public void onClick(View view) {
        if (AppConstants.enabled) {
            Toast.makeText(transformActivity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }
        Activity activity = transformActivity;
        // installed stays false whenever getPackageInfo throws, which is how a missing package is
        // detected. Any exception counts as not installed.
        boolean installed = false;
        try {
            activity.getPackageManager().getPackageInfo("com.instagram.android", PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (Exception e) {
        }
        if (installed) {
            SaveActivityMediaEncoder_Transform c2 = transformActivity;
            SaveActivityMediaEncoder_Transform.shareToInstagram(c2, c2.videoPath);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(transformActivity);
        builder.setTitle("Warning");
        builder.setMessage("Instagram App not found");
        // The dialog's only button just closes it, so this path ends without sharing.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i2) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }
}
