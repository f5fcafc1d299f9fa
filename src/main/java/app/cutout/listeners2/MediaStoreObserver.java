/*
 * Reloads the gallery's photos when content changes. Each onChange stops the image thread and
 * starts a new ImageLoadRunnable thread, as GalleryUiHandler does for code 1001. The framework's
 * two-argument onChange forwards to this one-argument override.
 */
package app.cutout.listeners2;

import android.database.ContentObserver;
import android.os.Handler;

import com.video.mvbitmagic.templates.cut_out_body.GalleryActivity_CutOut;

public class MediaStoreObserver extends ContentObserver {
    private final GalleryActivity_CutOut activity;

    public MediaStoreObserver(GalleryActivity_CutOut galleryActivity, Handler handler) {
        super(handler);
        this.activity = galleryActivity;
    }

    @Override
    public void onChange(boolean z) {
        activity.stopImageThread();
        activity.imageThread = new Thread(activity.new ImageLoadRunnable(null));
        activity.imageThread.start();
    }
}
