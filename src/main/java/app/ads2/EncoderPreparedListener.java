/*
 * Starts the encoder screen's video view once the media player has prepared its source, because
 * playback cannot begin before that.
 */
package app.ads2;

import android.media.MediaPlayer;

import com.video.mvbitmagic.templates.SaveActivityMediaEncoder;

public class EncoderPreparedListener implements MediaPlayer.OnPreparedListener {

    public final SaveActivityMediaEncoder encoder;

    public EncoderPreparedListener(SaveActivityMediaEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.encoder.videoView.start();
    }
}
