package app.cutout.listeners;

import com.theartofdev.edmodo.cropper.CropImage;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.video.mvbitmagic.templates.cut_body_keep_bg.GalleryActivity_CutOut_Keep_Bg;

import java.io.File;

import app.ads2.AppState;
import app.media.util.MediaUtils;
import app.storage.StoragePaths;

/**
 * Touch handler for the image button of the gallery. Once the selection is
 * full, the view shrinks on press; on release the target size is read from
 * the theme's infor.txt and cropping starts for the first selected photo.
 * Otherwise the user is asked to select the required number of photos.
 */
public class ProcessTouchListener implements View.OnTouchListener {

    public final GalleryActivity_CutOut_Keep_Bg activity;
    public final ImageView imageView;

    public ProcessTouchListener(GalleryActivity_CutOut_Keep_Bg activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Acts only when exactly selectLimit photos are chosen. Any other count shows the toast
        // instead.
        if (GalleryActivity_CutOut_Keep_Bg.selectedPaths.size() == activity.selectLimit) {

            // Press feedback: the view shrinks to 80% on down and returns to full size on up.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                imageView.setScaleX(0.8f);
                imageView.setScaleY(0.8f);
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                try {
                    imageView.setScaleX(1.0f);
                    imageView.setScaleY(1.0f);
                } catch (Exception e) {
                }

                // Width and height both come from the theme's infor.txt and become the fixed
                // output size of the crop.
                activity.targetWidth = MediaUtils.getImageWidth(1, StoragePaths.getSourceEffectPath(AppState.selectedTheme + "/infor.txt"));
                activity.targetHeight = MediaUtils.getImageHeight(1, StoragePaths.getSourceEffectPath(AppState.selectedTheme + "/infor.txt"));

                // Only the first selected photo is cropped here.
                Uri sourceUri = Uri.fromFile(new File(
                        GalleryActivity_CutOut_Keep_Bg.selectedPaths.get(0)));
                CropImage.ActivityBuilder cropOptions = MediaUtils.createCropOptions(sourceUri);
                cropOptions.setAspectRatio(activity.targetWidth, activity.targetHeight);
                cropOptions.start(activity);
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            Toast.makeText(activity.getApplicationContext(),
                    "Select " + activity.selectLimit + " photos",
                    Toast.LENGTH_SHORT).show();
        }

        // Every event is consumed, so no click listener on this view ever fires.
        return true;
    }
}
