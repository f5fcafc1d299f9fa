/*
 * Closes the save screen on a tap, unless AppConstants.enabled is true. In that case it shows a
 * please-wait toast and leaves the activity open.
 */
package app.cutout.listeners;

import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.templates.cut_body_keep_bg.SaveActivityMediaEncoder_KEEP_BG;

import app.storage.AppConstants;

public class CloseClickListener implements View.OnClickListener {

    public final SaveActivityMediaEncoder_KEEP_BG activity;

    public CloseClickListener(SaveActivityMediaEncoder_KEEP_BG activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AppConstants.enabled) {
            Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
        } else {
            activity.finish();
        }
    }
}
