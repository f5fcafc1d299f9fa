package app.cutout.listeners;

import android.media.MediaPlayer;
import android.util.Log;

import com.video.mvbitmagic.templates.cut_body_keep_bg.MainActivity_CutOut_Keep_Bg;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final MainActivity_CutOut_Keep_Bg activity;

    public PlaybackCompletionListener(MainActivity_CutOut_Keep_Bg activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // On completion the playing flag is cleared, and the player is not restarted here.
        activity.playing = false;
        Log.d("xxx", "com");
    }
}
