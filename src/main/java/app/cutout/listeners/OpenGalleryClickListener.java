package app.cutout.listeners;

import android.content.Intent;
import android.view.View;

import com.video.mvbitmagic.templates.cut_body_keep_bg.GalleryActivity_CutOut_Keep_Bg;
import com.video.mvbitmagic.templates.cut_body_keep_bg.MainActivity_CutOut_Keep_Bg;

import app.ads2.AppState;

/**
 * Opens {@link GalleryActivity_CutOut_Keep_Bg} for a result, passing
 * AppState.templatePhotoCount as the selection limit.
 */
public class OpenGalleryClickListener implements View.OnClickListener {

    public final MainActivity_CutOut_Keep_Bg activity;

    public OpenGalleryClickListener(MainActivity_CutOut_Keep_Bg activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, GalleryActivity_CutOut_Keep_Bg.class);
        // templatePhotoCount is sent under "limit_number" as the selection limit, and the result
        // arrives with request code 256.
        intent.putExtra("limit_number", AppState.templatePhotoCount);
        activity.startActivityForResult(intent, 256);
    }
}
