/*
 * Starts playback once the player is prepared and sets the main activity's isPlaying flag, which
 * the completion listener later resets to false.
 */
package app.echo.listeners;

import android.media.MediaPlayer;

import com.video.mvbitmagic.templates.echo_body.MainActivity_Echo_Body;

public class MainPreparedListener implements MediaPlayer.OnPreparedListener {
    public final MainActivity_Echo_Body main;
    public MainPreparedListener(MainActivity_Echo_Body _main) { this.main = _main; }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        main.isPlaying = true;
    }
}
