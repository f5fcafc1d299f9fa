/*
 * Starts the MediaPlayer once it is prepared and marks the middle screen as playing. It runs from
 * this callback because start is only valid after preparation.
 */
package app.cutout.listeners2;

import android.media.MediaPlayer;

import com.video.mvbitmagic.templates.cut_out_body.MainActivity_CutOut_Midle;

public class MidlePreparedListener implements MediaPlayer.OnPreparedListener {
    private final MainActivity_CutOut_Midle activity;

    public MidlePreparedListener(MainActivity_CutOut_Midle mainActivity_CutOut_Midle) {
        this.activity = mainActivity_CutOut_Midle;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        activity.playing = true;
    }
}
