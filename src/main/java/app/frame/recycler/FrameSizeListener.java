/*
 * Glide listener for the frame bitmaps that FrameAdapter requests. When a bitmap arrives, it picks
 * one of two runnables by the bitmap's height-to-width ratio and posts it, with the bitmap, to the
 * activity's UI thread.
 */
package app.frame.recycler;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class FrameSizeListener implements RequestListener<Bitmap> {
    public final FrameAdapter.FrameViewHolder holder;
    public final FrameAdapter frameAdapter;

    public FrameSizeListener(FrameAdapter adapter, FrameAdapter.FrameViewHolder holder) {
        this.frameAdapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        // Height-to-width ratio of the loaded bitmap decides how it is laid out
        float ratio = (((float) resource.getHeight()) * 1.0f) / ((float) resource.getWidth());
        // Square or portrait bitmaps (ratio 1 or more, e.g. 800 by 1200 gives 1.5) go to
        // HidePlaceholderBitmapRunnable, and landscape ones go to LayoutBitmapRunnable.
        if (ratio >= 1.0f) {
            this.frameAdapter.activity.runOnUiThread(new HidePlaceholderBitmapRunnable(this, ratio, resource));
        } else {
            this.frameAdapter.activity.runOnUiThread(new LayoutBitmapRunnable(this, ratio, resource));
        }
        // Returning false leaves Glide's normal handling of the result in place.
        return false;
    }
}
