/*
 * Watches info events from a video's MediaPlayer: it exposes the player through a shared array,
 * turns on looping, and on the first rendered frame fades out the thumbnail and hides the progress
 * overlay.
 */
package app.shortvideo.listeners;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyShortVideo.ActivityShortPlayer;

public class VideoInfoRenderListener implements MediaPlayer.OnInfoListener {
    public final ActivityShortPlayer player;
    public final MediaPlayer[] players;
    public final ImageView thumbView;

    public VideoInfoRenderListener(ActivityShortPlayer player, MediaPlayer[] players, ImageView thumbView) {
        this.player = player;
        this.players = players;
        this.thumbView = thumbView;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Storing mp on every event lets whoever holds the array reach the live player; the array
        // needs at least one slot.
        this.players[0] = mp;
        mp.setLooping(true);
        if (what != MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            return false;
        }
        this.thumbView.animate().alpha(0.0f).setDuration(200L).start();
        try {
            this.player.progressLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false tells MediaPlayer the event was not handled here.
        return false;
    }
}
