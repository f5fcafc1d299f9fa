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

    public final GalleryActivityFace s;

    public ImageGridHandler(GalleryActivityFace galleryActivityFace) {
        s = galleryActivityFace;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1001) {
            GalleryActivityFace.FaceLoadTask task = s.new FaceLoadTask(this);
            s.stopFaceThread();
            (s.faceLoadThread = new Thread(task)).start();
        } else if (msg.what == 2001) {
            s.progressBar.setVisibility(View.VISIBLE);
            s.gridView.setVisibility(View.INVISIBLE);
        } else if (msg.what == 2002) {
            // The adapter is built once, with cells a third of the screen width; later 2002
            // messages just notify it of changed data.
            if (s.imageAdapter == null) {
                s.imageAdapter = new ImageAdapter(s.getApplicationContext(), s.records, ListDesignSlideshowActivity.screenWidth / 3);
                s.gridView.setAdapter(s.imageAdapter);
                s.progressBar.setVisibility(View.INVISIBLE);
                s.gridView.setVisibility(View.VISIBLE);
                s.updateGridColumns();
            } else {
                s.imageAdapter.notifyDataSetChanged();
            }
        } else if (msg.what == 2005) {
            s.progressBar.setVisibility(View.INVISIBLE);
        } else {
            super.handleMessage(msg);
        }
    }
}
