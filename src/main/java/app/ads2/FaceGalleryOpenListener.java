/*
 * Starts GalleryActivityFace for a result, passing AppState.templatePhotoCount as "limit_number",
 * read at the moment of the click.
 */
package app.ads2;

import android.content.Intent;
import android.view.View;

import com.video.mvbitmagic.addface.GalleryActivityFace;
import com.video.mvbitmagic.templates.MainFaceActivity;

/**
 * Opens the face gallery, passing the selection limit.
 */
public class FaceGalleryOpenListener implements View.OnClickListener {
    public final MainFaceActivity activity;

    public FaceGalleryOpenListener(MainFaceActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, GalleryActivityFace.class);
        intent.putExtra("limit_number", AppState.templatePhotoCount);
        // The picked photos come back to the activity's onActivityResult under request code 256.
        activity.startActivityForResult(intent, 256);
    }
}
