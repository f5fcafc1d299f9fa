/*
 * On a media change, reloads the album list: the current bucketThread is stopped, then a new
 * thread running a fresh AllImageQuery is stored in bucketThread and started. Every change,
 * whatever its Uri, triggers the same full reload.
 */
package app.photo.listeners;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.video.mvbitmagic.PHOTO.photospiral.GalleryActivityCutBody;

public class GalleryMediaObserver extends ContentObserver {
    public final GalleryActivityCutBody body;

    public GalleryMediaObserver(GalleryActivityCutBody body, Handler handler) {
        super(handler);
        this.body = body;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        GalleryActivityCutBody gallery = this.body;
        GalleryActivityCutBody.AllImageQuery query = gallery.new AllImageQuery(null);
        gallery.stopBucketThread();
        gallery.bucketThread = new Thread(query);
        gallery.bucketThread.start();
    }
}
