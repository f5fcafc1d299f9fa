/*
 * When the media player reports an error, deletes the file at the encoder screen's video path and
 * closes that screen.
 */
package app.ads2;

import android.media.MediaPlayer;

import com.video.mvbitmagic.templates.SaveActivityMediaEncoder;

import java.io.File;

import app.storage.FileUtils;

public class EncoderErrorListener implements MediaPlayer.OnErrorListener {

    public final SaveActivityMediaEncoder encoder;

    public EncoderErrorListener(SaveActivityMediaEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        File file = new File(this.encoder.videoPath);
        FileUtils.deleteRecursively(file);
        this.encoder.finish();
        // Returning true marks the error as handled, so MediaPlayer does not follow it with a
        // completion callback.
        return true;
    }
}
