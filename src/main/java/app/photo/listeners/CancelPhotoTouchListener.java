/*
 * Acts as the confirm button of the delete dialog: pressing tints its layout, and releasing
 * restores white, dismisses the dialog, deletes the file at the activity's bitmapLink, clears the
 * shared AppConstants.enabled flag and finishes the activity.
 */
package app.photo.listeners;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.video.mvbitmagic.PHOTO.photospiral.SaveAndShowActivity;

import app.media.util2.FileUtils;
import app.storage.AppConstants;

import java.io.File;

public class CancelPhotoTouchListener implements View.OnTouchListener {

    public final Dialog dialog;
    public final FrameLayout layout;

    public CancelPhotoTouchListener(SaveAndShowActivity cancelActivity, FrameLayout layout, Dialog dialog) {
        this.activity = cancelActivity;
        this.layout = layout;
        this.dialog = dialog;
    }

    /**
     * Highlights the button while pressed; on release closes the dialog,
     * deletes the saved file and finishes the activity.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            layout.setBackgroundColor(Color.parseColor("#faedfc"));
        } else if (action == MotionEvent.ACTION_UP) {
            layout.setBackgroundColor(Color.parseColor("#ffffff"));
            dialog.dismiss();
            FileUtils.deleteRecursively(new File(activity.bitmapLink));
            AppConstants.enabled = false;
            activity.finish();
        }
        // Returning true for every event, DOWN included, keeps the gesture delivered to this
        // listener, so the later UP that performs the deletion arrives here.
        return true;
    }
    /**
     * Supplies bitmapLink and is the screen finished after the deletion.
     */
    public final SaveAndShowActivity activity;
}
