/*
 * Exit button for the video preview: it stops an unfinished download, releases the player, then
 * closes the activity.
 */
package app.slideshow;

import android.view.View;

import com.video.mvbitmagic.PHOTO.templates.PreviewVideoActivityAds;

public class ExitClickListener implements View.OnClickListener {
    public final PreviewVideoActivityAds activity;

    public ExitClickListener(PreviewVideoActivityAds activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VideoDownloadTask task = this.activity.downloadTask;
        // Only a download that has not finished is cancelled, so a completed file is kept; a null
        // task is skipped.
        if (task != null && !task.downloadFinished) {
            task.cancelDownload();
        }
        this.activity.releasePlayer();
        this.activity.finish();
    }
}
