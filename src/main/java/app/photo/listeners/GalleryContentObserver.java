/*
 * On any content change, restarts the gallery's bucket image query: the running imageThread is
 * stopped first, then a new thread running a fresh BucketImageQuery is stored in imageThread and
 * started, so each change replaces the previous query thread.
 */
package app.photo.listeners;

import android.database.ContentObserver;
import android.os.Handler;

import com.video.mvbitmagic.PHOTO.photospiral.GalleryActivityCutBody;

public class GalleryContentObserver extends ContentObserver {
    public final GalleryActivityCutBody body;

    public GalleryContentObserver(GalleryActivityCutBody body, Handler handler) {
        super(handler);
        this.body = body;
    }

    @Override
    public void onChange(boolean selfChange) {
        GalleryActivityCutBody gallery = this.body;
        GalleryActivityCutBody.BucketImageQuery query = gallery.new BucketImageQuery(null);
        gallery.stopImageThread();
        gallery.imageThread = new Thread(query);
        gallery.imageThread.start();
    }
}
