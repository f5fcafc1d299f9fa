/*
 * Handles the segmentation result for a picked gallery photo. It first resets the temp slide
 * folder. It then either cancels the gallery when no foreground was cut out, or stores the
 * foreground and opens the zoom editor. The loading dialog is dismissed on both of these paths.
 */
package app.cutout.listeners2;

import android.app.Activity;
import app.media.util.MediaUtils;

import android.content.Intent;

import com.video.mvbitmagic.templates.cut_out_body.GalleryActivity_CutOut;
import com.video.mvbitmagic.templates.cut_out_body.ZoomBodyCutOutActivity;

import app.ads2.AppState;
import app.storage.FileUtils;
import app.storage.StoragePaths;
import h.m.c.e.image.BitmapPair;
import lib.segment.callback.ResultCallback;

import java.io.File;

public class CutOutPickCallback implements ResultCallback {
    private final GalleryActivity_CutOut galleryActivity;

    public CutOutPickCallback(GalleryActivity_CutOut galleryActivity) {
        this.galleryActivity = galleryActivity;
    }

    @Override
    public void onResult(Object obj) {
        BitmapPair result = (BitmapPair) obj;
        try {
            // The temp directory is deleted and recreated before either branch, so no file from an
            // earlier pick is left in it.
            FileUtils.deleteRecursively(new File(StoragePaths.getOutSlideTempDir()));
            StoragePaths.createFolders();

            // A null foreground leaves nothing to edit, so the gallery returns RESULT_CANCELED
            // with an empty intent and closes.
            if (result.foreground == null) {
                galleryActivity.setResult(Activity.RESULT_CANCELED, new Intent());
                galleryActivity.finish();
                MediaUtils.dismissLoadingDialog();
                return;
            }

            // The foreground is appended to the shared AppState.thumbnails list.
            // SaveCutOutResultClickListener later clears that list and stores the edited bitmap in
            // its place.
            AppState.thumbnails.add(result.foreground);

            Intent intent = new Intent(galleryActivity, ZoomBodyCutOutActivity.class);
            // Request code 338 tags the zoom editor's result when it comes back to the gallery.
            galleryActivity.startActivityForResult(intent, 338);
            MediaUtils.dismissLoadingDialog();
        } catch (Exception e) {
        }
    }
}
