/*
 * Marks the transform editor's preview as stopped when its MediaPlayer reaches the end.
 * TransformPreparedListener sets the flag, so together the two keep activity.playing in step with
 * the player.
 */
package app.transform.click;

import android.media.MediaPlayer;

import com.video.mvbitmagic.templates.magic_new_transform_effect.MainActivity_New_Transform;

public class TransformCompletionListener implements MediaPlayer.OnCompletionListener {
   public final MainActivity_New_Transform activity;

   public TransformCompletionListener(MainActivity_New_Transform activity) {
      this.activity = activity;
   }

   @Override
   public void onCompletion(MediaPlayer mediaPlayer) {
      // The flag is cleared here, since playback has stopped.
      activity.playing = false;
   }
}
