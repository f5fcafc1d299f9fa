/*
 * Starts the activity's video view as soon as the player reports it is prepared, so the preview
 * begins playing without a tap.
 */
package app.cutout.listeners;

import android.media.MediaPlayer;

import com.video.mvbitmagic.templates.cut_body_keep_bg.SaveActivityMediaEncoder_KEEP_BG;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final SaveActivityMediaEncoder_KEEP_BG activity;

    public VideoPreparedListener(SaveActivityMediaEncoder_KEEP_BG activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.videoView.start();
    }
}
