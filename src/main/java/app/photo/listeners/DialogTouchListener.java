/*
 * Drives the cancel button of the delete dialog: pressing tints its layout, and releasing restores
 * white and dismisses the dialog without touching any file.
 */
package app.photo.listeners;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.video.mvbitmagic.PHOTO.photospiral.SaveAndShowActivity;

/** Custom touch listener for dialog buttons */
public class DialogTouchListener implements View.OnTouchListener {
    public final FrameLayout layout;
    public final Dialog dialog;

    public DialogTouchListener(SaveAndShowActivity activity, FrameLayout layout, Dialog dialog) {
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP; other actions change nothing.
        if (action == 0) {
            this.layout.setBackgroundColor(Color.parseColor("#faedfc"));
        } else if (action == 1) {
            this.layout.setBackgroundColor(Color.parseColor("#ffffff"));
            this.dialog.dismiss();
        }
        // Consuming DOWN is what lets the matching UP reach this listener.
        return true;
    }
}
