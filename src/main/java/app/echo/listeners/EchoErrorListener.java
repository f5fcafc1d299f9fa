package app.echo.listeners;

import android.media.MediaPlayer;

import com.video.mvbitmagic.templates.echo_body.SaveActivityMediaEncoder_ECHO;

import java.io.File;

import app.storage.FileUtils;

// On a playback error, deletes the video and closes the activity.
public class EchoErrorListener implements MediaPlayer.OnErrorListener {

    public final SaveActivityMediaEncoder_ECHO activity;

    public EchoErrorListener(SaveActivityMediaEncoder_ECHO activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // The file at videoPath is deleted before the activity closes.
        FileUtils.deleteRecursively(new File(activity.videoPath));
        activity.finish();
        // Returning true marks the error as handled for the player.
        return true;
    }
}
