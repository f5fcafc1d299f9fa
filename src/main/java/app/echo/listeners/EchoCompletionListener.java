/*
 * Completion callback that replays the result screen's videoView from the start each time it ends,
 * giving endless looping.
 */
package app.echo.listeners;

import android.media.MediaPlayer;

import com.video.mvbitmagic.templates.echo_body.SaveActivityMediaEncoder_ECHO;

// Restarts the video when it completes.
public class EchoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final SaveActivityMediaEncoder_ECHO activity;

    public EchoCompletionListener(SaveActivityMediaEncoder_ECHO activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Calling start on the VideoView after completion begins playback again from the start.
        activity.videoView.start();
    }
}
