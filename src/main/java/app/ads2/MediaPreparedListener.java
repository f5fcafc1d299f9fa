/*
 * Starts a MediaPlayer as soon as it finishes preparing and marks the owning MainActivity as
 * playing.
 */
package app.ads2;

import android.media.MediaPlayer;

import com.video.mvbitmagic.templates.MainActivity;

public class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    public final MainActivity activity;

    public MediaPreparedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        // The flag is set only after start() returns, so it stays false if start throws.
        activity.playing = true;
    }
}
