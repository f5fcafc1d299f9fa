/*
 * Shares the finished video to Instagram when that app is installed and otherwise shows a warning
 * dialog; while AppConstants.enabled is set, it only shows a please-wait toast and returns.
 */
package app.echo.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.templates.echo_body.SaveActivityMediaEncoder_ECHO;

import app.storage.AppConstants;

public class InstagramShareClickListener implements View.OnClickListener {
    public final SaveActivityMediaEncoder_ECHO encoder;
    public InstagramShareClickListener(SaveActivityMediaEncoder_ECHO _encoder) { this.encoder = _encoder; }

    @Override
    public void onClick(View v) {
        if (AppConstants.enabled) {
            Toast.makeText(encoder, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }
        // Instagram counts as installed when its package info can be read
        boolean installed = false;
        try {
            // getPackageInfo throws when the package is absent; the empty catch turns any
            // exception into installed staying false.
            encoder.getPackageManager().getPackageInfo("com.instagram.android", 1);
            installed = true;
        } catch (Exception e) {
        }
        if (installed) {
            // The path passed on is the encoder's videoPath field as it stands at click time.
            SaveActivityMediaEncoder_ECHO.shareVideo(encoder, encoder.videoPath);
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(encoder);
            alertDialogBuilder.setTitle("Warning");
            alertDialogBuilder.setMessage("Instagram App not found");
            // The OK button only closes the dialog; nothing is retried.
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.show();
        }
    }
}
