/*
 * Checks whether a video is currently being created (AppConstants.enabled); if it is, the click
 * shows a wait toast, otherwise it asks the encoder activity to show its delete dialog.
 */
package app.ads2;

import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.templates.SaveActivityMediaEncoder;

import app.storage.AppConstants;

public class StartEncodingClickListener implements View.OnClickListener {
    public final SaveActivityMediaEncoder encoderActivity;

    public StartEncodingClickListener(SaveActivityMediaEncoder encoderActivity) {
        this.encoderActivity = encoderActivity;
    }

    @Override
    public void onClick(View v) {
        if (AppConstants.enabled) {
            Toast.makeText(encoderActivity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
        } else {
            // What the dialog offers is up to showDeleteDialog in the activity; this listener only
            // checks the flag.
            encoderActivity.showDeleteDialog();
        }
    }
}
