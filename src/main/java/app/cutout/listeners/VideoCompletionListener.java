/*
 * Restarts the activity's video view each time the player reaches the end, so the saved video
 * plays in a loop.
 */
package app.cutout.listeners;

import android.media.MediaPlayer;

import com.video.mvbitmagic.templates.cut_body_keep_bg.SaveActivityMediaEncoder_KEEP_BG;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final SaveActivityMediaEncoder_KEEP_BG activity;

    public VideoCompletionListener(SaveActivityMediaEncoder_KEEP_BG activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        activity.videoView.start();
    }
}
