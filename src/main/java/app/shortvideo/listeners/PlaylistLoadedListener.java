/*
 * When a load result arrives, it points the player's list at the shared Constant.videos and
 * refreshes the player's adapter, regardless of the success flag.
 */
package app.shortvideo.listeners;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyShortVideo.ActivityShortPlayer;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.download.Constant;

public class PlaylistLoadedListener implements Constant.DownloadCallback {
    public final ActivityShortPlayer player;

    public PlaylistLoadedListener(ActivityShortPlayer player) {
        this.player = player;
    }

    @Override
    public void onResult(boolean success) {
        // Only the reference is assigned, so later changes to Constant.videos also appear in the
        // player's list.
        this.player.videos = Constant.videos;
        this.player.adapter.notifyDataSetChanged();
    }
}
