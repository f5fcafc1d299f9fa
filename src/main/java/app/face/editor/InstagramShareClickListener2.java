/*
 * Shares the finished video to Instagram from the save screen. While a video is being created, a
 * click only shows a wait toast. Otherwise it asks the package manager for the Instagram package.
 * If the package is found, it passes the current videoPath to the activity's static shareVideo
 * helper. If not, it shows a warning dialog.
 */
package app.face.editor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.addface.SaveActivityMediaEncoderFace;

import app.storage.AppConstants;

import java.util.Objects;

public class InstagramShareClickListener2 implements View.OnClickListener {

    public final SaveActivityMediaEncoderFace activity;

    public InstagramShareClickListener2(SaveActivityMediaEncoderFace saveActivityMediaEncoderFace) {
        this.activity = saveActivityMediaEncoderFace;
    }

    @Override
    public void onClick(View v) {
        if (AppConstants.enabled) {
            Toast.makeText(this.activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }

        SaveActivityMediaEncoderFace activity = this.activity;

        // Starts false and is set true only if the lookup below returns without throwing.
        boolean isAppInstalled = false;
        Objects.requireNonNull(activity);
        try {
            // getPackageInfo throws when the package is not installed, and any exception leaves
            // isAppInstalled false, so the dialog path is taken.
            activity.getPackageManager().getPackageInfo("com.instagram.android", PackageManager.GET_ACTIVITIES);
            isAppInstalled = true;
        } catch (Exception ignored) {}

        if (isAppInstalled) {
            SaveActivityMediaEncoderFace.shareVideo(this.activity, this.activity.videoPath);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle("Warning");
            builder.setMessage("Instagram App not found");
            // The OK button only dismisses the dialog, and nothing else follows.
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
