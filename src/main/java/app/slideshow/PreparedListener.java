/*
 * Starts playback as soon as the MediaPlayer reports that it is prepared. It then checks the
 * activity reference with Objects.requireNonNull, which throws if the reference is null.
 */
package app.slideshow;

import android.media.MediaPlayer;

import com.video.mvbitmagic.PHOTO.templates.PreviewVideoActivityAds;

import java.util.Objects;

public class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final PreviewVideoActivityAds activity;

    public PreparedListener(PreviewVideoActivityAds activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        Objects.requireNonNull(this.activity);
    }
}
