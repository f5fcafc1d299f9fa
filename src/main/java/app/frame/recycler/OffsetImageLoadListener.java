package app.frame.recycler;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Same choice as ImageLoadListener, but it hands off to the offset runnables, whose tiles are
 * taller by 11% of screen width.
 */
public class OffsetImageLoadListener implements RequestListener {

	public final TemplateAdapter owner;
	public final TemplateAdapter.ItemViewHolder holder;

	public OffsetImageLoadListener(TemplateAdapter owner, TemplateAdapter.ItemViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
		return false;
	}
	
	@Override
	public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
		Bitmap bitmap = (Bitmap) resource;
		// Ratio is height over width; 1.0 and above takes the centred layout.
		float ratio = ((float) bitmap.getHeight()) / ((float) bitmap.getWidth());
		if (ratio >= 1.0f) {
			this.owner.activity.runOnUiThread(new CenterOffsetImageRunnable(this, ratio, bitmap));
		} else {
			this.owner.activity.runOnUiThread(new TopOffsetImageRunnable(this, ratio, bitmap));
		}
		return false;
	}
}
