/*
 * Sends each touch on the preview to the activity's editorView, the same handler the canvas uses,
 * and returns its consumption result.
 */
package app.photo.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.video.mvbitmagic.PHOTO.photospiral.MainDesignPhotoActivity;

public class PreviewTouchListener implements View.OnTouchListener {
    public final MainDesignPhotoActivity activity;

    public PreviewTouchListener(MainDesignPhotoActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent event) {
        return activity.editorView.onTouch(view, event);
    }
}
