/*
 * Shows the encoder's delete dialog on click. While AppConstants.enabled marks an encode as
 * running, it shows a short wait toast instead.
 */
package app.ui.activity;

import android.view.View;
import android.widget.Toast;

import app.storage.AppConstants;

import com.video.mvbitmagic.FxMagic.SaveActivityMediaEncoder;

/** Shows the delete dialog unless a video is being created */
public class SaveVideoClickListener implements View.OnClickListener {
    public final SaveActivityMediaEncoder encoder;
    public SaveVideoClickListener(SaveActivityMediaEncoder encoder) {
        this.encoder = encoder;
    }
    @Override
    public void onClick(View v) {
        if (AppConstants.enabled) {
            Toast.makeText(encoder, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog comes from the encoder; this listener only adds the busy check.
            encoder.showDeleteDialog();
        }
    }
}
