package app.cutout.listeners2;

import android.content.Intent;
import android.view.View;

import com.video.mvbitmagic.templates.cut_out_body.GalleryActivity_CutOut;
import com.video.mvbitmagic.templates.cut_out_body.MainActivity_CutOut_Midle;

import app.ads2.AppState;

/**
 * Same launch as the other gallery listener: it passes AppState.templatePhotoCount as "limit_number"
 * and waits for the result under request code 256.
 */
public class OpenGalleryButtonListener implements View.OnClickListener {
    private final MainActivity_CutOut_Midle activity;

    public OpenGalleryButtonListener(MainActivity_CutOut_Midle mainActivity_CutOut_Midle) {
        this.activity = mainActivity_CutOut_Midle;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, GalleryActivity_CutOut.class);
        intent.putExtra("limit_number", AppState.templatePhotoCount);
        activity.startActivityForResult(intent, 256);
    }
}
