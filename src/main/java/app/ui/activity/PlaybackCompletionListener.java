/*
 * When the capture screen's media player finishes, this listener logs the player's duration and
 * marks the renderer's media as ready.
 */
package app.ui.activity;

import android.media.MediaPlayer;
import android.util.Log;

import com.video.mvbitmagic.FxMagic.CameraCaptureActivity;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final CameraCaptureActivity.FrameRenderer captureRecord;

    public PlaybackCompletionListener(CameraCaptureActivity.FrameRenderer captureRecord) {
        this.captureRecord = captureRecord;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The logged text is a comma followed by the duration value, for example ",15000".
        Log.d("time_video_complite", new StringBuilder(",").append(captureRecord.activity.mediaPlayer.getDuration()).toString());
        captureRecord.mediaReady = true;
    }
}
