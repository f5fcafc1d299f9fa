/*
 * Closes the result screen on click. While AppConstants.enabled is set, it stays open and shows a
 * wait toast instead.
 */
package app.photo.listeners;

import android.view.View;
import android.widget.Toast;

import app.storage.AppConstants;

import com.video.mvbitmagic.PHOTO.photospiral.SaveAndShowActivity;

public class VideoCloseClickListener implements View.OnClickListener {
    public final SaveAndShowActivity activity;

    public VideoCloseClickListener(SaveAndShowActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (AppConstants.enabled) {
            Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
        } else {
            activity.finish();
        }
    }
}
