/*
 * Uses the same AppConstants.enabled gate as the other encoder buttons, then probes the package
 * manager for the Instagram package. The probe's outcome chooses between
 * SaveActivityMediaEncoder.shareVideo with the encoder's video path and a one-button warning
 * dialog.
 */
package app.ads2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import app.storage.AppConstants;

import com.video.mvbitmagic.templates.SaveActivityMediaEncoder;

/**
 * Shares the video to Instagram when the app is installed, otherwise shows a warning.
 */
public class InstagramShareClickListener implements View.OnClickListener {
    public final SaveActivityMediaEncoder encoder;
    public InstagramShareClickListener(SaveActivityMediaEncoder encoder) {this.encoder=encoder;}
    @Override
    public void onClick(View v) {
        if (AppConstants.enabled) {
            Toast.makeText(encoder, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
        } else {
            // Turns true only if getPackageInfo returns without throwing; a missing package throws
            // NameNotFoundException, which the empty catch absorbs.
            boolean isAppInstalled = false;
            try {
                // Flag 1 is PackageManager.GET_ACTIVITIES; only whether an exception is thrown
                // matters, and the returned info is discarded.
                encoder.getPackageManager().getPackageInfo("com.instagram.android", 1);
                isAppInstalled = true;
            } catch (Exception e) {
            }
            if (isAppInstalled) {
                // shareVideo is static and takes the encoder as its context.
                SaveActivityMediaEncoder.shareVideo(encoder, encoder.videoPath);
            } else {
                // Show a warning if Instagram is not installed
                AlertDialog.Builder builder = new AlertDialog.Builder(encoder);
                builder.setTitle("Warning");
                builder.setMessage("Instagram App not found");
                // OK only dismisses the dialog; the user stays on the save screen.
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
