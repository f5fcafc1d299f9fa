/*
 * Runs when the editor's mobile-ffmpeg export ends. On return code 0, it registers outputPath with
 * the media scanner as video/mp4 and posts hideRunnable on the editor's handler after 500 ms; any
 * other code does nothing.
 */
package app.video.callbacks;

import android.media.MediaScannerConnection;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyVideoEditorActivity;

import java.io.File;
import java.util.Objects;

public final class VideoExportCallback implements ExecuteCallback {
    public final AvatarifyVideoEditorActivity editor;

    @Override
    public final void apply(long executionId, int returnCode) {
        AvatarifyVideoEditorActivity videoEditor = this.editor;
        Objects.requireNonNull(videoEditor);
        if (returnCode == 0) {
            // With a null scan listener, hideRunnable is timed only by the fixed delay and not by
            // the scan finishing.
            MediaScannerConnection.scanFile(videoEditor.getApplicationContext(),
                    new String[]{new File(videoEditor.outputPath).getAbsolutePath()},
                    new String[]{"video/mp4"},
                    null);
            videoEditor.handler.postDelayed(videoEditor.hideRunnable, 500L);
        }
    }

    public VideoExportCallback(AvatarifyVideoEditorActivity editor) {
        this.editor = editor;
    }
}
