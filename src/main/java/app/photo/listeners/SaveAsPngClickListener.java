/*
 * Starts the image cropper on the first path in AppState.paths with PNG output, and the crop
 * result returns to the activity. With no paths, the click does nothing.
 */
package app.photo.listeners;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import app.media.util.MediaUtils;
import app.slideshow.AppState;

import com.video.mvbitmagic.PHOTO.photospiral.MainDesignPhotoActivity;

import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;

public class SaveAsPngClickListener implements View.OnClickListener {
    public final MainDesignPhotoActivity activity;

    public SaveAsPngClickListener(MainDesignPhotoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (AppState.paths.size() > 0) {
            // Only the first path is cropped, even when several are stored.
            CropImage.ActivityBuilder cropBuilder = MediaUtils.createCropOptions(Uri.fromFile(new File(AppState.paths.get(0))));
            cropBuilder.setOutputCompressFormat(Bitmap.CompressFormat.PNG);
            cropBuilder.start(this.activity);
        }
    }
}
