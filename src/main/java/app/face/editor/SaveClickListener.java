/*
 * Handles the save button: while AppConstants.enabled is true it only shows a please-wait toast;
 * otherwise it opens the activity's delete dialog.
 */
package app.face.editor;

import android.view.View;
import android.widget.Toast;

import app.storage.AppConstants;

import com.video.mvbitmagic.addface.SaveActivityMediaEncoderFace;

public class SaveClickListener implements View.OnClickListener {
    public final SaveActivityMediaEncoderFace activity;

    public SaveClickListener(SaveActivityMediaEncoderFace activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(AppConstants.enabled){
            Toast.makeText(this.activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
        }else {
            this.activity.showDeleteDialog();
        }
    }

}
