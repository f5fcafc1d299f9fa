/*
 * Restarts the encoder screen's video view each time playback completes, so the preview keeps
 * looping.
 */
package app.ads2;

import android.media.MediaPlayer;

import com.video.mvbitmagic.templates.SaveActivityMediaEncoder;

public class EncoderCompletionListener implements MediaPlayer.OnCompletionListener {

    public final SaveActivityMediaEncoder encoder;

    public EncoderCompletionListener(SaveActivityMediaEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.encoder.videoView.start();
    }
}
