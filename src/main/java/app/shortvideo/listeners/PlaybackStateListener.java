/*
 * Handles a playback-state change on the player screen by resetting one list cell: it stops that
 * cell's video, brings back its thumbnail and hides its play icon.
 */
package app.shortvideo.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyShortVideo.ActivityShortPlayer;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import app.playback.callbacks.PlaybackCallback;

public class PlaybackStateListener implements PlaybackCallback {
    public final ActivityShortPlayer player;

    public PlaybackStateListener(ActivityShortPlayer player) {
        this.player = player;
    }

    @Override
    public void onPlaybackChanged(boolean adVisible, int value) {
        int index;
        // A visible ad shows the progress overlay and targets the first visible child; otherwise
        // the second visible child is reset.
        if (adVisible) {
            this.player.progressLayout.setVisibility(View.VISIBLE);
            index = 0;
        } else {
            index = 1;
        }

        ActivityShortPlayer player = this.player;
        // getChildAt returns null when fewer children exist; the resulting exception is caught and
        // printed instead of propagating out of the callback.
        try {
            View childAt = player.recyclerView.getChildAt(index);
            VideoView videoView = childAt.findViewById(R.id.video_view);
            ImageView imgThumb = childAt.findViewById(R.id.img_thumb);
            ImageView imgPlay = childAt.findViewById(R.id.img_play);

            videoView.stopPlayback();
            imgThumb.animate().alpha(1.0f).start();
            imgPlay.animate().alpha(0.0f).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
