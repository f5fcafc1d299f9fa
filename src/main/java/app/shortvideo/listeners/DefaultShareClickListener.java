/*
 * Starts a download of the current video with 0 as the second argument and empty strings, unlike
 * the chooser and app listeners, which pass 1.
 */
package app.shortvideo.listeners;

import android.view.View;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyShortVideo.ActivityShortPlayer;

public class DefaultShareClickListener implements View.OnClickListener {
    public final ActivityShortPlayer player;

    public DefaultShareClickListener(ActivityShortPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        this.player.startDownload(this.player.videos.get(this.player.position).videourl, 0, "", "");
    }
}
