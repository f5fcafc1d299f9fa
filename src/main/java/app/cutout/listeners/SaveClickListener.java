/*
 * Click handler on the save screen. While encoding is running (AppConstants.enabled) it shows a
 * wait toast; otherwise it opens the activity's delete dialog.
 */
package app.cutout.listeners;

import android.view.View;
import android.widget.Toast;

import app.storage.AppConstants;

import com.video.mvbitmagic.templates.cut_body_keep_bg.SaveActivityMediaEncoder_KEEP_BG;

public class SaveClickListener implements View.OnClickListener {

    public final SaveActivityMediaEncoder_KEEP_BG activity;

    public SaveClickListener(SaveActivityMediaEncoder_KEEP_BG activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The save callback clears this flag when encoding completes, which is what unblocks this
        // button.
        if (AppConstants.enabled) {
            Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
        } else {
            activity.showDeleteDialog();
        }
    }
}
