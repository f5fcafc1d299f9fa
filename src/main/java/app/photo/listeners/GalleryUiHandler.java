/*
 * Maps message codes to image-grid work for GalleryActivityCutBody on the thread whose Looper it
 * was created on: 1001 restarts the bucket image query on a new imageThread, 2001 hides the grid,
 * 2005 hides the progress bar, and 2002 shows the loaded bucket images. Unknown codes fall through
 * to the base Handler.
 */
package app.photo.listeners;

import android.view.View;
import android.os.Handler;
import android.os.Message;

import com.video.mvbitmagic.PHOTO.photospiral.GalleryActivityCutBody;
import com.video.mvbitmagic.PHOTO.templates.ListDesignSlideshowActivity;

import h.u.a.e.gallery.ImageAdapter;

import java.util.Objects;

public class GalleryUiHandler extends Handler {
    public final GalleryActivityCutBody body;

    public GalleryUiHandler(GalleryActivityCutBody body) {
        this.body = body;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1001) {
            GalleryActivityCutBody gallery = this.body;
            GalleryActivityCutBody.BucketImageQuery query = gallery.new BucketImageQuery(null);
            // Stopping the old image thread first keeps imageThread pointing at the newest query.
            gallery.stopImageThread();
            gallery.imageThread = new Thread(query);
            gallery.imageThread.start();
            return;
        }

        if (msg.what == 2005) {
            this.body.progressBar.setVisibility(View.INVISIBLE);
            return;
        }

        if (msg.what == 2001) {
            this.body.gridView.setVisibility(View.INVISIBLE);
            return;
        }

        if (msg.what != 2002) {
            super.handleMessage(msg);
            return;
        }

        GalleryActivityCutBody gallery = this.body;
        if (gallery.photoAdapter == null) {
            // The thumbnail side is 30% of the screen width, 324 px at 1080; the adapter is built
            // once, on the first 2002.
            gallery.photoAdapter = new ImageAdapter(
                    this.body.getApplicationContext(), this.body.bucketImages,
                    (int) (ListDesignSlideshowActivity.screenWidth * 0.3d)
            );
            GalleryActivityCutBody gallery2 = this.body;
            gallery2.gridView.setAdapter(gallery2.photoAdapter);
            this.body.progressBar.setVisibility(View.INVISIBLE);
            this.body.gridView.setVisibility(View.VISIBLE);
            GalleryActivityCutBody gallery3 = this.body;
            int orientation = gallery3.getResources().getConfiguration().orientation;
            gallery3.updateGridColumns();
        } else {
            // Later 2002 messages keep the adapter and only ask it to redraw.
            gallery.photoAdapter.notifyDataSetChanged();
            Objects.requireNonNull(this.body);
        }
    }
}
