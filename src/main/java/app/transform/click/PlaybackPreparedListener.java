/*
 * Starts the save screen's videoView as soon as the player reports it is prepared, so the video
 * plays once setVideoURI has loaded it.
 */
package app.transform.click;

import android.media.MediaPlayer;

import com.video.mvbitmagic.templates.magic_new_transform_effect.SaveActivityMediaEncoder_Transform;

public class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
   public final SaveActivityMediaEncoder_Transform activity;

   public PlaybackPreparedListener(SaveActivityMediaEncoder_Transform activity) {
      this.activity = activity;
   }

   @Override
   public void onPrepared(MediaPlayer mp) {
      activity.videoView.start();
   }
}
