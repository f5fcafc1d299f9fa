/*
 * Shares the encoder activity's finished video through Instagram when that app's package is found
 * on the device, and otherwise shows a warning dialog. While AppConstants.enabled is true the
 * click only shows a wait toast, so nothing is shared while a video is still being created.
 */
package app.ads2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.templates.SaveActivityMediaEncoder;

import java.util.Objects;

import app.storage.AppConstants;

public class InstagramClickListener implements View.OnClickListener {
    public final SaveActivityMediaEncoder encoderActivity;

    public InstagramClickListener(SaveActivityMediaEncoder encoderActivity) {
        this.encoderActivity = encoderActivity;
    }

    @Override
    public void onClick(View v) {
        // AppConstants.enabled is read as the "video is being created" flag; clicks during that
        // time are refused.
        if (AppConstants.enabled) {
            Toast.makeText(encoderActivity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
        } else {
            Objects.requireNonNull(encoderActivity);
            boolean isAppInstalled = false;
            try {
                // getPackageInfo throws when the package is absent; because any Exception is
                // caught, every failure of this lookup is treated as "not installed".
                encoderActivity.getPackageManager().getPackageInfo("com.instagram.android", PackageManager.GET_ACTIVITIES);
                isAppInstalled = true;
            } catch (Exception e) {
                // not installed
            }
            if (isAppInstalled) {
                // The static shareVideo receives both the activity and its videoPath, so videoPath
                // must already point at the finished file.
                SaveActivityMediaEncoder.shareVideo(encoderActivity, encoderActivity.videoPath);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(encoderActivity);
                builder.setTitle("Warning");
                builder.setMessage("Instagram App not found");
                // The dialog's only button just dismisses it; nothing else happens.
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
