/*
 * Handles the close button on the save screen: while AppConstants.enabled is set it only shows a
 * wait toast and leaves the activity open, and otherwise it finishes the activity.
 */
package app.face.editor;

import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.addface.SaveActivityMediaEncoderFace;

import app.storage.AppConstants;

public class CloseActivityClickListener implements View.OnClickListener {

    public final SaveActivityMediaEncoderFace activity;

    public CloseActivityClickListener(SaveActivityMediaEncoderFace saveActivityMediaEncoderFace) {
        this.activity = saveActivityMediaEncoderFace;
    }

    @Override
    public void onClick(View v) {
        // The flag is read on each click, so the same button refuses to close while a video is
        // being created and closes once the flag is cleared.
        if (AppConstants.enabled) {
            Toast.makeText(this.activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
        } else {
            this.activity.finish();
        }
    }
}
