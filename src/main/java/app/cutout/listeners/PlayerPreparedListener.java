package app.cutout.listeners;

import android.media.MediaPlayer;

import com.video.mvbitmagic.templates.cut_body_keep_bg.MainActivity_CutOut_Keep_Bg;

/**
 * Fires when the music MediaPlayer finishes preparing. Starts playback
 * immediately and marks the activity's playing state.
 */
public class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    public final MainActivity_CutOut_Keep_Bg activity;

    public PlayerPreparedListener(MainActivity_CutOut_Keep_Bg activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback can only start once preparation has completed, so it starts here and the flag
        // is set after.
        mp.start();
        activity.playing = true;
    }
}
