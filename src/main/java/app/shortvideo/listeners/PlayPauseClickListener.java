/*
 * Toggles playback of one video view on each tap and fades its play icon to match, so the icon
 * shows while paused and hides while playing.
 */
package app.shortvideo.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyShortVideo.ActivityShortPlayer;

public class PlayPauseClickListener implements View.OnClickListener {
    public final VideoView videoView;
    public final ImageView playIcon;

    public PlayPauseClickListener(ActivityShortPlayer player, VideoView videoView, ImageView playIcon) {
        this.videoView = videoView;
        this.playIcon = playIcon;
    }

    @Override
    public void onClick(View view) {
        // isPlaying alone picks the branch, so a view that has not started yet counts as paused
        // and the tap starts it.
        if (this.videoView.isPlaying()) {
            this.playIcon.animate().alpha(1.0f).start();
            this.videoView.pause();
        } else {
            this.playIcon.animate().alpha(0.0f).start();
            this.videoView.start();
        }
    }
}
