/*
 * Each change notification stops the current bucket loader thread and starts a fresh
 * BucketPhotosLoader. The callback runs on the Handler passed to the constructor.
 */
package app.ads2;

import android.database.ContentObserver;
import android.os.Handler;

import com.video.mvbitmagic.templates.GalleryActivity;

/**
* Reloads the bucket photos when the observed content changes.
*/
public class MediaStoreObserver extends ContentObserver {
   public final GalleryActivity activity;

   public MediaStoreObserver(GalleryActivity activity, Handler handler) {
       super(handler);
       this.activity = activity;
   }

   @Override
   public void onChange(boolean selfChange) {
       GalleryActivity.BucketPhotosLoader bucketPhotosLoader = activity.new BucketPhotosLoader(null);
       // Stopping first means bucketThread only ever tracks the newest loader.
       activity.stopBucketThread();
       activity.bucketThread = new Thread(bucketPhotosLoader);
       activity.bucketThread.start();
   }
}
