/*
 * Lays out a template cell for a landscape image in the offset layout and is posted by
 * OffsetImageLoadListener. It matches TopImageRunnable except that the frame, card and overlay get
 * 0.11 of screenWidth in extra height. The thumbnail does not get that extra height, so the
 * top-aligned overlay covers the image plus extra room.
 */
package app.frame.recycler;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.video.mvbitmagic.PHOTO.templates.ListDesignSlideshowActivity;

public class TopOffsetImageRunnable implements Runnable {

	public final OffsetImageLoadListener owner;
	public final float ratio;
	public final Bitmap bitmap;

	public TopOffsetImageRunnable(OffsetImageLoadListener owner, float ratio, Bitmap bitmap) {
		this.owner = owner;
		this.ratio = ratio;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		owner.holder.colorBlock.setVisibility(View.INVISIBLE);
		owner.holder.frame.getLayoutParams().width = ListDesignSlideshowActivity.screenWidth / 2;
		// With screenWidth 1080 and ratio 0.75: 540 * 0.75 = 405, plus 118.8, truncates to 523.
		owner.holder.frame.getLayoutParams().height = (int) (((double) (ListDesignSlideshowActivity.screenWidth / 2 * ratio)) + (((double) ListDesignSlideshowActivity.screenWidth) * 0.11d));
		owner.holder.card.getLayoutParams().width = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d);
		// The card is 364.5 plus 118.8 = 483.3, truncated to 483, while the thumbnail stays 364.
		owner.holder.card.getLayoutParams().height = (int) (((((double) ListDesignSlideshowActivity.screenWidth) * 0.45d) * ((double) ratio)) + (((double) ListDesignSlideshowActivity.screenWidth) * 0.11d));
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d), (int) (((((double) ListDesignSlideshowActivity.screenWidth) * 0.45d) * ((double) ratio)) + (((double) ListDesignSlideshowActivity.screenWidth) * 0.11d)));
		// Gravity 49 (TOP | CENTER_HORIZONTAL) keeps the overlay centred across and at the top.
		layoutParams.gravity = 49;
		owner.holder.overlay.setLayoutParams(layoutParams);
		owner.holder.thumbnail.getLayoutParams().width = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d);
		owner.holder.thumbnail.getLayoutParams().height = (int) ((((double) ListDesignSlideshowActivity.screenWidth) * 0.45d) * ((double) ratio));
		owner.holder.thumbnail.setImageBitmap(bitmap);
	}
}
