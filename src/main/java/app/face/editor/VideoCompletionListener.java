/*
 * Restarts the activity's videoView each time playback ends, so the result loops.
 * VideoMergeCallback installs it together with VideoPreparedListener.
 */
package app.face.editor;

import android.media.MediaPlayer;

import com.video.mvbitmagic.addface.SaveActivityMediaEncoderFace;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final SaveActivityMediaEncoderFace activity;

    public VideoCompletionListener(final SaveActivityMediaEncoderFace activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        this.activity.videoView.start();
    }
}
