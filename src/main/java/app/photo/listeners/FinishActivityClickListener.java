/*
 * Closes the editing activity by finishing it when its view is clicked.
 */
package app.photo.listeners;

import android.view.View;

import com.video.mvbitmagic.PHOTO.photospiral.MainDesignPhotoActivity;

public class FinishActivityClickListener implements View.OnClickListener {
    public final MainDesignPhotoActivity activity;

    public FinishActivityClickListener(MainDesignPhotoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
