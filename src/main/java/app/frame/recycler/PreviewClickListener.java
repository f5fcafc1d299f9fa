/*
 * Opens the video preview screen for a tapped template when the app's label is "video", passing
 * the template's link, icon link, name, download count and like count as intent extras.
 */
package app.frame.recycler;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.video.mvbitmagic.PHOTO.templates.ListDesignSlideshowActivity;
import com.video.mvbitmagic.PHOTO.templates.PreviewVideoActivityAds;

import app.media.util2.AppDefaults;
import app.storage.AppConstants;

public class PreviewClickListener implements View.OnClickListener {

	public final TemplateAdapter owner;
	public final int position;

	public PreviewClickListener(TemplateAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		// Only the "video" label opens a preview; any other label starts no activity.
		if (AppDefaults.label.equals("video")) {

			Activity activity = this.owner.activity;
			int position = this.position;

			// The data comes from the static ListDesignSlideshowActivity.galleryItems, not the
			// adapter's own items. The position is therefore checked against that list, and a
			// position at or past its size is ignored.
			if (position < ListDesignSlideshowActivity.galleryItems.size()) {
				Intent intent = new Intent(activity, PreviewVideoActivityAds.class);
				intent.putExtra("source_link", ListDesignSlideshowActivity.galleryItems.get(position).link);
				intent.putExtra("icon_link", ListDesignSlideshowActivity.galleryItems.get(position).iconLink);
				intent.putExtra("name", ListDesignSlideshowActivity.galleryItems.get(position).name);
				intent.putExtra("download", ListDesignSlideshowActivity.galleryItems.get(position).downloadCount);
				intent.putExtra("like", ListDesignSlideshowActivity.galleryItems.get(position).likeCount);
				activity.startActivity(intent);
			}

		}
		else {
			String version = AppConstants.version;
		}

	}
}
