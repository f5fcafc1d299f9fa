/*
 * On playback completion, sets MainActivity_CutOut_Midle's playing flag to true and logs a debug
 * line. It does for the middle screen what MainCutOutCompletionListener does for the main one.
 */
package app.cutout.listeners2;

import android.media.MediaPlayer;
import android.util.Log;

import com.video.mvbitmagic.templates.cut_out_body.MainActivity_CutOut_Midle;

public class MidleCompletionListener implements MediaPlayer.OnCompletionListener {
    private final MainActivity_CutOut_Midle activity;

    public MidleCompletionListener(MainActivity_CutOut_Midle mainActivity_CutOut_Midle) {
        this.activity = mainActivity_CutOut_Midle;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.playing = true;
        Log.d("xxx", "com");
    }
}
