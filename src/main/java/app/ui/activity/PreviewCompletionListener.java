/*
 * Sets the preview activity's ready flag when its media player reaches the end of the video. The
 * prepared listener sets the same flag.
 */
package app.ui.activity;

import android.media.MediaPlayer;

import com.video.mvbitmagic.FxMagic.PreviewVideoActivity;

public class PreviewCompletionListener implements MediaPlayer.OnCompletionListener {
    public final PreviewVideoActivity activity;

    public PreviewCompletionListener(PreviewVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.ready = true;
    }
}
