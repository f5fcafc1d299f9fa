/*
 * Routes a save-screen button click to the activity's showDeleteDialog, but only when no video is
 * being created; while AppConstants.enabled is set it just shows a wait toast.
 */
package app.face.editor;

import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.addface.SaveActivityMediaEncoderFace;

import app.storage.AppConstants;

public class SaveVideoClickListener implements View.OnClickListener {

    public final SaveActivityMediaEncoderFace activity;

    public SaveVideoClickListener(SaveActivityMediaEncoderFace saveActivityMediaEncoderFace) {
        this.activity = saveActivityMediaEncoderFace;
    }

    @Override
    public void onClick(View v) {
        if (AppConstants.enabled) {
            Toast.makeText(this.activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }

        this.activity.showDeleteDialog();
    }
}
