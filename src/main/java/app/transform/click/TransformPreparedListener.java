/*
 * Starts the transform editor's preview as soon as the player is prepared and sets
 * activity.playing. TransformCompletionListener clears the flag again when playback ends.
 */
package app.transform.click;

import android.media.MediaPlayer;

import com.video.mvbitmagic.templates.magic_new_transform_effect.MainActivity_New_Transform;

public class TransformPreparedListener implements MediaPlayer.OnPreparedListener {
   public final MainActivity_New_Transform activity;

   public TransformPreparedListener(MainActivity_New_Transform activity) {
      this.activity = activity;
   }

   @Override
   public void onPrepared(MediaPlayer mediaPlayer) {
      mediaPlayer.start();
      activity.playing = true;
   }
}
