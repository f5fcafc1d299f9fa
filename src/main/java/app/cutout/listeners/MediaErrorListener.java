/*
 * On any playback error of the saved video, deletes the file at videoPath and closes the save
 * screen.
 */
package app.cutout.listeners;

import android.media.MediaPlayer;

import app.storage.FileUtils;

import com.video.mvbitmagic.templates.cut_body_keep_bg.SaveActivityMediaEncoder_KEEP_BG;

import java.io.File;

public class MediaErrorListener implements MediaPlayer.OnErrorListener {

    public final SaveActivityMediaEncoder_KEEP_BG activity;

    public MediaErrorListener(SaveActivityMediaEncoder_KEEP_BG activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int i, int i2) {
        // The target passed to deleteRecursively is the video file itself, and it is removed
        // before finish, so a video that fails to play is not left on disk.
        FileUtils.deleteRecursively(new File(activity.videoPath));
        activity.finish();
        // Returning true marks the error as handled for the player.
        return true;
    }
}
