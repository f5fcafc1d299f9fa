/*
 * Resizes one design row for a bitmap at least as tall as wide and shows it; the image load
 * listener runs it on the UI thread. The sizes match the landscape task. Here, though, the card is
 * centered, the preview gets even padding based on screen height, and the container and thumbnail
 * turn grey.
 */
package app.slideshow.preview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;

public class PortraitLayoutTask implements Runnable {
    public final ImageLoadListener owner;
    public final float scale;
    public final Bitmap bitmap;

    public PortraitLayoutTask(ImageLoadListener owner, float scale, Bitmap bitmap) {
        this.owner = owner;
        this.scale = scale;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.holder.itemLayout.getLayoutParams().width = ListDesignSlideshowActivity.screenWidth / 2;
        // With screenWidth 1080 and scale 1.5 this is 118.8 + 540 * 1.5 = 928.8, cast down to 928
        // pixels, and the card below gets 118.8 + 486 * 1.5 = 847.8, so 847.
        owner.holder.itemLayout.getLayoutParams().height = (int) (ListDesignSlideshowActivity.screenWidth * 0.11 + (ListDesignSlideshowActivity.screenWidth / 2) * scale);
        owner.holder.cardView.getLayoutParams().width = (int) (ListDesignSlideshowActivity.screenWidth * 0.45);
        owner.holder.cardView.getLayoutParams().height = (int) (ListDesignSlideshowActivity.screenWidth * 0.11 + (ListDesignSlideshowActivity.screenWidth * 0.45) * scale);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (ListDesignSlideshowActivity.screenWidth * 0.45), (int) (ListDesignSlideshowActivity.screenWidth * 0.11 + (ListDesignSlideshowActivity.screenWidth * 0.45) * scale));
        params.gravity = Gravity.CENTER;
        owner.holder.cardContainer.setLayoutParams(params);
        owner.holder.previewImage.getLayoutParams().width = (int) (ListDesignSlideshowActivity.screenWidth * 0.45);
        // The image height leaves out the 0.11 term, so the card is taller than the image it
        // holds: 729 against 847 in the same example.
        owner.holder.previewImage.getLayoutParams().height = (int) ((ListDesignSlideshowActivity.screenWidth * 0.45) * scale);
        owner.holder.previewImage.setImageBitmap(bitmap);
        // Adds padding of 0.5% of screen height on each side; a screen height of 2340 gives 11.7,
        // cast to 11 pixels.
        owner.holder.previewImage.setPadding((int) (ListDesignSlideshowActivity.screenHeight * 0.005),
                (int) (ListDesignSlideshowActivity.screenHeight * 0.005),
                (int) (ListDesignSlideshowActivity.screenHeight * 0.005),
                (int) (ListDesignSlideshowActivity.screenHeight * 0.005));
        owner.holder.cardContainer.setBackgroundColor(Color.parseColor("#c0c0c0"));
        owner.holder.thumbnail.setBackgroundColor(Color.parseColor("#c0c0c0"));
    }
}
