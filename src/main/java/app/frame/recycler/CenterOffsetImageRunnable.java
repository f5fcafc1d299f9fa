/*
 * Sizes a template cell for a portrait or square image in the offset layout and is posted by
 * OffsetImageLoadListener. It matches CenterImageRunnable except for one thing: the frame, card
 * and overlay heights each gain 0.11 of screenWidth, while the thumbnail keeps the image's
 * proportions. Unlike the other three runnables, it leaves colorBlock as it is.
 */
package app.frame.recycler;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.video.mvbitmagic.PHOTO.templates.ListDesignSlideshowActivity;

public class CenterOffsetImageRunnable implements Runnable {

	public final OffsetImageLoadListener owner;
	public final float ratio;
	public final Bitmap bitmap;

	public CenterOffsetImageRunnable(OffsetImageLoadListener owner, float ratio, Bitmap bitmap) {
		this.owner = owner;
		this.ratio = ratio;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		owner.holder.frame.getLayoutParams().width = ListDesignSlideshowActivity.screenWidth / 2;
		// Example with screenWidth 1080 and ratio 1.5: 540 * 1.5 = 810, plus 118.8, gives 928
		// after truncation.
		owner.holder.frame.getLayoutParams().height = (int) (((double) (ListDesignSlideshowActivity.screenWidth / 2 * ratio)) + (((double) ListDesignSlideshowActivity.screenWidth) * 0.11d));
		owner.holder.card.getLayoutParams().width = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d);
		// For the same numbers the card is 486 * 1.5 = 729 plus 118.8, truncated to 847. The
		// thumbnail below stays 729 high, so 118 pixels of the card are left beyond the image.
		owner.holder.card.getLayoutParams().height = (int) (((((double) ListDesignSlideshowActivity.screenWidth) * 0.45d) * ((double) ratio)) + (((double) ListDesignSlideshowActivity.screenWidth) * 0.11d));
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d), (int) (((((double) ListDesignSlideshowActivity.screenWidth) * 0.45d) * ((double) ratio)) + (((double) ListDesignSlideshowActivity.screenWidth) * 0.11d)));
		// Gravity.CENTER (17) centres the overlay in its FrameLayout parent.
		layoutParams.gravity = 17;
		owner.holder.overlay.setLayoutParams(layoutParams);
		owner.holder.thumbnail.getLayoutParams().width = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d);
		owner.holder.thumbnail.getLayoutParams().height = (int) ((((double) ListDesignSlideshowActivity.screenWidth) * 0.45d) * ((double) ratio));
		owner.holder.thumbnail.setImageBitmap(bitmap);
	}
}
