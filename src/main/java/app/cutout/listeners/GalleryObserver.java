/*
 * Content observer that restarts the selected-image loader on the activity whenever a change it is
 * registered for arrives. Because it is built with a Handler, onChange is delivered on that
 * handler's thread.
 */
package app.cutout.listeners;

import android.database.ContentObserver;
import android.os.Handler;

import com.video.mvbitmagic.templates.cut_body_keep_bg.GalleryActivity_CutOut_Keep_Bg;

public class GalleryObserver extends ContentObserver {

    public final GalleryActivity_CutOut_Keep_Bg activity;

    public GalleryObserver(GalleryActivity_CutOut_Keep_Bg activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        GalleryActivity_CutOut_Keep_Bg.SelectedImagesLoader selectedImagesLoader = activity.new SelectedImagesLoader(null);
        // Same stop-then-replace order as the handler's restart path, so selectedThread always
        // holds the newest loader.
        activity.stopSelectedThread();
        activity.selectedThread = new Thread(selectedImagesLoader);
        activity.selectedThread.start();
    }
}
