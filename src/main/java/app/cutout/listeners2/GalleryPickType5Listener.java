/*
 * Click listener on the Type5 screen that opens the shared gallery for a result, with the photo
 * cap read from shared app state.
 */
package app.cutout.listeners2;

import android.content.Intent;
import android.view.View;

import com.video.mvbitmagic.templates.GalleryActivity;
import com.video.mvbitmagic.templates.cut_out_body.MainActivityType5;

import app.ads2.AppState;

// Opens GalleryActivity to pick photos.
public class GalleryPickType5Listener implements View.OnClickListener {

    public final MainActivityType5 activity;

    public GalleryPickType5Listener(MainActivityType5 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // templatePhotoCount is passed to the gallery as its "limit_number" extra.
        intent.putExtra("limit_number", AppState.templatePhotoCount);
        // Results arrive in the activity's onActivityResult under request code 256, and the cap is
        // fixed in the intent when the click is handled.
        activity.startActivityForResult(intent, 256);
    }
}
