/*
 * When playback ends, clears the main activity's isPlaying flag, undoing what the prepared
 * listener set; the log line carries only a debug marker.
 */
package app.echo.listeners;

import android.media.MediaPlayer;
import android.util.Log;

import com.video.mvbitmagic.templates.echo_body.MainActivity_Echo_Body;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MainActivity_Echo_Body activity;
    public PlaybackCompletionListener(MainActivity_Echo_Body _activity) { this.activity = _activity; }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.isPlaying = false;
        Log.d("xxx", "com");
    }
}
