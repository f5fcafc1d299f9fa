/*
 * MediaPlayer completion handler for the preview screen; it keeps the activity reference but takes
 * no action when playback reaches the end.
 */
package app.ads2;

import android.media.MediaPlayer;

import com.video.mvbitmagic.templates.PreviewVideoActivityAds;

public class PreviewCompletionListener implements MediaPlayer.OnCompletionListener {

    public final PreviewVideoActivityAds ads;

    public PreviewCompletionListener(PreviewVideoActivityAds ads) {

        this.ads = ads;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Nothing to do when playback completes.
    }
}
