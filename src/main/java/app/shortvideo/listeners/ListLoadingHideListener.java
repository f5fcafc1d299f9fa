/*
 * Ends the loading state of the list screen when a load result arrives: it hides the Lottie
 * progress view and refreshes the adapter, whether or not the load succeeded.
 */
package app.shortvideo.listeners;

import android.view.View;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyShortVideo.ActivityShortVideoList;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.download.Constant;

public class ListLoadingHideListener implements Constant.DownloadCallback {
    public final ActivityShortVideoList activity;

    public ListLoadingHideListener(ActivityShortVideoList activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success) {
        this.activity.lottie_progress.setVisibility(View.GONE);
        this.activity.adapter.notifyDataSetChanged();
    }
}
