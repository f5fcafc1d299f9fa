/*
 * Ignores every click; the activity passed in is neither stored nor used.
 */
package app.photo.listeners;

import android.view.View;

import com.video.mvbitmagic.PHOTO.photospiral.SaveAndShowActivity;

public class NoOpClickListener implements View.OnClickListener {

    public NoOpClickListener(SaveAndShowActivity activity) {
    }

    public void onClick(View view) {
    }
}
