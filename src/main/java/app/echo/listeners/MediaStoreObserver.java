/*
 * Content observer for the gallery screen that restarts the bucket loader whenever the media store
 * reports a change, in the same way as EchoHandler's 1001 message.
 */
package app.echo.listeners;

import android.database.ContentObserver;
import android.os.Handler;

import com.video.mvbitmagic.templates.echo_body.GalleryActivity_ECHO_BODY;

// Reloads the photo buckets when the media store changes.
public class MediaStoreObserver extends ContentObserver {
    public final GalleryActivity_ECHO_BODY activity;

    public MediaStoreObserver(GalleryActivity_ECHO_BODY activity, Handler handler) {
        // The handler passed in is given to ContentObserver, which delivers onChange calls on it.
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        GalleryActivity_ECHO_BODY.BucketLoader loader = this.activity.new BucketLoader(null);
        // The running loader is stopped before a new one replaces copyThread, so rapid change
        // events leave one tracked loader. The selfChange value is ignored.
        this.activity.stopCopyThread();
        GalleryActivity_ECHO_BODY galleryActivity = this.activity;
        galleryActivity.copyThread = new Thread(loader);
        galleryActivity.copyThread.start();
    }
}
