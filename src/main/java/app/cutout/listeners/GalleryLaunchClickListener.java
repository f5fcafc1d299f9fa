/*
 * Opens the gallery picker from the main screen and waits for its result. The main activity
 * receives that result under request code 256. It sends AppState.templatePhotoCount under the
 * "limit_number" key, so both the key and the code must match the receiving side.
 */
package app.cutout.listeners;

import android.content.Intent;
import android.view.View;

import com.video.mvbitmagic.templates.cut_body_keep_bg.GalleryActivity_CutOut_Keep_Bg;
import com.video.mvbitmagic.templates.cut_body_keep_bg.MainActivity_CutOut_Keep_Bg;

import app.ads2.AppState;

/**
 * Launches the {@link GalleryActivity_CutOut_Keep_Bg} picker for a result,
 * passing AppState.templatePhotoCount as the selection limit.
 */
public class GalleryLaunchClickListener implements View.OnClickListener {

    public final MainActivity_CutOut_Keep_Bg activity;

    public GalleryLaunchClickListener(MainActivity_CutOut_Keep_Bg activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, GalleryActivity_CutOut_Keep_Bg.class);
        intent.putExtra("limit_number", AppState.templatePhotoCount);
        activity.startActivityForResult(intent, 256);
    }
}
