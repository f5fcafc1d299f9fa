/*
 * Runnable that resizes the holder's item, inner and overlay layouts from half of
 * MyVideoActivity.screenShort and the given scale, then hides the photo and puts the bitmap in the
 * overlay. The sizes match HidePlaceholderBitmapRunnable; the only difference is that here the
 * photo is hidden after the resizing.
 */
package app.frame.recycler;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import app.telmelix.MyVideoActivity;

public class LayoutBitmapRunnable implements Runnable {

    public final FrameSizeListener holder;
    public final float scale;
    public final Bitmap bitmap;

    public LayoutBitmapRunnable(FrameSizeListener frameSizeListener, float scale, Bitmap bitmap) {
        this.holder = frameSizeListener;
        this.scale = scale;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.holder.holder.itemLayout.getLayoutParams().width = (int) (((double) (MyVideoActivity.screenShort / 2)) * 0.96d);
        // Height is the 0.96 width times scale: a screenShort of 1080 gives 518 wide, and scale
        // 0.5 gives 259 high.
        this.holder.holder.itemLayout.getLayoutParams().height = (int) (((((double) (MyVideoActivity.screenShort / 2)) * 0.96d) * ((double) this.scale)));
        FrameLayout.LayoutParams par1 = new FrameLayout.LayoutParams((int) (((double) (MyVideoActivity.screenShort / 2)) * 0.96d), (int) ((((double) (MyVideoActivity.screenShort / 2)) * 0.96d) * ((double) this.scale)));
        par1.gravity = 17;
        this.holder.holder.innerLayout.setLayoutParams(par1);
        // Gravity 17 centres each box, so the 0.93 overlay sits inset inside the 0.96 inner
        // layout.
        FrameLayout.LayoutParams pvar2 = new FrameLayout.LayoutParams((int) (((double) (MyVideoActivity.screenShort / 2)) * 0.93d), (int) ((((double) (MyVideoActivity.screenShort / 2)) * 0.93d) * ((double) this.scale)));
        pvar2.gravity = 17;
        this.holder.holder.overlay.setLayoutParams(pvar2);
        this.holder.holder.photo.setVisibility(View.INVISIBLE);
        this.holder.holder.overlay.setImageBitmap(this.bitmap);
    }
}
