/*
 * On any media store change, stops the current album-loading thread through stopAlbumThread and
 * starts a new Thread running a FaceRefreshTask. The thread is kept in albumLoadThread so that the
 * next change can stop it.
 */
package app.face.editor;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.video.mvbitmagic.addface.GalleryActivityFace;

public class MediaStoreObserver extends ContentObserver {


        public final GalleryActivityFace activity;

        public MediaStoreObserver(GalleryActivityFace galleryActivityFace, Handler handler) {
                super(handler);
                activity = galleryActivityFace;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
                // Handle change.
                GalleryActivityFace.FaceRefreshTask task = activity.new FaceRefreshTask(null);
                activity.stopAlbumThread();
                (activity.albumLoadThread = new Thread(task)).start();
        }

}
