/*
 * On any playback error on the save screen, this deletes the file at the activity's videoPath and
 * closes the activity, so a video that cannot be played is not left on disk.
 */
package app.transform.click;

import android.media.MediaPlayer;

import com.video.mvbitmagic.templates.magic_new_transform_effect.SaveActivityMediaEncoder_Transform;

import app.storage.FileUtils;

import java.io.File;

public class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
   public final SaveActivityMediaEncoder_Transform activity;

   public PlaybackErrorListener(SaveActivityMediaEncoder_Transform activity) {
      this.activity = activity;
   }

   @Override
   public boolean onError(MediaPlayer mp, int what, int extra) {
      FileUtils.deleteRecursively(new File(activity.videoPath));
      activity.finish();
      // Returning true marks the error as handled for the player.
      return true;
   }
}
