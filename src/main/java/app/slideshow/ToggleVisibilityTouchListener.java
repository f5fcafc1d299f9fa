/*
 * Touch handler on an icon that switches the template list to its menu view: the grid and header
 * become invisible, and the menu panel and bottom bar are shown.
 */
package app.slideshow;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.video.mvbitmagic.PHOTO.templates.ListDesignSlideshowActivity;

public class ToggleVisibilityTouchListener implements View.OnTouchListener {
    public final ListDesignSlideshowActivity activity;
    public final ImageView imageView;

    public ToggleVisibilityTouchListener(ListDesignSlideshowActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Press shrinks the icon to 70% on both axes; release restores it before the views change.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.imageView.setScaleX(0.7f);
            this.imageView.setScaleY(0.7f);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.imageView.setScaleX(1.0f);
            this.imageView.setScaleY(1.0f);
            // INVISIBLE keeps the layout space of the grid and header, unlike the GONE that
            // SlideshowToggleTouchListener uses for the menu.
            this.activity.gridContainer.setVisibility(View.INVISIBLE);
            this.activity.headerLayout.setVisibility(View.INVISIBLE);
            this.activity.menuPanel.setVisibility(View.VISIBLE);
            this.activity.bottomBar.setVisibility(View.VISIBLE);
        }
        // Always returns true, so ACTION_UP reaches this listener after ACTION_DOWN.
        return true;
    }
}
