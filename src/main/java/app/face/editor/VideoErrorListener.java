/*
 * On any playback error, deletes the file at the activity's videoPath and closes the activity; the
 * error codes are not examined.
 */
package app.face.editor;

import android.media.MediaPlayer;

import com.video.mvbitmagic.addface.SaveActivityMediaEncoderFace;

import app.storage.FileUtils;

import java.io.File;

public class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final SaveActivityMediaEncoderFace activity;

    public VideoErrorListener(final SaveActivityMediaEncoderFace activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(final MediaPlayer mediaPlayer, final int n, final int n2) {
        // Runs before finish so the unplayable file does not stay on storage after the screen
        // closes.
        FileUtils.deleteRecursively(new File(this.activity.videoPath));
        this.activity.finish();
        // Returning true marks the error as handled for the player.
        return true;
    }
}
