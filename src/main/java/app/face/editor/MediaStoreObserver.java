package app.face.editor;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.video.mvbitmagic.addface.GalleryActivityFace;

public class MediaStoreObserver extends ContentObserver {


        public final GalleryActivityFace s;

        public MediaStoreObserver(GalleryActivityFace galleryActivityFace, Handler handler) {
                super(handler);
                s = galleryActivityFace;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
                // Handle change.
                GalleryActivityFace.FaceRefreshTask task = s.new FaceRefreshTask(null);
                s.stopAlbumThread();
                (s.albumLoadThread = new Thread(task)).start();
        }

}
