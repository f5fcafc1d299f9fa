/*
 * Playback-completion callback for the preview screen. Its only action is Objects.requireNonNull
 * on the activity, which throws NullPointerException if the listener was built with null.
 */
package app.slideshow;

import android.media.MediaPlayer;

import com.video.mvbitmagic.PHOTO.templates.PreviewVideoActivityAds;

import java.util.Objects;

public class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final PreviewVideoActivityAds activity;

    public CompletionListener(PreviewVideoActivityAds activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Objects.requireNonNull(this.activity);
    }
}
