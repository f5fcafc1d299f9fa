/*
 * Glide callback for a grid thumbnail. It measures the decoded bitmap and posts the matching
 * layout runnable to the UI thread of the adapter's activity: a centred layout for tall or square
 * images and a top-aligned one for wide images.
 */
package app.frame.recycler;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoadListener implements RequestListener {

	public final TemplateAdapter owner;
	public final TemplateAdapter.ItemViewHolder holder;

	public ImageLoadListener(TemplateAdapter owner, TemplateAdapter.ItemViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
		return false;
	}
	
	@Override
	public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
		// The load must be requested as a Bitmap, or this cast fails. A 600x800 image gives ratio
		// 1.33 and is centred; an 800x600 image gives 0.75 and is top-aligned.
		Bitmap bitmap = (Bitmap) resource;
		float ratio = ((float) bitmap.getHeight()) / ((float) bitmap.getWidth());
		if (ratio >= 1.0f) {
			this.owner.activity.runOnUiThread(new CenterImageRunnable(this, ratio, bitmap));
		} else {
			this.owner.activity.runOnUiThread(new TopImageRunnable(this, ratio, bitmap));
		}
		// Returning false lets Glide deliver the resource to its target as usual.
		return false;
	}
}
