/*
 * Handles the exit button on the encoder screen: while the shared enabled flag is set it only
 * shows a wait message, otherwise it finishes the screen.
 */
package app.ads2;

import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.templates.SaveActivityMediaEncoder;

import app.storage.AppConstants;

public class EncoderExitClickListener implements View.OnClickListener {

    public final SaveActivityMediaEncoder encoder;

    public EncoderExitClickListener(SaveActivityMediaEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void onClick(View v) {
        // The flag is a static shared field, so its value at the moment of the click decides
        // whether leaving is allowed.
        if (AppConstants.enabled) {
            Toast.makeText(encoder, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
        } else {
            encoder.finish();
        }
    }
}
