/*
 * Bound to the Looper of the thread that constructs it, this handler maps message codes to
 * album-list work: 1001 restarts the all-images query on a new bucketThread, 2001 shows the
 * progress bar over a hidden list, 2005 hides the progress bar, and 2002 shows the loaded albums.
 * Other codes go to the base Handler.
 */
package app.photo.listeners;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.video.mvbitmagic.PHOTO.photospiral.GalleryActivityCutBody;

import h.u.a.e.gallery.AlbumAdapter;

/**
 * Handles UI updates from background threads for album list.
 */
public class GalleryHandler extends Handler {
    
    public final GalleryActivityCutBody body;
    
    public GalleryHandler(GalleryActivityCutBody activity) {
        this.body = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1001) {
            // Start album list loading
            int screenHeight = GalleryActivityCutBody.screenHeight;
            GalleryActivityCutBody.AllImageQuery query = body.new AllImageQuery(null);
            // The previous bucket thread is stopped before bucketThread is replaced, so the field
            // holds the newest query.
            body.stopBucketThread();
            body.bucketThread = new Thread(query);
            body.bucketThread.start();
        } else if (msg.what == 2005) {
            // Hide progress bar
            body.progressBar.setVisibility(View.INVISIBLE);
        } else if (msg.what == 2001) {
            // Show progress bar, hide list
            body.progressBar.setVisibility(View.VISIBLE);
            body.albumList.setVisibility(View.INVISIBLE);
        } else if (msg.what == 2002) {
            // Initialize album adapter
            if (body.albumAdapter == null) {
                // The 80 dp thumbnail size is converted to pixels and rounded: at density 2.75, 80
                // * 2.75 + 0.5 = 220.5, truncated to 220.
                int imageSize = (int) (80.0f * body.getResources().getDisplayMetrics().density + 0.5f);
                body.albumAdapter = new AlbumAdapter(
                        body.getApplicationContext(),
                        body.allImages,
                        imageSize
                );
                body.albumList.setAdapter(body.albumAdapter);
                body.progressBar.setVisibility(View.INVISIBLE);
                body.albumList.setVisibility(View.VISIBLE);
                int orientation = body.getResources().getConfiguration().orientation;
                body.updateGridColumns();
            } else {
                // Later 2002 messages reuse the adapter and only ask it to redraw.
                body.albumAdapter.notifyDataSetChanged();
            }
        } else {
            super.handleMessage(msg);
        }
    }
}
