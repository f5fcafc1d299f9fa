/*
 * On any content change, stops the running face-loading thread through stopFaceThread, then stores
 * a new Thread running a FaceLoadTask in faceLoadThread and starts it.
 */
package app.face.editor;

import android.database.ContentObserver;
import android.os.Handler;

import com.video.mvbitmagic.addface.GalleryActivityFace;

public class ExternalMediaObserver extends ContentObserver {


        public final GalleryActivityFace activity;

        public ExternalMediaObserver(GalleryActivityFace galleryActivityFace, Handler handler) {
                super(handler);
                activity = galleryActivityFace;
        }

        @Override
        public void onChange(boolean selfChange) {
                // Handle change.
                GalleryActivityFace.FaceLoadTask loadTask = activity.new FaceLoadTask(null);
                // The task is built first, but its thread starts only after stopFaceThread
                // returns.
                activity.stopFaceThread();
                (activity.faceLoadThread = new Thread(loadTask)).start();

        }

}
