/*
 * Starts playback as soon as the MediaPlayer reports it is prepared, then marks MainActivityType5
 * as playing. Starting in this callback matters because a MediaPlayer may only be started after
 * preparation.
 */
package app.cutout.listeners2;

import android.media.MediaPlayer;

import com.video.mvbitmagic.templates.cut_out_body.MainActivityType5;

import app.storage.AppConstants;

public class MainCutOutPreparedListener implements MediaPlayer.OnPreparedListener {
    private final MainActivityType5 activity;

    public MainCutOutPreparedListener(MainActivityType5 mainActivityType5) {
        this.activity = mainActivityType5;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        activity.isPlaying = true;
        String version = AppConstants.version;
    }
}
