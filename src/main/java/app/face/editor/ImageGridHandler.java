package app.face.editor;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.video.mvbitmagic.addface.GalleryActivityFace;
import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;

import app.face.adapter.ImageAdapter;

/**
 * The image grid's handler, the twin of GalleryHandler for the album list. Codes: 1001 starts a
 * FaceLoadTask thread for the chosen album, 2001 shows loading, 2002 shows the album's images,
 * 2005 hides loading.
 */
public class ImageGridHandler extends Handler {

    public final GalleryActivityFace activity;

    public ImageGridHandler(GalleryActivityFace galleryActivityFace) {
        activity = galleryActivityFace;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1001) {
            GalleryActivityFace.FaceLoadTask task = activity.new FaceLoadTask(this);
            activity.stopFaceThread();
            (activity.faceLoadThread = new Thread(task)).start();
        } else if (msg.what == 2001) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.gridView.setVisibility(View.INVISIBLE);
        } else if (msg.what == 2002) {
            // The adapter is built once, with cells a third of the screen width; later 2002
            // messages just notify it of changed data.
            if (activity.imageAdapter == null) {
                activity.imageAdapter = new ImageAdapter(activity.getApplicationContext(), activity.records, ListDesignSlideshowActivity.screenWidth / 3);
                activity.gridView.setAdapter(activity.imageAdapter);
                activity.progressBar.setVisibility(View.INVISIBLE);
                activity.gridView.setVisibility(View.VISIBLE);
                activity.updateGridColumns();
            } else {
                activity.imageAdapter.notifyDataSetChanged();
            }
        } else if (msg.what == 2005) {
            activity.progressBar.setVisibility(View.INVISIBLE);
        } else {
            super.handleMessage(msg);
        }
    }
}
