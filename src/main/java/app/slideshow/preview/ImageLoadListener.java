package app.slideshow.preview;

import android.graphics.Bitmap;

public class ImageLoadListener implements h.d.a.r.g_2 {
    public final DesignListAdapter adapter;
    public final DesignListAdapter.DesignViewHolder holder;

    public ImageLoadListener(DesignListAdapter adapter, DesignListAdapter.DesignViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean d(Object resource, Object model, h.d.a.r.l.i_2 target, h.d.a.n.a dataSource, boolean isFirstResource) {
        // The loaded resource must be a Bitmap, or this cast throws ClassCastException.
        Bitmap bitmap = (Bitmap) resource;

        float height = bitmap.getHeight();
        float width = bitmap.getWidth();
        float scale = height / width;

        // Tall images get the centered layout, wide ones the top-aligned layout
        if (scale >= 1) {
            // View changes are posted with runOnUiThread because views must be changed on the UI
            // thread. A square image, with scale exactly 1, takes this branch.
            adapter.activity.runOnUiThread(new PortraitLayoutTask(this, scale, bitmap));
        } else {
            adapter.activity.runOnUiThread(new LandscapeLayoutTask(this, scale, bitmap));
        }
        return false;
    }

    @Override
    public boolean k(h.d.a.n.u.r exception, Object model, h.d.a.r.l.i_2 target, boolean isFirstResource) {
        return false;
    }
}
