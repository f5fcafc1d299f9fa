package app.frame.recycler;

import android.graphics.Bitmap;

import h.d.a.n.a;
import h.d.a.n.u.r;
import h.d.a.r.g_2;
import h.d.a.r.l.i_2;

/**
 * Picks how a frame bitmap is laid out for one holder, based on the bitmap's shape.
 */
public class FrameSizeListener implements g_2<Bitmap> {
    public final FrameAdapter.FrameViewHolder holder;
    public final FrameAdapter frameAdapter;

    public FrameSizeListener(FrameAdapter adapter, FrameAdapter.FrameViewHolder holder) {
        this.frameAdapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean k(r e, Object model, i_2<Bitmap> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean d(Bitmap resource, Object model, i_2<Bitmap> target, a dataSource, boolean isFirstResource) {
        // Height-to-width ratio of the loaded bitmap decides how it is laid out
        float ratio = (((float) resource.getHeight()) * 1.0f) / ((float) resource.getWidth());
        // Square or taller bitmaps, e.g. 800 wide by 1200 high (ratio 1.5), take the first path,
        // and wider ones (e.g. 0.67) take the second. Both are posted to the UI thread.
        if (ratio >= 1.0f) {
            this.frameAdapter.activity.runOnUiThread(new HidePlaceholderBitmapRunnable(this, ratio, resource));
        } else {
            this.frameAdapter.activity.runOnUiThread(new LayoutBitmapRunnable(this, ratio, resource));
        }
        return false;
    }
}
