/*
 * Writes each mobile-ffmpeg log message from the trim screen to Logcat at error level under the
 * "mobile-ffmpeg" tag; the activity argument is not kept.
 */
package app.video.callbacks;

import android.util.Log;

import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyTrimVideoActivity;

public class TrimLogCallback implements LogCallback {

    public TrimLogCallback(AvatarifyTrimVideoActivity avatarifyTrimVideoActivity) {
    }

    @Override
    public void apply(LogMessage logMessage) {
        Log.e("mobile-ffmpeg", logMessage.getText());
    }
}
