/*
 * Main-thread handler for the album list, keyed on the same codes as the image-grid handler. Code
 * 1001 restarts the background AlbumLoader, 2001 shows the progress bar over a hidden list and
 * 2005 hides the progress bar. Code 2002 builds the AlbumAdapter and reveals the list the first
 * time it arrives, and afterwards only notifies the adapter of new data. Unknown codes fall
 * through to the base Handler.
 */
package app.cutout.listeners;

import android.view.View;
import android.os.Handler;
import android.os.Message;

import app.face.adapter.AlbumAdapter;

import com.video.mvbitmagic.templates.cut_body_keep_bg.GalleryActivity_CutOut_Keep_Bg;

public class GalleryListHandler extends Handler {

    public final GalleryActivity_CutOut_Keep_Bg activity;

    public GalleryListHandler(GalleryActivity_CutOut_Keep_Bg activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        int i = msg.what;
        if (!(i == 1001)) {
            if (!(i == 2005)) {
                if (!(i == 2001)) {
                    if (i != 2002) {
                        super.handleMessage(msg);
                    } else if (activity.albumAdapter == null) {
                        // Row thumbnail size is 80 dp converted to pixels, with 0.5 added before
                        // the int cast so it rounds to nearest. At density 2.01: 160.8 + 0.5 =
                        // 161.3, which becomes 161.
                        activity.albumAdapter = new AlbumAdapter(activity.getApplicationContext(), activity.albumList, (int) (activity.getResources().getDisplayMetrics().density * 80.0f + 0.5f));
                        activity.albumListView.setAdapter(activity.albumAdapter);
                        activity.progressBar.setVisibility(View.INVISIBLE);
                        activity.albumListView.setVisibility(View.VISIBLE);

                        int currentOrientation = activity.getResources().getConfiguration().orientation;
                        activity.updateGridColumns();
                    } else {
                        activity.albumAdapter.notifyDataSetChanged();
                    }
                } else {
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.albumListView.setVisibility(View.INVISIBLE);
                }
            } else {
                activity.progressBar.setVisibility(View.INVISIBLE);
            }
        } else {
            GalleryActivity_CutOut_Keep_Bg.AlbumLoader albumLoader = activity.new AlbumLoader(null);
            // The old album loader is stopped before albumThread is reassigned, so its reference
            // is not lost while it may still be running.
            activity.stopAlbumThread();
            activity.albumThread = new Thread(albumLoader);
            activity.albumThread.start();
        }
    }
}
