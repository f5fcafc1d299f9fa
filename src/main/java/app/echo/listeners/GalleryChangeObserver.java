/*
 * Watches media content for the gallery and, on each change, restarts album loading on a new
 * background thread stored in the gallery's shared albumThread field.
 */
package app.echo.listeners;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.video.mvbitmagic.templates.echo_body.GalleryActivity_ECHO_BODY;

public class GalleryChangeObserver extends ContentObserver {
    public final GalleryActivity_ECHO_BODY gallery;
    public GalleryChangeObserver(GalleryActivity_ECHO_BODY _gallery, Handler handler) {
        super(handler);
        this.gallery = _gallery;
    }

    // Restarts album loading whenever the observed media content changes
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // stopAlbumThread is called before albumThread is reassigned and started, so it runs while
        // the field still holds the previous thread.
        GalleryActivity_ECHO_BODY.AlbumLoader loader = gallery.new AlbumLoader(null);
        gallery.stopAlbumThread();
        gallery.albumThread = new Thread(loader);
        gallery.albumThread.start();
    }
}
