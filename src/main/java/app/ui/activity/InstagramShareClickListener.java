/*
 * Handles the Instagram share button. While an encode is running it only shows a wait toast.
 * Otherwise it shares the current video through the encoder's shareVideo helper if the Instagram
 * package is installed, or shows an alert saying the app was not found.
 */
package app.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import app.storage.AppConstants;

import com.video.mvbitmagic.FxMagic.SaveActivityMediaEncoder;

/** Checks for Instagram app, opens share or shows a warning dialog */
public class InstagramShareClickListener implements View.OnClickListener {
    public final SaveActivityMediaEncoder encoder;
    public InstagramShareClickListener(SaveActivityMediaEncoder encoder) {
        this.encoder = encoder;
    }
    @Override
    public void onClick(View v) {
        if (AppConstants.enabled) {
            Toast.makeText(encoder, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isInstalled = false;
        // getPackageInfo throws when the package is absent. Any exception leaves isInstalled
        // false, so the code falls through to the warning dialog.
        try {
            encoder.getPackageManager().getPackageInfo("com.instagram.android", PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (Exception e) {}
        if (isInstalled) {
            SaveActivityMediaEncoder.shareVideo(encoder, encoder.videoPath);
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(encoder);
        alertDialogBuilder.setTitle("Warning");
        alertDialogBuilder.setMessage("Instagram App not found");
        // OK only dismisses the dialog; the save screen stays open and nothing is shared.
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        alertDialogBuilder.show();
    }
}
