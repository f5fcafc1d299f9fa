/*
 * Handles the messages that drive the gallery's photo grid, in the same way GalleryAdapterHandler
 * does for albums. Code 1001 restarts image loading on a new background thread. Code 2001 hides
 * the grid. Code 2002 attaches or refreshes the image adapter. Code 2005 hides the progress bar,
 * and any other code goes to the base Handler. Every case touches views, so these messages have to
 * be handled on the UI thread.
 */
package app.cutout.listeners2;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;
import com.video.mvbitmagic.templates.cut_out_body.GalleryActivity_CutOut;

import app.face.adapter.ImageAdapter;

public class GalleryUiHandler extends Handler {
    private final GalleryActivity_CutOut activity;

    public GalleryUiHandler(GalleryActivity_CutOut galleryActivity) {
        this.activity = galleryActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                // This is the same restart MediaStoreObserver.onChange performs: stopImageThread
                // runs before imageThread is replaced by a new ImageLoadRunnable thread.
                activity.stopImageThread();
                activity.imageThread = new Thread(activity.new ImageLoadRunnable(null));
                activity.imageThread.start();
                break;
            case 2001:
                // Unlike the album handler's 2001, this case only hides the grid and leaves the
                // progress bar untouched.
                activity.imageGrid.setVisibility(View.INVISIBLE);
                break;
            case 2002:
                if (activity.imageAdapter == null) {
                    // The adapter is created only on the first 2002, with thumbnails 30% of
                    // ListDesignSlideshowActivity.screenWidth, e.g. 216 when M is 720. Later 2002 messages
                    // only notify it.
                    activity.imageAdapter = new ImageAdapter(
                            activity.getApplicationContext(),
                            activity.images,
                            (int) (ListDesignSlideshowActivity.screenWidth * 0.3));
                    activity.imageGrid.setAdapter(activity.imageAdapter);
                    // On first attach the progress bar is hidden and the grid is shown, and only
                    // then is the layout size updated.
                    activity.progressBar.setVisibility(View.INVISIBLE);
                    activity.imageGrid.setVisibility(View.VISIBLE);
                    int orientation = activity.getResources().getConfiguration().orientation;
                    activity.updateLayoutSize();
                } else {
                    activity.imageAdapter.notifyDataSetChanged();
                }
                break;
            case 2005:
                activity.progressBar.setVisibility(View.INVISIBLE);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
