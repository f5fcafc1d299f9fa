/*
 * Handles touches on the gallery's continue button. With exactly selectLimit photos chosen, it
 * shrinks the button while pressed, then on release reads the theme's target size and opens the
 * crop screen for the first selected photo. Otherwise it reminds the user how many photos to pick.
 * The crop screen is started from the gallery activity, so its result returns there.
 */
package app.echo.listeners;

import app.common.FileChecker;

import com.theartofdev.edmodo.cropper.CropImage;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.video.mvbitmagic.templates.echo_body.GalleryActivity_ECHO_BODY;

import java.io.File;

import app.ads2.AppState;
import app.media.util.MediaUtils;
import app.storage.StoragePaths;

public class ProcessTouchListener implements View.OnTouchListener {
    public final GalleryActivity_ECHO_BODY gallery;
    public final ImageView thumbnail;
    public ProcessTouchListener(GalleryActivity_ECHO_BODY _gallery, ImageView thumbnail) {
        this.gallery = _gallery;
        this.thumbnail = thumbnail;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any count other than selectLimit, or an empty selection, only shows the toast on release;
        // the event is still consumed.
        if (GalleryActivity_ECHO_BODY.selectedPaths.size() != gallery.selectLimit || GalleryActivity_ECHO_BODY.selectedPaths.size() <= 0) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The message is built from selectLimit; for example, a limit of 5 gives "Select 5
                // photos".
                Toast.makeText(gallery.getApplicationContext(), MediaUtils.newStringBuilder("Select ").append(gallery.selectLimit).append(" photos").toString(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Shrink the button while pressed, start cropping the first photo on release
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                thumbnail.setScaleX(0.8f);
                thumbnail.setScaleY(0.8f);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                try {
                    // Full size is restored before launching; any exception here is ignored so
                    // cropping still starts.
                    thumbnail.setScaleX(1.0f);
                    thumbnail.setScaleY(1.0f);
                } catch (Exception e) {
                }
                // Both dimensions come from the selected theme's infor.txt; they are kept in
                // gallery fields and also set the crop aspect ratio below.
                gallery.targetWidth = FileChecker.themeImageWidth(AppState.selectedTheme, new StringBuilder(), "/infor.txt", 1);
                gallery.targetHeight = MediaUtils.getImageHeight(1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                CropImage.ActivityBuilder options = MediaUtils.createCropOptions(Uri.fromFile(new File(GalleryActivity_ECHO_BODY.selectedPaths.get(0))));
                options.setAspectRatio(gallery.targetWidth, gallery.targetHeight);
                options.start(gallery);
            }
        }
        // Returning true consumes every touch, so no click listener on this view ever fires.
        return true;
    }
}
