/*
 * Reloads the gallery's albums when the observed content changes. Each onChange stops the album
 * thread and starts a new AlbumLoadRunnable thread, the same restart GalleryAdapterHandler does
 * for code 1001. The handler passed in decides which thread onChange runs on.
 */
package app.cutout.listeners2;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.video.mvbitmagic.templates.cut_out_body.GalleryActivity_CutOut;

public class GalleryUriObserver extends ContentObserver {
    private final GalleryActivity_CutOut activity;

    public GalleryUriObserver(GalleryActivity_CutOut galleryActivity, Handler handler) {
        super(handler);
        this.activity = galleryActivity;
    }

    @Override
    public void onChange(boolean z, Uri uri) {
        activity.stopAlbumThread();
        activity.albumThread = new Thread(activity.new AlbumLoadRunnable(null));
        activity.albumThread.start();
    }
}
