/*
 * Prepared callback for the cut-out screen's media player that starts playback and records it in
 * the activity's isPlaying field.
 */
package app.cutout.listeners2;

import android.media.MediaPlayer;

import com.video.mvbitmagic.templates.cut_out_body.MainActivity_CutOut;

import app.storage.AppConstants;

// Starts playback once the media is prepared.
public class MediaPreparedCutOutListener implements MediaPlayer.OnPreparedListener {

    public final MainActivity_CutOut activity;

    public MediaPreparedCutOutListener(MainActivity_CutOut activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Runs only once the player reports it is prepared, so start() is never called on an
        // unprepared player; isPlaying is set right after start is requested.
        player.start();
        activity.isPlaying = true;
        String v = AppConstants.version;
    }
}
