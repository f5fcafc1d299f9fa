/*
 * MediaPlayer prepared handler for the preview screen that starts playback as soon as the player
 * reports it is ready.
 */
package app.ads2;

import android.media.MediaPlayer;

import com.video.mvbitmagic.templates.PreviewVideoActivityAds;

public class PreviewPreparedListener implements MediaPlayer.OnPreparedListener {

    public final PreviewVideoActivityAds ads;

    public PreviewPreparedListener(PreviewVideoActivityAds ads) {

        this.ads = ads;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        mp.start();
    }
}
