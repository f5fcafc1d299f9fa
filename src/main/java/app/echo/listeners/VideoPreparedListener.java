package app.echo.listeners;

import android.media.MediaPlayer;

import com.video.mvbitmagic.templates.echo_body.SaveActivityMediaEncoder_ECHO;

/**
 * Starts the echo save screen's video as soon as it is prepared.
 */
public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final SaveActivityMediaEncoder_ECHO activity;

    public VideoPreparedListener(SaveActivityMediaEncoder_ECHO activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.videoView.start();
    }
}
