/*
 * Writes each mobile-ffmpeg log message from the video editor to Logcat at error level under the
 * "mobile-ffmpeg" tag; the activity argument is not stored.
 */
package app.video.callbacks;

import android.util.Log;

import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyVideoEditorActivity;

public class EditorLogCallback implements LogCallback {

    public EditorLogCallback(AvatarifyVideoEditorActivity avatarifyVideoEditorActivity) {
    }

    @Override
    public void apply(LogMessage logMessage) {
        Log.e("mobile-ffmpeg", logMessage.getText());
    }
}
