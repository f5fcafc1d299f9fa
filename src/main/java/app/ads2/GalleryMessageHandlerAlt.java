/*
 * Drives the album list for the gallery, keyed by message code. 1001 restarts the AllPhotosLoader
 * held in activity.albumThread, 2005 hides the spinner, 2001 shows the spinner and hides the list,
 * and 2002 attaches or refreshes the album adapter over allPhotos.
 */
package app.ads2;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.face.adapter.AlbumAdapter;

import com.video.mvbitmagic.templates.GalleryActivity;

public class GalleryMessageHandlerAlt extends Handler {
    public final GalleryActivity activity;

    public GalleryMessageHandlerAlt(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 1001:
                // activity.new binds the inner loader class to this activity instance.
                GalleryActivity.AllPhotosLoader allPhotosLoader = activity.new AllPhotosLoader(null);
                // The running album loader is stopped before albumThread is replaced, so only one
                // is tracked.
                activity.stopAlbumThread();
                activity.albumThread = new Thread(allPhotosLoader);
                activity.albumThread.start();
                break;
            case 2005:
                activity.progressBar.setVisibility(View.INVISIBLE);
                break;
            case 2001:
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.albumList.setVisibility(View.INVISIBLE);
                break;
            case 2002:
                // Only the first 2002 creates the adapter and reveals the list; later ones call
                // notifyDataSetChanged, so allPhotos must be refilled in place.
                if (activity.albumAdapter == null) {
                    Resources resources = activity.getResources();
                    float scale = resources.getDisplayMetrics().density;
                    // The thumbnail size is 80 dp in pixels, rounded: density 2.0 gives 80 * 2 +
                    // 0.5 = 160.5, truncated to 160; density 1.5 gives 120.5, truncated to 120.
                    activity.albumAdapter = new AlbumAdapter(activity.getApplicationContext(), activity.allPhotos, (int) (80.0f * scale + 0.5f));
                    activity.albumList.setAdapter(activity.albumAdapter);
                    activity.progressBar.setVisibility(View.INVISIBLE);
                    activity.albumList.setVisibility(View.VISIBLE);
                    int orientation = activity.getResources().getConfiguration().orientation;
                    activity.updateColumnLayout();
                } else {
                    activity.albumAdapter.notifyDataSetChanged();
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
