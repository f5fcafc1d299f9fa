/*
 * Handles photo-grid work for the gallery on the handler's thread, keyed by message code. 1001
 * restarts the background bucket loader, 2005 hides the spinner, 2001 hides the grid, and 2002
 * shows the loaded photos. The loader thread lives in activity.bucketThread, and each restart
 * stops the previous one first.
 */
package app.ads2;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.face.adapter.ImageAdapter;

import com.video.mvbitmagic.templates.GalleryActivity;
import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;

public class GalleryMessageHandler extends Handler {
    public final GalleryActivity activity;

    public GalleryMessageHandler(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 1001:
                // BucketPhotosLoader is a non-static inner class, so it is built with activity.new
                // and bound to this activity.
                GalleryActivity.BucketPhotosLoader bucketPhotosLoader = activity.new BucketPhotosLoader(null);
                // The old thread is stopped before the field is overwritten, so no running loader
                // is left untracked.
                activity.stopBucketThread();
                activity.bucketThread = new Thread(bucketPhotosLoader);
                activity.bucketThread.start();
                break;
            case 2005:
                activity.progressBar.setVisibility(View.INVISIBLE);
                break;
            case 2001:
                activity.photoGrid.setVisibility(View.INVISIBLE);
                break;
            case 2002:
                // The first 2002 builds the adapter over bucketPhotos with a width of 30% of
                // screenWidth (1080 px gives 324) and reveals the grid; later ones only notify, so
                // new photos must go into the same list object.
                if (activity.photoAdapter == null) {
                    activity.photoAdapter = new ImageAdapter(activity.getApplicationContext(), activity.bucketPhotos, (int) (ListDesignSlideshowActivity.screenWidth * 0.3));
                    activity.photoGrid.setAdapter(activity.photoAdapter);
                    activity.progressBar.setVisibility(View.INVISIBLE);
                    activity.photoGrid.setVisibility(View.VISIBLE);
                    int orientation = activity.getResources().getConfiguration().orientation;
                    activity.updateColumnLayout();
                } else {
                    activity.photoAdapter.notifyDataSetChanged();
                }
                break;
            // Other codes go to the base Handler, whose handleMessage does nothing.
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
