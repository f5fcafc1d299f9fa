/*
 * Lays out a template cell for a landscape thumbnail (height less than width) and is posted by
 * ImageLoadListener on the UI thread. The sizes match CenterImageRunnable; only the overlay's
 * gravity differs, pinning it to the top instead of the centre.
 */
package app.frame.recycler;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.video.mvbitmagic.PHOTO.templates.ListDesignSlideshowActivity;

public class TopImageRunnable implements Runnable {

	public final ImageLoadListener owner;
	public final float ratio;
	public final Bitmap bitmap;

	public TopImageRunnable(ImageLoadListener owner, float ratio, Bitmap bitmap) {
		this.owner = owner;
		this.ratio = ratio;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		owner.holder.colorBlock.setVisibility(View.INVISIBLE);
		owner.holder.frame.getLayoutParams().width = ListDesignSlideshowActivity.screenWidth / 2;
		// With screenWidth 1080 and ratio 0.75 the frame becomes 540 by 405.
		owner.holder.frame.getLayoutParams().height = (int) (ListDesignSlideshowActivity.screenWidth / 2 * ratio);
		owner.holder.card.getLayoutParams().width = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d);
		// For the same numbers the card is 486 wide, and 486 * 0.75 = 364.5 is truncated to 364
		// high.
		owner.holder.card.getLayoutParams().height = (int) ((((double) ListDesignSlideshowActivity.screenWidth) * 0.45d) * ((double) ratio));
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d), (int) ((((double) ListDesignSlideshowActivity.screenWidth) * 0.45d) * ((double) ratio)));
		// 49 is Gravity.TOP | Gravity.CENTER_HORIZONTAL (48 | 1), so the overlay is centred across
		// and held at the top.
		layoutParams.gravity = 49;
		owner.holder.overlay.setLayoutParams(layoutParams);
		owner.holder.thumbnail.getLayoutParams().width = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d);
		owner.holder.thumbnail.getLayoutParams().height = (int) ((((double) ListDesignSlideshowActivity.screenWidth) * 0.45d) * ((double) ratio));
		owner.holder.thumbnail.setImageBitmap(bitmap);
	}
}
