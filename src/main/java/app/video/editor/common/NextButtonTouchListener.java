package app.video.editor.common;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.video.mvbitmagic.templates.GalleryActivity;

/**
 * The gallery's next button: shrinks while pressed; on release loads the selected photos when
 * exactly as many as the theme takes are chosen, otherwise asks for that many.
 */
public class NextButtonTouchListener implements View.OnTouchListener {
    public final GalleryActivity activity;
    public final ImageView button;

    public NextButtonTouchListener(GalleryActivity activity, ImageView button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            button.setScaleX(0.8f);
            button.setScaleY(0.8f);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            button.setScaleX(1f);
            button.setScaleY(1f);
            if (GalleryActivity.selectedPaths.size() == activity.selectionLimit) {
                activity.new ImageLoadTask().execute();
            } else {
                Toast.makeText(activity, "Select " + activity.selectionLimit + " photos", Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }
}
