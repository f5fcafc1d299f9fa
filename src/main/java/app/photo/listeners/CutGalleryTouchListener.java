/*
 * Handles touches on the picker's confirm button. It acts only when exactly limitNumber photos are
 * selected: it shrinks the button while pressed and starts SaveSelectedTask on release. Otherwise
 * a release shows a toast asking for that count.
 */
package app.photo.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.video.mvbitmagic.PHOTO.photospiral.GalleryActivityCutBody;

import app.media.util.MediaUtils;

public class CutGalleryTouchListener implements View.OnTouchListener {
    public final GalleryActivityCutBody cutActivity;
    public final ImageView imageView;

    public CutGalleryTouchListener(GalleryActivityCutBody cutActivity, ImageView imageView) {
        this.cutActivity = cutActivity;
        this.imageView = imageView;
    }

    public boolean onTouch(View view, MotionEvent event) {

        // The check is for equality. With limitNumber 3 and two photos selected, releasing shows
        // "Select 3 photos".
        if (GalleryActivityCutBody.selectedPaths.size() == this.cutActivity.limitNumber) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.imageView.setScaleX(0.8f);
                this.imageView.setScaleY(0.8f);
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                try {
                    this.imageView.setScaleX(1.0f);
                    this.imageView.setScaleY(1.0f);
                } catch (Exception exception) {
                }

                this.cutActivity.new SaveSelectedTask().execute();

            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            Toast.makeText(this.cutActivity.getApplicationContext(), MediaUtils.newStringBuilder("Select ").append(this.cutActivity.limitNumber).append(" photos").toString(), Toast.LENGTH_SHORT).show();
        }

        // Returning true consumes the down event, which is needed to receive the later up event.
        return true;
    }
}
