/*
 * Starts a download of the video at the player's current position, passing 1 with the package name
 * com.instagram.android and the label Instagram.
 */
package app.shortvideo.listeners;

import android.view.View;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyShortVideo.ActivityShortPlayer;

public class InstagramShareClickListener implements View.OnClickListener {
    public final ActivityShortPlayer player;

    public InstagramShareClickListener(ActivityShortPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // position must be a valid index into videos, or get throws IndexOutOfBoundsException.
        this.player.startDownload(this.player.videos.get(this.player.position).videourl, 1, "com.instagram.android", "Instagram");
    }
}
