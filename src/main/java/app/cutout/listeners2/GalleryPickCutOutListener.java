/*
 * Click listener on the cut-out screen that opens the cut-out gallery for a result, with the photo
 * cap read from shared app state.
 */
package app.cutout.listeners2;

import android.content.Intent;
import android.view.View;

import com.video.mvbitmagic.templates.cut_out_body.GalleryActivity_CutOut;
import com.video.mvbitmagic.templates.cut_out_body.MainActivity_CutOut;

import app.ads2.AppState;

// Opens GalleryActivity_CutOut to pick photos.
public class GalleryPickCutOutListener implements View.OnClickListener {

    public final MainActivity_CutOut activity;

    public GalleryPickCutOutListener(MainActivity_CutOut activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, GalleryActivity_CutOut.class);
        // templatePhotoCount is passed to the cut-out gallery as its "limit_number" extra.
        intent.putExtra("limit_number", AppState.templatePhotoCount);
        // Request code 256 is the value the activity's onActivityResult must test to pick up the
        // chosen photos; the cap is copied into the intent at click time.
        activity.startActivityForResult(intent, 256);
    }
}
