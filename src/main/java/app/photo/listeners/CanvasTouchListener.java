/*
 * Forwards every touch on its view to the activity's editorView, whose return value decides
 * whether the event is consumed.
 */
package app.photo.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.video.mvbitmagic.PHOTO.photospiral.MainDesignPhotoActivity;

public class CanvasTouchListener implements View.OnTouchListener {
    public final MainDesignPhotoActivity activity;

    public CanvasTouchListener(MainDesignPhotoActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent event) {
        return activity.editorView.onTouch(view, event);
    }
}
