/*
 * Rebuilds the folder list from fresh data by restarting the album loader whenever the observed
 * content changes. It overrides the onChange form that carries the changed Uri, but ignores that
 * Uri and reloads everything.
 */
package app.cutout.listeners;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.video.mvbitmagic.templates.cut_body_keep_bg.GalleryActivity_CutOut_Keep_Bg;

public class MediaContentObserver extends ContentObserver {

    public final GalleryActivity_CutOut_Keep_Bg activity;


    public MediaContentObserver(GalleryActivity_CutOut_Keep_Bg activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        GalleryActivity_CutOut_Keep_Bg.AlbumLoader albumLoader = activity.new AlbumLoader(null);
        // The previous album thread is stopped before albumThread is reassigned, so only the
        // newest loader is referenced.
        activity.stopAlbumThread();
        activity.albumThread = new Thread(albumLoader);
        activity.albumThread.start();
    }
}
