/*
 * Opens the gallery for a result, with the shared template photo count as its limit extra. The
 * main activity gets the result back under request code 256.
 */
package app.ads2;

import android.content.Intent;
import android.view.View;

import com.video.mvbitmagic.templates.GalleryActivity;
import com.video.mvbitmagic.templates.MainActivity;

public class GalleryOpenClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public GalleryOpenClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent gallery = new Intent(activity, GalleryActivity.class);
        gallery.putExtra("limit_number", AppState.templatePhotoCount);
        activity.startActivityForResult(gallery, 256);
    }
}
