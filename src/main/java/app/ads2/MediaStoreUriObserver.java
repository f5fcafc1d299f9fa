/*
 * On any content change, stops the activity's album loader and starts a new AllPhotosLoader in
 * albumThread, so the album list is rebuilt. The callback runs on the Handler given to the
 * constructor.
 */
package app.ads2;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.video.mvbitmagic.templates.GalleryActivity;

public class MediaStoreUriObserver extends ContentObserver {
   public final GalleryActivity activity;

   public MediaStoreUriObserver(GalleryActivity activity, Handler handler) {
       super(handler);
       this.activity = activity;
   }

   @Override
   public void onChange(boolean selfChange, Uri uri) {
       GalleryActivity.AllPhotosLoader allPhotosLoader = activity.new AllPhotosLoader(null);
       activity.stopAlbumThread();
       activity.albumThread = new Thread(allPhotosLoader);
       activity.albumThread.start();

   }
}
