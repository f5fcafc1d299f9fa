/*
 * Receives the decoded preview bitmap for one design row from Glide and uses its aspect ratio to
 * choose which layout task resizes that row's views. The task is posted to the adapter's activity
 * so that the view changes run on the UI thread.
 */
package app.slideshow.preview;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import android.graphics.Bitmap;

public class ImageLoadListener implements RequestListener<Bitmap> {
    public final DesignListAdapter adapter;
    public final DesignListAdapter.DesignViewHolder holder;

    public ImageLoadListener(DesignListAdapter adapter, DesignListAdapter.DesignViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = (Bitmap) resource;

        float height = bitmap.getHeight();
        float width = bitmap.getWidth();
        // This is height over width, so 1.0 or more means at least as tall as wide; for example, a
        // bitmap 1080 wide and 1920 high gives 1.78.
        float scale = height / width;

        // Tall images get the centered layout, wide ones the top-aligned layout
        if (scale >= 1) {
            adapter.activity.runOnUiThread(new PortraitLayoutTask(this, scale, bitmap));
        } else {
            adapter.activity.runOnUiThread(new LandscapeLayoutTask(this, scale, bitmap));
        }
        // Returning false lets Glide go on and deliver the bitmap to its target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // Returning false here too leaves failure handling to Glide's default behaviour.
        return false;
    }
}
