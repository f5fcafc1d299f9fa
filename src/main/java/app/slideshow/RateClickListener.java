/*
 * Click handler on the preview screen: it shows a wait toast until the video is ready, then hands
 * a store details link to the system.
 */
package app.slideshow;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.storage.AppConstants;

import com.video.mvbitmagic.PHOTO.templates.PreviewVideoActivityAds;

/**
 * Opens the Play Store once the preview video is ready.
 */
public class RateClickListener implements View.OnClickListener {
    public final PreviewVideoActivityAds activity;

    public RateClickListener(PreviewVideoActivityAds activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // While the activity's videoReady flag is false, a click only shows a short toast and
        // returns.
        if (!this.activity.videoReady) {
            PreviewVideoActivityAds previewVideoActivityAds = this.activity;
            Toast.makeText(previewVideoActivityAds, "Please waiting..", Toast.LENGTH_SHORT).show();
            return;
        }
        String str = AppConstants.version;
        // An ACTION_VIEW intent with an https URI lets the system pick an app that can show the
        // page.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="));
        this.activity.startActivity(intent);
    }
}
