package app.frame.recycler;

import android.graphics.Bitmap;

import h.d.a.n.u.r;

/**
 * Same choice as ImageLoadListener, but it hands off to the offset runnables, whose tiles are
 * taller by 11% of screen width.
 */
public class OffsetImageLoadListener implements h.d.a.r.g_2 {

	public final TemplateAdapter owner;
	public final TemplateAdapter.ItemViewHolder holder;

	public OffsetImageLoadListener(TemplateAdapter owner, TemplateAdapter.ItemViewHolder holder) {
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
