/*
 * Completion callback for the Type5 screen's media player that writes the activity's public
 * isPlaying field and writes a debug log line.
 */
package app.cutout.listeners2;

import android.media.MediaPlayer;
import android.util.Log;

import com.video.mvbitmagic.templates.cut_out_body.MainActivityType5;

// Sets the activity's flag and logs when playback completes.
public class MediaCompletionType5Listener implements MediaPlayer.OnCompletionListener {

    public final MainActivityType5 activity;

    public MediaCompletionType5Listener(MainActivityType5 activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.isPlaying = true;
        // The tag "xxx" is also used by the share listener's log call, so filtering on it shows
        // both.
        Log.d("xxx", "com");
    }
}
