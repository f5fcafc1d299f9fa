package app.frame.recycler;

import android.graphics.Bitmap;

import h.d.a.n.u.r;

/**
 * Image-load callback that sizes the tile from the loaded bitmap.
 */
public class ImageLoadListener implements h.d.a.r.g_2 {

	public final TemplateAdapter owner;
	public final TemplateAdapter.ItemViewHolder holder;

	public ImageLoadListener(TemplateAdapter owner, TemplateAdapter.ItemViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public boolean k(r e, Object model, h.d.a.r.l.i_2 target, boolean isFirstResource) {
		return false;
	}
	
	@Override
	public boolean d(Object resource, Object model, h.d.a.r.l.i_2 target, h.d.a.n.a dataSource, boolean isFirstResource) {
		Bitmap bitmap = (Bitmap) resource;
		// The resource must be a Bitmap or the cast throws. A ratio of 1 or more (portrait or
		// square) gets the centred layout; anything smaller is top-aligned.
		float ratio = ((float) bitmap.getHeight()) / ((float) bitmap.getWidth());
		if (ratio >= 1.0f) {
			this.owner.activity.runOnUiThread(new CenterImageRunnable(this, ratio, bitmap));
		} else {
			this.owner.activity.runOnUiThread(new TopImageRunnable(this, ratio, bitmap));
		}
		return false;
	}
}
