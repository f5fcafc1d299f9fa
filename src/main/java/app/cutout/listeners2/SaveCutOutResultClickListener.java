/*
 * Saves the edited cut-out. It renders the zoom screen's item layer to a bitmap and resizes it to
 * the theme's size from infor.txt. It then replaces AppState.thumbnails with that single bitmap
 * and closes with RESULT_OK.
 */
package app.cutout.listeners2;

import android.app.Activity;
import app.media.util.MediaUtils;
import app.common.FileChecker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.video.mvbitmagic.templates.cut_out_body.ZoomBodyCutOutActivity;

import app.ads2.AppState;
import app.storage.FileUtils;
import app.storage.StoragePaths;

public class SaveCutOutResultClickListener implements View.OnClickListener {
    private final ZoomBodyCutOutActivity activity;

    public SaveCutOutResultClickListener(ZoomBodyCutOutActivity zoomBodyCutOutActivity) {
        this.activity = zoomBodyCutOutActivity;
    }

    @Override
    public void onClick(View v) {
        int width = FileChecker.themeImageWidth(AppState.selectedTheme, new StringBuilder(), "/infor.txt", 1);
        int height = MediaUtils.getImageHeight(1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
        // If either size reads as 0, both fall back to 640. For example, 0 by 1080 becomes 640 by
        // 640.
        if (height == 0 || width == 0) {
            height = 640;
            width = 640;
        }

        Bitmap resultBitmap = FileUtils.resizeBitmap(
                FileUtils.toBitmap(activity.itemLayer),
                height,
                width);
        // Clearing first leaves exactly one bitmap in the list, which replaces the foreground that
        // CutOutPickCallback added.
        AppState.thumbnails.clear();
        AppState.thumbnails.add(resultBitmap);
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
    }
}
