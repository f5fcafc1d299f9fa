/*
 * Turns the image being zoomed into a single bitmap sized for the selected theme, hands it back
 * through AppState.thumbnails and closes the activity with RESULT_OK.
 */
package app.echo.listeners;

import android.app.Activity;
import app.media.util.MediaUtils;
import app.common.FileChecker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.video.mvbitmagic.templates.echo_body.ZoomBody_ECHO_Activity;

import app.ads2.AppState;
import app.storage.FileUtils;
import app.storage.StoragePaths;

public class SaveBitmapClickListener implements View.OnClickListener {
    public final ZoomBody_ECHO_Activity activity;
    public SaveBitmapClickListener(ZoomBody_ECHO_Activity _activity) { this.activity = _activity; }

    @Override
    public void onClick(View v) {
        // Both dimensions come from the theme's infor.txt, read through two different helpers.
        int imgWidth = FileChecker.themeImageWidth(AppState.selectedTheme, new StringBuilder(), "/infor.txt", 1);
        int imgHeight = MediaUtils.getImageHeight(1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
        // Fall back to a default size when the theme info is missing
        if (imgWidth == 0 || imgHeight == 0) {
            imgHeight = 640;
            imgWidth = 640;
        }
        // resizeBitmap receives the height before the width; with the fallback, both are 640.
        Bitmap bitmapE = FileUtils.resizeBitmap(FileUtils.loadBitmap(activity.imagePath), imgHeight, imgWidth);
        // Clearing first leaves exactly one bitmap in the shared list for the caller to read.
        AppState.thumbnails.clear();
        AppState.thumbnails.add(bitmapE);
        // Activity.RESULT_OK tells the caller to read AppState.thumbnails.
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
    }
}
