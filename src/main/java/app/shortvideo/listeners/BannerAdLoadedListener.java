/*
 * Reacts to a finished load of the shared video list on the list screen: it sets up the banner ad
 * once, when videos first exist, and refreshes the list adapter on every result.
 */
package app.shortvideo.listeners;

import android.widget.LinearLayout;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyShortVideo.ActivityShortVideoList;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.download.Constant;

public class BannerAdLoadedListener implements Constant.DownloadCallback {
    public final ActivityShortVideoList activity;

    public BannerAdLoadedListener(ActivityShortVideoList activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success) {
        // Setting loaded before the banner call keeps later results from adding a second banner.
        if (Constant.videos.size() > 0 && !this.activity.loaded) {
            this.activity.loaded = true;
            ActivityShortVideoList activity = this.activity;
            activity.setupBannerAd(activity, (LinearLayout) activity.findViewById(R.id.banner));
        }
        this.activity.adapter.notifyDataSetChanged();
    }
}
