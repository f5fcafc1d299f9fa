/*
 * Shows a "Saving..." progress dialog, then starts the activity's SaveSpiralTask. This listener
 * does not close the dialog.
 */
package app.photo.listeners;

import android.view.View;

import app.media.util.MediaUtils;

import com.video.mvbitmagic.PHOTO.photospiral.MainDesignPhotoActivity;

public class SaveClickListener implements View.OnClickListener {
    public final MainDesignPhotoActivity activity;

    public SaveClickListener(MainDesignPhotoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {

        MediaUtils.showProgressDialog(this.activity, "Saving...", false).show();
        this.activity.new SaveSpiralTask().execute();
    }
}
