/*
 * Once the preview video is prepared, this starts playback, marks the activity ready, runs its
 * playback setup and registers a listener that resizes the player frame.
 */
package app.ui.activity;

import android.media.MediaPlayer;

import com.video.mvbitmagic.FxMagic.PreviewVideoActivity;

public class PreviewPreparedListener implements MediaPlayer.OnPreparedListener {
    public final PreviewVideoActivity activity;

    public PreviewPreparedListener(PreviewVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mt) {
        activity.videoView.start();
        activity.ready = true;
        activity.setupPlayback();
        // The size listener is attached to the prepared player only after preparation.
        mt.setOnVideoSizeChangedListener(new VideoSizeListener(activity));
    }
}
