/*
 * Retry button for the template list: it hides the no-internet overlay with GONE so it takes no
 * layout space, then has the activity reload its gallery.
 */
package app.slideshow;

import android.view.View;

import com.video.mvbitmagic.PHOTO.templates.ListDesignSlideshowActivity;

public class HideAndRefreshClickListener implements View.OnClickListener {
    public final ListDesignSlideshowActivity activity;

    public HideAndRefreshClickListener(ListDesignSlideshowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.noInternetOverlay.setVisibility(View.GONE);
        this.activity.reloadGallery();
    }
}
