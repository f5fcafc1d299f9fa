/*
 * When MainActivity's player reaches the end, sets the activity's playing flag to true and writes
 * a debug log line under tag "xxx".
 */
package app.ads2;

import android.media.MediaPlayer;
import android.util.Log;

import com.video.mvbitmagic.templates.MainActivity;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MainActivity activity;

    public VideoCompletionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.playing=true;
        Log.d("xxx","com");
    }
}
