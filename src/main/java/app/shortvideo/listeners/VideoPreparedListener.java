/*
 * Hides the player's progress overlay once a video is prepared, printing any exception from that
 * call instead of letting it escape the MediaPlayer callback.
 */
package app.shortvideo.listeners;

import android.media.MediaPlayer;
import android.view.View;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyShortVideo.ActivityShortPlayer;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final ActivityShortPlayer player;

    public VideoPreparedListener(ActivityShortPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            this.player.progressLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
