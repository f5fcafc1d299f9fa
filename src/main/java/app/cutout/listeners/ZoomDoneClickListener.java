/*
 * Confirms the zoom step. It calls the MediaUtils width and height lookups on the selected theme's
 * infor.txt, stores the activity's scale in ZoomState with the pan reset to zero, and closes with
 * RESULT_OK.
 */
package app.cutout.listeners;

import android.app.Activity;
import app.media.util.MediaUtils;

import android.content.Intent;
import android.view.View;

import app.ads2.AppState;
import app.storage.StoragePaths;

import com.video.mvbitmagic.templates.cut_body_keep_bg.ZoomBodyCutOutActivity_KeepBG;

public class ZoomDoneClickListener implements View.OnClickListener {

    public final ZoomBodyCutOutActivity_KeepBG activity;

    public ZoomDoneClickListener(ZoomBodyCutOutActivity_KeepBG activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MediaUtils.getImageWidth(1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
        MediaUtils.getImageHeight(1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");

        // ZoomState is static, so these values remain readable after this activity finishes. The
        // pan is always zeroed, so only the scale carries over.
        ZoomState.panX = 0.0f;
        ZoomState.panY = 0.0f;
        ZoomState.zoom = activity.scale;

        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
