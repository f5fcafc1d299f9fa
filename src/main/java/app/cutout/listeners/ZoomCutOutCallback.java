/*
 * Receives the segmentation result for the chosen photo and clears the temp slide folder. When a
 * foreground was produced, it replaces the shared AppState bitmap lists with that foreground and
 * its mask and opens the zoom screen for a result. With no foreground, it cancels and closes the
 * gallery. The loading dialog is dismissed after either branch.
 */
package app.cutout.listeners;

import app.media.util.MediaUtils;

import android.app.Activity;
import android.content.Intent;

import app.ads2.AppState;
import app.storage.FileUtils;
import app.storage.StoragePaths;

import com.video.mvbitmagic.templates.cut_body_keep_bg.GalleryActivity_CutOut_Keep_Bg;
import com.video.mvbitmagic.templates.cut_body_keep_bg.ZoomBodyCutOutActivity_KeepBG;

import lib.segment.callback.ResultCallback;
import h.m.c.e.image.BitmapPair;

import java.io.File;

public class ZoomCutOutCallback implements ResultCallback {

    public final GalleryActivity_CutOut_Keep_Bg activity;

    public ZoomCutOutCallback(GalleryActivity_CutOut_Keep_Bg activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object o) {

        BitmapPair result = (BitmapPair) o;

        try {
            FileUtils.deleteRecursively(new File(StoragePaths.getOutSlideTempDir()));
            StoragePaths.createFolders();

            if (result.foreground != null) {
                // Both lists are cleared first, so each holds exactly one entry at index 0: the
                // foreground in thumbnails and the mask in frameBitmaps.
                AppState.frameBitmaps.clear();
                AppState.thumbnails.clear();
                AppState.thumbnails.add(result.foreground);
                AppState.frameBitmaps.add(result.mask);

                Intent intent = new Intent(activity, ZoomBodyCutOutActivity_KeepBG.class);
                // Request code 338 is the request that the zoom screen's done button answers with
                // RESULT_OK.
                activity.startActivityForResult(intent, 338);
            } else {
                activity.setResult(Activity.RESULT_CANCELED, new Intent());
                activity.finish();
            }

            MediaUtils.dismissLoadingDialog();
        } catch (Exception ignored) {
        }
    }
}
