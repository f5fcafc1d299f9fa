/*
 * While an encode runs (AppConstants.enabled), the click only shows a wait toast; otherwise it
 * asks the encoder activity for its delete dialog.
 */
package app.ads2;

import android.view.View;
import android.widget.Toast;

import app.storage.AppConstants;

import com.video.mvbitmagic.templates.SaveActivityMediaEncoder;

public class EncodeClickListener implements View.OnClickListener {
    public final SaveActivityMediaEncoder encoder;

    public EncodeClickListener(SaveActivityMediaEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void onClick(View v) {
        // The share listeners in this package check the same flag.
        if (AppConstants.enabled) {
            Toast.makeText(encoder, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
        } else {
            encoder.showDeleteDialog();
        }
    }
}
