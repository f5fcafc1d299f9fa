/*
 * Runs gallery UI work chosen by message code. Code 1001 restarts album loading on a new thread,
 * 2001 shows the progress bar and hides the album list, 2002 shows or refreshes the albums, and
 * 2005 hides the progress bar. Other codes go to the base Handler.
 */
package app.face.editor;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.face.adapter.AlbumAdapter;
import com.video.mvbitmagic.addface.GalleryActivityFace;

public class GalleryHandler extends Handler {

    public final GalleryActivityFace activity;

    public GalleryHandler(GalleryActivityFace createGalleryAlbumLayout) {
        activity = createGalleryAlbumLayout;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1001) {
            // Update gallery
            {
                GalleryActivityFace.FaceRefreshTask task = activity.new FaceRefreshTask(null);
                activity.stopAlbumThread();
                (activity.albumLoadThread = new Thread(task)).start();
            }

        } else if (msg.what == 2001) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.albumList.setVisibility(View.INVISIBLE);
        } else if (msg.what == 2002) {
            // The first 2002 message creates the AlbumAdapter and reveals the list; later ones
            // only notify the existing adapter that the albums changed.
            if (activity.albumAdapter == null) {
                int dips = 80;
                float scale = activity.getResources().getDisplayMetrics().density;
                // Converts 80 dp to pixels with rounding; at density 2.0 this gives (int)(160 +
                // 0.5) = 160.
                int dpAsPixels = (int) (dips *scale + 0.5f);
                activity.albumAdapter = new AlbumAdapter(activity.getApplicationContext(), activity.albums, dpAsPixels);
                activity.albumList.setAdapter(activity.albumAdapter);
                activity.progressBar.setVisibility(View.INVISIBLE);
                activity.albumList.setVisibility(View.VISIBLE);
                int rotation = activity.getResources().getConfiguration().orientation;
                activity.updateGridColumns();
            } else {
                activity.albumAdapter.notifyDataSetChanged();
            }
        } else if (msg.what == 2005) {
            activity.progressBar.setVisibility(View.INVISIBLE);
        } else {
            super.handleMessage(msg);
        }
    }

}
