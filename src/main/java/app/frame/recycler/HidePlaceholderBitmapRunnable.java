/*
 * Runnable that hides the holder's photo, resizes its item, inner and overlay layouts from half of
 * MyVideoActivity.screenShort and the given scale, and then shows the bitmap in the overlay. It
 * changes views, so it belongs on the main thread.
 */
package app.frame.recycler;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import app.telmelix.MyVideoActivity;

public class HidePlaceholderBitmapRunnable implements Runnable {

    public final FrameSizeListener holder;
    public final float scale;
    public final Bitmap bitmap;

    public HidePlaceholderBitmapRunnable(FrameSizeListener frameSizeListener, float scale, Bitmap bitmap2) {
        this.holder = frameSizeListener;
        this.scale = scale;
        this.bitmap = bitmap2;
    }

    @Override
    public void run() {
        this.holder.holder.photo.setVisibility(View.INVISIBLE);
        // Half of screenShort is taken with integer division before scaling. With 1080, 540 × 0.96
        // = 518.4, cast to 518 wide, and scale 1.5 gives 777 high.
        this.holder.holder.itemLayout.getLayoutParams().width = (int) (((double) (MyVideoActivity.screenShort / 2)) * 0.96d);
        this.holder.holder.itemLayout.getLayoutParams().height = (int) (((((double) (MyVideoActivity.screenShort / 2)) * 0.96d) * ((double) this.scale)));
        FrameLayout.LayoutParams pora1 = new FrameLayout.LayoutParams((int) (((double) (MyVideoActivity.screenShort / 2)) * 0.96d), (int) ((((double) (MyVideoActivity.screenShort / 2)) * 0.96d) * ((double) this.scale)));
        pora1.gravity = 17;
        this.holder.holder.innerLayout.setLayoutParams(pora1);
        // At 0.93 the overlay is 502 wide for a 540 half, so it is a little smaller than the inner
        // box.
        FrameLayout.LayoutParams povar2 = new FrameLayout.LayoutParams((int) (((double) (MyVideoActivity.screenShort / 2)) * 0.93d), (int) ((((double) (MyVideoActivity.screenShort / 2)) * 0.93d) * ((double) this.scale)));
        povar2.gravity = 17;
        this.holder.holder.overlay.setLayoutParams(povar2);
        this.holder.holder.overlay.setImageBitmap(this.bitmap);
    }
}
