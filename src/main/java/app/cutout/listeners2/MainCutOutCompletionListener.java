/*
 * When the MediaPlayer finishes playback, sets MainActivity_CutOut's isPlaying flag to true and
 * writes a debug log entry. The player itself is not touched.
 */
package app.cutout.listeners2;

import android.media.MediaPlayer;
import android.util.Log;

import com.video.mvbitmagic.templates.cut_out_body.MainActivity_CutOut;

public class MainCutOutCompletionListener implements MediaPlayer.OnCompletionListener {
    private final MainActivity_CutOut activity;

    public MainCutOutCompletionListener(MainActivity_CutOut mainActivity_CutOut) {
        this.activity = mainActivity_CutOut;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.isPlaying = true;
        Log.d("xxx", "com");
    }
}
