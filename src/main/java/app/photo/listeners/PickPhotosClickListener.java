/*
 * Opens the cut-body gallery picker for a result, passing AppState.width as the "limit_number"
 * extra. The result returns to the activity's onActivityResult under request code 21.
 */
package app.photo.listeners;

import android.content.Intent;
import android.view.View;

import app.slideshow.AppState;

import com.video.mvbitmagic.PHOTO.photospiral.GalleryActivityCutBody;
import com.video.mvbitmagic.PHOTO.photospiral.MainDesignPhotoActivity;

public class PickPhotosClickListener implements View.OnClickListener {
    public final MainDesignPhotoActivity activity;

    public PickPhotosClickListener(MainDesignPhotoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, GalleryActivityCutBody.class);
        intent.putExtra("limit_number", AppState.width);
        this.activity.startActivityForResult(intent, 21);
    }
}
