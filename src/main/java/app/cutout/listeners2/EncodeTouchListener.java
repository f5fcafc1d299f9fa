/*
 * Drives the gallery's continue button. The touch is rejected with a toast unless exactly
 * limitNumber photos are selected. Otherwise the button shrinks while pressed and, on release,
 * starts an image crop of the first selected photo. The crop's aspect ratio comes from the
 * selected theme's infor.txt, and the width and height are also kept on the activity.
 */
package app.cutout.listeners2;

import app.common.FileChecker;

import app.media.util.MediaUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.video.mvbitmagic.templates.cut_out_body.GalleryActivity_CutOut;

import app.ads2.AppState;
import app.storage.StoragePaths;

import java.io.File;

public class EncodeTouchListener implements View.OnTouchListener {
    private final GalleryActivity_CutOut activity;
    private final ImageView scaleView;

    public EncodeTouchListener(GalleryActivity_CutOut galleryActivity, ImageView imageView) {
        this.activity = galleryActivity;
        this.scaleView = imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any other count, including zero when limitNumber is 0, shows a toast on release and
        // consumes the touch.
        if (GalleryActivity_CutOut.selectedPaths.size() != activity.limitNumber
                || GalleryActivity_CutOut.selectedPaths.size() <= 0) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Toast.makeText(
                        activity.getApplicationContext(),
                        "Select " + activity.limitNumber + " photos",
                        Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        // Pressing scales the button to 80% in both directions, and the release branch below
        // restores it to full size.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scaleView.setScaleX(0.8f);
            scaleView.setScaleY(0.8f);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            try {
                scaleView.setScaleX(1.0f);
                scaleView.setScaleY(1.0f);
            } catch (Exception e) {
            }

            // Both sizes are read from the selected theme's infor.txt. They are stored on the
            // activity as well as used for the aspect ratio below.
            activity.targetWidth = FileChecker.themeImageWidth(
                    AppState.selectedTheme,
                    new StringBuilder(),
                    "/infor.txt",
                    1);
            activity.targetHeight = MediaUtils.getImageHeight(
                    1,
                    StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");

            // Only selectedPaths.get(0) is cropped. The list cannot be empty here because the size
            // check above passed.
            CropImage.ActivityBuilder cropOptions = MediaUtils.createCropOptions(
                    Uri.fromFile(new File(GalleryActivity_CutOut.selectedPaths.get(0))));
            cropOptions.setAspectRatio(activity.targetWidth, activity.targetHeight);
            cropOptions.start(activity);
        }
        // Returning true consumes every event, including ACTION_DOWN, so this view keeps receiving
        // the rest of the gesture up to ACTION_UP.
        return true;
    }
}
