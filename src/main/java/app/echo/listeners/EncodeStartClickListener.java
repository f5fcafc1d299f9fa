/*
 * While AppConstants.enabled is set, a click only shows a please-wait toast; otherwise it calls
 * the encoder activity's showDeleteDialog, with the encoder also used as the toast's context.
 */
package app.echo.listeners;

import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.templates.echo_body.SaveActivityMediaEncoder_ECHO;

import app.storage.AppConstants;

public class EncodeStartClickListener implements View.OnClickListener {
    public final SaveActivityMediaEncoder_ECHO encoder;
    public EncodeStartClickListener(SaveActivityMediaEncoder_ECHO _encoder) { this.encoder = _encoder; }

    @Override
    public void onClick(View v) {
        if (AppConstants.enabled) {
            Toast.makeText(encoder, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
        } else {
            encoder.showDeleteDialog();
        }
    }
}
