/*
 * Press feedback on an icon that opens the product grid screen: the icon shrinks while held, and
 * the screen starts on release.
 */
package app.slideshow;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.media.util2.AppDefaults;
import app.telmelix.ProductGridActivity;

import com.video.mvbitmagic.PHOTO.templates.ListDesignSlideshowActivity;

/**
 * Touch listener to start ProductGridActivity with scale animation.
 */
public class OpenActivityTouchListener implements View.OnTouchListener {
    public final ListDesignSlideshowActivity activity;
    public final ImageView imageView;

    public OpenActivityTouchListener(ListDesignSlideshowActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On press, the icon is scaled to 70% on both axes.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.imageView.setScaleX(0.7f);
            this.imageView.setScaleY(0.7f);
        }
        // Release restores full size and starts the activity; ACTION_CANCEL matches neither
        // branch, so the icon stays shrunk and nothing opens.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.imageView.setScaleX(1.0f);
            this.imageView.setScaleY(1.0f);
            String str = AppDefaults.version;
            ListDesignSlideshowActivity listDesignSlideshowActivity = this.activity;
            listDesignSlideshowActivity.startActivity(new Intent(this.activity, ProductGridActivity.class));
        }
        // Returning true consumes every event, so this view keeps receiving the gesture through
        // ACTION_UP.
        return true;
    }
}
