/*
 * Resizes one design row for a bitmap wider than tall and shows that bitmap; the image load
 * listener runs it on the UI thread. Widths come from the screen width alone, and heights are
 * those widths times the height-to-width scale. The row and card heights also add 0.11 of the
 * screen width on top.
 */
package app.slideshow.preview;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;

public class LandscapeLayoutTask implements Runnable {
    public final ImageLoadListener owner;
    public final float scale;
    public final Bitmap bitmap;

    public LandscapeLayoutTask(ImageLoadListener owner, float scale, Bitmap bitmap) {
        this.owner = owner;
        this.scale = scale;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.holder.thumbnail.setVisibility(View.INVISIBLE);
        owner.holder.itemLayout.getLayoutParams().width = ListDesignSlideshowActivity.screenWidth / 2;
        // With screenWidth 1080 and scale 0.5 this is 118.8 + 540 * 0.5 = 388.8, cast down to 388
        // pixels.
        owner.holder.itemLayout.getLayoutParams().height = (int) (ListDesignSlideshowActivity.screenWidth * 0.11 + (ListDesignSlideshowActivity.screenWidth / 2) * scale);
        owner.holder.cardView.getLayoutParams().width = (int) (ListDesignSlideshowActivity.screenWidth * 0.45);
        owner.holder.cardView.getLayoutParams().height = (int) (ListDesignSlideshowActivity.screenWidth * 0.11 + (ListDesignSlideshowActivity.screenWidth * 0.45) * scale);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (ListDesignSlideshowActivity.screenWidth * 0.45), (int) (ListDesignSlideshowActivity.screenWidth * 0.11 + (ListDesignSlideshowActivity.screenWidth * 0.45) * scale));
        // Pins the card to the top and horizontal center of its frame, unlike the centered
        // portrait layout.
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // setLayoutParams requests a new layout pass, which also picks up the sizes edited in
        // place above.
        owner.holder.cardContainer.setLayoutParams(params);
        owner.holder.previewImage.getLayoutParams().width = (int) (ListDesignSlideshowActivity.screenWidth * 0.45);
        // The image height leaves out the 0.11 term, so in the same example the image is 243
        // pixels inside a 361-pixel card.
        owner.holder.previewImage.getLayoutParams().height = (int) ((ListDesignSlideshowActivity.screenWidth * 0.45) * scale);
        owner.holder.previewImage.setImageBitmap(bitmap);
    }
}
