/*
 * Click handler that closes the slideshow template list activity by calling finish on it, ending
 * that screen.
 */
package app.slideshow;

import android.view.View;

import com.video.mvbitmagic.PHOTO.templates.ListDesignSlideshowActivity;

public class FinishClickListener implements View.OnClickListener {
    public final ListDesignSlideshowActivity activity;

    public FinishClickListener(ListDesignSlideshowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
