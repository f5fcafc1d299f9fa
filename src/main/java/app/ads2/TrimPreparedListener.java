/*
 * Once the trim activity's player is prepared, playback starts from the activity's startPosition
 * instead of from the beginning.
 */
package app.ads2;

import android.media.MediaPlayer;

import com.video.mvbitmagic.templates.TrimMusicActicity;

public class TrimPreparedListener implements MediaPlayer.OnPreparedListener {
    public final TrimMusicActicity activity;

    public TrimPreparedListener(TrimMusicActicity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // Seeking is only valid once the player is prepared, which is why it happens in this
        // callback.
        activity.mediaPlayer.seekTo(activity.startPosition);
        activity.mediaPlayer.start();

    }
}
