/*
 * Message handler for the album list on the gallery screen, sharing the activity's albumThread,
 * albumListView, progressBar and adapter fields. Code 1001 restarts the album loader thread, 2001
 * shows the spinner and hides the list, and 2005 hides the spinner. Code 2002 builds the album
 * adapter the first time and afterwards only refreshes it.
 */
package app.echo.listeners;

import android.view.View;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.video.mvbitmagic.templates.echo_body.GalleryActivity_ECHO_BODY;

import app.face.adapter.AlbumAdapter;

// Handles the album list's loading messages.
public class GalleryMessageHandler extends Handler {
    public final GalleryActivity_ECHO_BODY activity;

    public GalleryMessageHandler(GalleryActivity_ECHO_BODY activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if (what == 1001) {
            GalleryActivity_ECHO_BODY.AlbumLoader loader = this.activity.new AlbumLoader(null);
            // The previous album loader is stopped before the new one is stored in albumThread and
            // started, so one loader thread is tracked at a time.
            this.activity.stopAlbumThread();
            GalleryActivity_ECHO_BODY galleryActivity = this.activity;
            galleryActivity.albumThread = new Thread(loader);
            galleryActivity.albumThread.start();
        } else if (what == 2005) {
            this.activity.progressBar.setVisibility(View.INVISIBLE);
        } else if (what == 2001) {
            this.activity.progressBar.setVisibility(View.VISIBLE);
            this.activity.albumListView.setVisibility(View.INVISIBLE);
        } else if (what == 2002) {
            // The first 2002 creates the adapter and shows the list; later 2002 messages only call
            // notifyDataSetChanged on the same albumList.
            BaseAdapter adapter = this.activity.adapter;
            if (adapter == null) {
                GalleryActivity_ECHO_BODY galleryActivity = this.activity;
                // Item size is 80 dp in pixels, rounded by adding 0.5 before truncating, e.g.
                // density 2.0 gives 160 and 2.625 gives 210.
                AlbumAdapter albumAdapter = new AlbumAdapter(this.activity.getApplicationContext(), this.activity.albumList, (int) (this.activity.getResources().getDisplayMetrics().density * 80.0F + 0.5F));
                galleryActivity.adapter = albumAdapter;
                galleryActivity = this.activity;
                galleryActivity.albumListView.setAdapter(galleryActivity.adapter);
                this.activity.progressBar.setVisibility(View.INVISIBLE);
                this.activity.albumListView.setVisibility(View.VISIBLE);
                GalleryActivity_ECHO_BODY current = this.activity;
                int orientation = current.getResources().getConfiguration().orientation;
                current.updateGridColumns();
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            // Unknown message codes fall through to the base Handler.
            super.handleMessage(message);
        }

    }
}
