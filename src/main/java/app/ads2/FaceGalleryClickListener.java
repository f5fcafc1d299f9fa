package app.ads2;

import android.content.Intent;
import android.view.View;

import com.video.mvbitmagic.addface.GalleryActivityFace;
import com.video.mvbitmagic.templates.MainFaceActivity;

/**
 * Opens GalleryActivityFace with AppState.templatePhotoCount as "limit_number". The result returns to
 * the activity under request code 256.
 */
public class FaceGalleryClickListener implements View.OnClickListener {
    public final MainFaceActivity activity;

    public FaceGalleryClickListener(MainFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, GalleryActivityFace.class);
        intent.putExtra("limit_number", AppState.templatePhotoCount);
        activity.startActivityForResult(intent, 256);
    }
}
