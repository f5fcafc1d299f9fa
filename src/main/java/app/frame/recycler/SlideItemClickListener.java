/*
 * Handles a tap on a template. Unless the item is a "color" entry, it records the template's rank
 * and link in AppState. It then starts a download screen when the template's infor.txt is not yet
 * on disk, or the photo picker limited to one image when it is. Both screens start with
 * startActivityForResult, using request codes 17 and 21 so the activity can tell the results
 * apart.
 */
package app.frame.recycler;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.PHOTO.photospiral.DownloadTransperentActivity;
import com.video.mvbitmagic.PHOTO.photospiral.GalleryActivityCutBody;
import com.video.mvbitmagic.PHOTO.templates.ListDesignSlideshowActivity;

import app.media.util2.FileUtils;
import app.media.util2.WorkDirs;
import app.slideshow.AppState;

public class SlideItemClickListener implements View.OnClickListener {

	public final TemplateAdapter owner;
	public final int position;

	public SlideItemClickListener(TemplateAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		ListDesignSlideshowActivity activity = owner.activity;
		int position = this.position;
		// pendingCount rises on every tap, including taps that are ignored or out of range.
		activity.pendingCount++;
		if (position < ListDesignSlideshowActivity.galleryItems.size()) {
			// An item whose link is "color" only gets a connectivity toast.
			if (ListDesignSlideshowActivity.galleryItems.get(position).link.equals("color")) {
				Toast.makeText(activity, "Can't connect! Please check you connect internet", Toast.LENGTH_SHORT).show();
			} else {
				// suspended blocks a second launch. It is set before the activity starts and is
				// not cleared here.
				if (!activity.suspended) {
					activity.suspended = true;
					// The branch depends on whether infor.txt exists inside the template's effect
					// folder.
					if (!FileUtils.fileExists(WorkDirs.getSourceEffectPath(ListDesignSlideshowActivity.galleryItems.get(position).link) + "/infor.txt")) {
						try {
							// rank is parsed first. A non-numeric rank throws, and the catch
							// finishes the whole activity instead of launching anything.
							AppState.count = Integer.parseInt(ListDesignSlideshowActivity.galleryItems.get(position).rank);
							AppState.currentPath = ListDesignSlideshowActivity.galleryItems.get(position).link;
							Intent intent = new Intent(activity, DownloadTransperentActivity.class);
							intent.putExtra("source_link", ListDesignSlideshowActivity.galleryItems.get(position).link);
							activity.startActivityForResult(intent, 17);
						} catch (Exception e) {
							activity.finish();
						}
					} else {
						try {
							AppState.width = 1;
							AppState.count = Integer.parseInt(ListDesignSlideshowActivity.galleryItems.get(position).rank);
							AppState.currentPath = ListDesignSlideshowActivity.galleryItems.get(position).link;
							Intent intent = new Intent(activity, GalleryActivityCutBody.class);
							intent.putExtra("limit_number", AppState.width);
							activity.startActivityForResult(intent, 21);
						} catch (Exception e) {
							activity.finish();
						}
					}
				}
			}
		}
	}
}
