/*
 * Runs when the trim activity's mobile-ffmpeg run ends. On return code 0, it registers outputPath
 * with the media scanner as video/mp4 and posts hideRunnable after 500 ms; any other code does
 * nothing.
 */
package app.video.callbacks;

import android.media.MediaScannerConnection;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyTrimVideoActivity;

import java.io.File;
import java.util.Objects;

public final class TrimExportCallback implements ExecuteCallback {
    public final AvatarifyTrimVideoActivity activity;

    @Override
    public final void apply(long executionId, int returnCode) {
        AvatarifyTrimVideoActivity trimActivity = activity;
        Objects.requireNonNull(trimActivity);
        if (returnCode == 0) {
            // With a null scan listener, hideRunnable is timed only by the 500 ms delay and not by
            // the scan finishing.
            MediaScannerConnection.scanFile(trimActivity.getApplicationContext(),
                    new String[]{new File(trimActivity.outputPath).getAbsolutePath()},
                    new String[]{"video/mp4"},
                    null);
            trimActivity.handler.postDelayed(trimActivity.hideRunnable, 500L);
        }
    }

    public TrimExportCallback(AvatarifyTrimVideoActivity activity) {
        this.activity = activity;
    }
}
