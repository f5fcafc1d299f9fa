/*
 * Starts the activity's videoView as soon as the video is loaded, so the merged result plays
 * without a tap. VideoMergeCallback installs it.
 */
package app.face.editor;

import android.media.MediaPlayer;

import com.video.mvbitmagic.addface.SaveActivityMediaEncoderFace;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final SaveActivityMediaEncoderFace activity;

    public VideoPreparedListener(final SaveActivityMediaEncoderFace activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        this.activity.videoView.start();
    }
}
