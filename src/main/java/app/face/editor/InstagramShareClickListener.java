/*
 * Shares the finished video to Instagram when that app is installed, and otherwise shows a warning
 * dialog. While AppConstants.enabled is true, a click only shows a wait toast. VideoMergeCallback
 * clears that flag once the merge succeeds.
 */
package app.face.editor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.addface.SaveActivityMediaEncoderFace;

import app.storage.AppConstants;

import java.util.Objects;

public class InstagramShareClickListener implements View.OnClickListener {
    public final SaveActivityMediaEncoderFace activity;

    public InstagramShareClickListener(final SaveActivityMediaEncoderFace activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // Returns before any share attempt while the flag is still set.
        if (AppConstants.enabled) {
            Toast.makeText(this.activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }

        final SaveActivityMediaEncoderFace activity = this.activity;
        Objects.requireNonNull(activity);
        // The package lookup throws when Instagram is not installed
        boolean isAppInstalled = false;
        try {
            activity.getPackageManager().getPackageInfo("com.instagram.android", 1);
            // Reached only when the lookup did not throw.
            isAppInstalled = true;
        } catch (final Exception ignored) {
        }

        if (isAppInstalled) {
            final SaveActivityMediaEncoderFace activity2 = this.activity;
            // Passes the activity and its current videoPath to the activity's static share helper.
            SaveActivityMediaEncoderFace.shareVideo(activity2, activity2.videoPath);
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle("Warning");
            builder.setMessage("Instagram App not found");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int n) {
                    // The OK button only closes the dialog.
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        }
    }
}
