/*
 * Close handler for the preview screen: cancels a running download if one exists, releases the
 * player, then finishes the activity.
 */
package app.ads2;

import android.view.View;

import com.video.mvbitmagic.templates.PreviewVideoActivityAds;

public class PreviewCloseListener implements View.OnClickListener {

    public final PreviewVideoActivityAds ads;

    public PreviewCloseListener(PreviewVideoActivityAds ads) {

        this.ads = ads;
    }

    @Override
    public void onClick(View v) {

        if (ads.downloadTask != null) {
            ads.downloadTask.cancelDownload();
        }

        ads.releasePlayer();
        ads.finish();
    }
}
