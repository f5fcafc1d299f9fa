/*
 * On the save screen, a tap shows a please-wait toast while AppConstants.enabled is true.
 * Otherwise it calls the activity's showDeleteDialog, so that dialog cannot open while the flag is
 * set.
 */
package app.cutout.listeners;

import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.templates.cut_body_keep_bg.SaveActivityMediaEncoder_KEEP_BG;

import app.storage.AppConstants;

public class ProcessClickListener implements View.OnClickListener {

    public final SaveActivityMediaEncoder_KEEP_BG activity;

    public ProcessClickListener(SaveActivityMediaEncoder_KEEP_BG activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AppConstants.enabled) {
            Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
        } else {
            activity.showDeleteDialog();
        }
    }
}
