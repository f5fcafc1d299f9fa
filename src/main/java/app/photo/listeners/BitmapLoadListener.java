/*
 * Takes the result of a Glide load as a bitmap and passes it to ShowBitmapRunnable on the
 * activity's UI thread. That runnable sizes the given view and builds the share bar.
 */
package app.photo.listeners;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.video.mvbitmagic.PHOTO.photospiral.SaveAndShowActivity;

public class BitmapLoadListener implements RequestListener {
    public final SaveAndShowActivity activity;
    public final ImageView view;

    public BitmapLoadListener(SaveAndShowActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Casts the resource to Bitmap, so the request must decode bitmaps. Returning false lets Glide
     * go on delivering the resource to its target as usual.
     */
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = (Bitmap) resource;
        activity.runOnUiThread(new ShowBitmapRunnable(this,bitmap));
        return false;
    }

    public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
        return false;
    }


}
