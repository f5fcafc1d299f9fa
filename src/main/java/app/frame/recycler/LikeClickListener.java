/*
 * Toggles the like state of one template card. A boolean preference keyed by the item's link
 * records whether it is liked. Each tap moves the cached like count up or down by one, swaps the
 * heart icon, sends the +1 or -1 change to LikeUpdateTask and has the adapter refresh the row.
 */
package app.frame.recycler;

import android.net.Uri;
import android.view.View;

import com.bumptech.glide.Glide;

import app.media.util.MediaUtils;
import app.slideshow.LikeUpdateTask;

public class LikeClickListener implements View.OnClickListener {

	public final TemplateAdapter owner;
	public final int position;
	public final TemplateAdapter.ItemViewHolder holder;

	public LikeClickListener(TemplateAdapter owner, int position, TemplateAdapter.ItemViewHolder holder) {
		this.owner = owner;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {

		TemplateAdapter adapter = this.owner;
		// The stored preference decides the direction. Each branch writes the opposite value back,
		// so the next tap goes the other way.
		if (!MediaUtils.getPrefBoolean(adapter.activity, adapter.items.get(this.position).link)) {
			try {

				TemplateItem item = this.owner.items.get(this.position);
				// likeCount is kept as text, so "12" becomes "13". A non-numeric or null count
				// throws; the exception is swallowed and the rest of the toggle still runs with
				// the count unchanged.
				int likeCount = Integer.parseInt(item.likeCount) + 1;

				item.likeCount = (""+likeCount);
				this.owner.items.set(this.position, item);
			} catch (Exception e) {
			}

			Glide.with(this.owner.activity).load(Uri.parse("file:///android_asset/menu_new/love_press.png")).into(this.holder.likeButton);
	
			adapter = this.owner;
			MediaUtils.putPrefBoolean(adapter.activity, adapter.items.get(this.position).link, true);
			new LikeUpdateTask(this.owner.items.get(this.position).link, 1).execute(new String[0]);
			this.owner.notifyItemChanged(this.position);
			return;
		}
		try {
			TemplateItem item = this.owner.items.get(this.position);
			int likeCount = Integer.parseInt(item.likeCount) - 1;
			// The count is clamped so an unlike never shows a negative number; "0" stays "0".
			if (likeCount < 0) {
				likeCount = 0;
			}
			item.likeCount = ("" + likeCount);
			this.owner.items.set(this.position, item);

		} catch (Exception e) {
		}

		Glide.with(this.owner.activity).load(Uri.parse("file:///android_asset/menu_new/love.png")).into(this.holder.likeButton);

		adapter = this.owner;
		MediaUtils.putPrefBoolean(adapter.activity, adapter.items.get(this.position).link, false);
		new LikeUpdateTask(this.owner.items.get(this.position).link, -1).execute(new String[0]);
		// Asks the adapter to redraw this position with the updated item.
		this.owner.notifyItemChanged(this.position);
	}
}
