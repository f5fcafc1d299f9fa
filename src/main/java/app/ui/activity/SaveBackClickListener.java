/*
 * Back button on the save screen. While AppConstants.enabled is true it shows a wait toast and
 * keeps the screen open; otherwise it closes the screen.
 */
package app.ui.activity;

import android.view.View;
import android.widget.Toast;

import app.storage.AppConstants;

import com.video.mvbitmagic.FxMagic.SaveActivityMediaEncoder;

/** Finishes the activity — blocks if encoding in progress */
public class SaveBackClickListener implements View.OnClickListener {
    public final SaveActivityMediaEncoder encoder;
    public SaveBackClickListener(SaveActivityMediaEncoder encoder) {
        this.encoder = encoder;
    }
    @Override
    public void onClick(View v) {
        // EncodeCallback clears this flag after a successful encode, which is what lets back close
        // the screen again.
        if (AppConstants.enabled) {
            Toast.makeText(encoder, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
        } else {
            encoder.finish();
        }
    }
}
