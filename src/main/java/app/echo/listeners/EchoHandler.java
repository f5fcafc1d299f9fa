/*
 * Message handler for the photo grid on the gallery screen, sharing the activity's copyThread,
 * gridView, progressBar and bucketAdapter fields. Code 1001 restarts the bucket loader thread, and
 * 2001 and 2005 hide views. Code 2002 builds the grid adapter once and after that only refreshes
 * it. MediaStoreObserver restarts the same thread field in the same way.
 */
package app.echo.listeners;

import android.view.View;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;
import com.video.mvbitmagic.templates.echo_body.GalleryActivity_ECHO_BODY;

import app.face.adapter.ImageAdapter;

// Handles the photo grid's loading messages.
public class EchoHandler extends Handler {
    public final GalleryActivity_ECHO_BODY activity;

    public EchoHandler(GalleryActivity_ECHO_BODY activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        // Any old loader is stopped before the new thread is stored in copyThread, so only one
        // bucket loader is tracked at a time.
        if (what == 1001) {
            GalleryActivity_ECHO_BODY.BucketLoader loader = this.activity.new BucketLoader(null);
            this.activity.stopCopyThread();
            GalleryActivity_ECHO_BODY galleryActivity = this.activity;
            galleryActivity.copyThread = new Thread(loader);
            galleryActivity.copyThread.start();
        } else if (what == 2005) {
            this.activity.progressBar.setVisibility(View.INVISIBLE);
        } else if (what == 2001) {
            this.activity.gridView.setVisibility(View.INVISIBLE);
        } else if (what == 2002) {
            // The first 2002 creates the adapter and shows the grid; every later 2002 only calls
            // notifyDataSetChanged on the same photoItems list.
            BaseAdapter adapter = this.activity.bucketAdapter;
            if (adapter == null) {
                GalleryActivity_ECHO_BODY galleryActivity = this.activity;
                // Thumbnails are 30% of the screen width, truncated to int, e.g. 1080 gives 324.
                ImageAdapter imageAdapter = new ImageAdapter(galleryActivity.getApplicationContext(), this.activity.photoItems, (int) (ListDesignSlideshowActivity.screenWidth * 0.3));
                galleryActivity.bucketAdapter = imageAdapter;
                galleryActivity = this.activity;
                galleryActivity.gridView.setAdapter(galleryActivity.bucketAdapter);
                this.activity.progressBar.setVisibility(View.INVISIBLE);
                this.activity.gridView.setVisibility(View.VISIBLE);
                GalleryActivity_ECHO_BODY current = this.activity;
                int orientation = current.getResources().getConfiguration().orientation;
                current.updateGridColumns();
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            // Codes other than 1001, 2001, 2002 and 2005 go to the base Handler.
            super.handleMessage(message);
        }

    }
}
