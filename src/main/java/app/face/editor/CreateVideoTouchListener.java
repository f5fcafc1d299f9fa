/*
 * Drives the create-video button on the gallery screen. The task starts only when the shared
 * static GalleryActivityFace.imagePaths list holds exactly activity.limitNumber paths. Otherwise
 * lifting the finger shows a toast asking for that many photos.
 */
package app.face.editor;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.video.mvbitmagic.addface.GalleryActivityFace;

import app.media.util.MediaUtils;

public class CreateVideoTouchListener implements View.OnTouchListener {

    public final GalleryActivityFace activity;
    public final ImageView image;

    public CreateVideoTouchListener(GalleryActivityFace galleryActivityFace, ImageView imageView) {
        this.activity = galleryActivityFace;
        this.image = imageView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The test is equality, not >=, so a list longer than limitNumber also falls through to
        // the toast branch.
        if (GalleryActivityFace.imagePaths.size() == activity.limitNumber) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Shrinking to 80% on press gives press feedback, and ACTION_UP restores full size
                // before the task starts.
                image.setScaleX(0.8f);
                image.setScaleY(0.8f);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                try {
                    image.setScaleX(1.0f);
                    image.setScaleY(1.0f);
                } catch (Exception unused) {}
                // ProcessSelectionTask is an inner class of the activity, so it is created through
                // this activity instance and run with no arguments.
                activity.new ProcessSelectionTask().execute(new Void[0]);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            Toast.makeText(activity.getApplicationContext(), MediaUtils.newStringBuilder("Select ").append(activity.limitNumber).append(" photos").toString(), Toast.LENGTH_SHORT).show();
        }
        // Returning true consumes every event, including ones that change nothing, so the view's
        // own click handling never runs.
        return true;
    }
}
