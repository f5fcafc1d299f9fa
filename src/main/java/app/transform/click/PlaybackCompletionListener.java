/*
 * Restarts the save screen's videoView whenever playback reaches the end, so the finished video
 * loops. The MediaPlayer argument is ignored and the view is started directly.
 */
package app.transform.click;

import android.media.MediaPlayer;

import com.video.mvbitmagic.templates.magic_new_transform_effect.SaveActivityMediaEncoder_Transform;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
   public final SaveActivityMediaEncoder_Transform activity;

   public PlaybackCompletionListener(SaveActivityMediaEncoder_Transform activity) {
      this.activity = activity;
   }

   @Override
   public void onCompletion(MediaPlayer mp) {
      activity.videoView.start();
   }
}
