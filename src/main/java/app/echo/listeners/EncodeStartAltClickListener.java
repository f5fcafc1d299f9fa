/*
 * On click, shows a please-wait toast while AppConstants.enabled is set, and otherwise asks the
 * encoder activity to show its delete dialog; the encoder also serves as the toast's context.
 */
package app.echo.listeners;

import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.templates.echo_body.SaveActivityMediaEncoder_ECHO;

import app.storage.AppConstants;

public class EncodeStartAltClickListener implements View.OnClickListener {
    public final SaveActivityMediaEncoder_ECHO encoder;
    public EncodeStartAltClickListener(SaveActivityMediaEncoder_ECHO _encoder) { this.encoder = _encoder; }

    @Override
    public void onClick(View v) {
        if (AppConstants.enabled) {
            Toast.makeText(encoder, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
        } else {
            encoder.showDeleteDialog();
        }
    }
}
