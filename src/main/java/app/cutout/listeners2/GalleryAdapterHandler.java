/*
 * Handles the messages that drive the gallery's album list. Code 1001 restarts album loading on a
 * new background thread. Code 2001 shows the progress bar over a hidden list. Code 2002 attaches
 * the adapter the first time and only refreshes it after that. Code 2005 hides the progress bar.
 * Any other code goes to the base Handler.
 */
package app.cutout.listeners2;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.video.mvbitmagic.templates.cut_out_body.GalleryActivity_CutOut;

import app.face.adapter.AlbumAdapter;

public class GalleryAdapterHandler extends Handler {
    private final GalleryActivity_CutOut activity;

    public GalleryAdapterHandler(GalleryActivity_CutOut galleryActivity) {
        this.activity = galleryActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                // This is the same restart GalleryUriObserver.onChange performs: stopAlbumThread
                // runs before albumThread is replaced by a new AlbumLoadRunnable thread.
                activity.stopAlbumThread();
                activity.albumThread = new Thread(activity.new AlbumLoadRunnable(null));
                activity.albumThread.start();
                break;
            case 2001:
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.albumList.setVisibility(View.INVISIBLE);
                break;
            case 2002:
                if (activity.albumAdapter == null) {
                    // The adapter is built over activity.albums. Its size argument is 80 dp
                    // converted to pixels and rounded. For example, density 2.0 gives (int)(160 +
                    // 0.5) = 160, and density 1.5 gives 120.
                    activity.albumAdapter = new AlbumAdapter(
                            activity.getApplicationContext(),
                            activity.albums,
                            (int) (80.0f * activity.getResources().getDisplayMetrics().density + 0.5f));
                    activity.albumList.setAdapter(activity.albumAdapter);
                    activity.progressBar.setVisibility(View.INVISIBLE);
                    activity.albumList.setVisibility(View.VISIBLE);
                    int orientation = activity.getResources().getConfiguration().orientation;
                    activity.updateLayoutSize();
                } else {
                    // Later 2002 messages only refresh the existing adapter and leave the progress
                    // bar and list visibility as they are.
                    activity.albumAdapter.notifyDataSetChanged();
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
