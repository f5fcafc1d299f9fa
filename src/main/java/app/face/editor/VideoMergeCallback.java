/*
 * Handles the end of the video merge for SaveActivityMediaEncoderFace, and only a true result does
 * anything. It clears the busy flag the share buttons check, hides the progress view and resets
 * the temp video folder. Without intro_h.mp4 in the source effect folder, the merged output is
 * played in a loop and registered in the media store. With that file present, three ffmpeg-style
 * argument lists join both clips into final.mp4, and the activity runs them.
 */
package app.face.editor;

import app.media.util.MediaUtils;
import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.video.mvbitmagic.addface.SaveActivityMediaEncoderFace;

import app.storage.AppConstants;
import app.storage.FileUtils;
import app.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class VideoMergeCallback implements ConvertCallback {
    public final SaveActivityMediaEncoderFace activity;

    public VideoMergeCallback(final SaveActivityMediaEncoderFace activity) {
        this.activity = activity;
    }

    @Override
    public void onMergeFinished(final boolean b) {
        if (b) {
            // Lets the share listeners proceed; while this is true they only show a wait toast.
            AppConstants.enabled = false;
            // Color 0 is fully transparent, so the video surface shows through.
            this.activity.videoView.setBackgroundColor(0);
            try {
                this.activity.progressView.setVisibility(View.INVISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The temp folder is wiped and the folder tree recreated before new temp paths are
            // taken from it.
            FileUtils.deleteRecursively(new File(StoragePaths.getOutTempVideoDir()));
            StoragePaths.createFolders();
            StoragePaths.getOutTempVideoPath("join_temp.mp4");
            final String mvMagicPath = StoragePaths.getMvMagicPath("final.mp4");
            // Without an intro clip the merged video is shown as it is
            if (!FileUtils.fileExists(new StringBuilder().append(StoragePaths.getSourceEffectDir()).append("/intro_h.mp4").toString())) {
                // The merge output becomes videoPath, the path the share and error listeners read.
                this.activity.videoPath = this.activity.outputPath;
                this.activity.videoView.setVideoURI(Uri.fromFile(new File(this.activity.videoPath)));
                this.activity.videoView.setOnPreparedListener(new VideoPreparedListener(this.activity));
                this.activity.videoView.setOnCompletionListener(new VideoCompletionListener(this.activity));
                final File videoFile = new File(this.activity.videoPath);
                Objects.requireNonNull(this.activity);
                // Registering the video in the media store is best effort
                try {
                    final ContentValues values = new ContentValues(3);
                    values.put("title", "Magic Music");
                    values.put("mime_type", "video/mp4");
                    values.put("_data", videoFile.getAbsolutePath());
                    this.activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the insert throws, the media scanner is asked to index the file instead.
                    MediaScannerConnection.scanFile(this.activity, new String[]{videoFile.getAbsolutePath()},
                            new String[]{"video/mp4"}, null);
                }
                return;
            }
            final SaveActivityMediaEncoderFace activity = this.activity;
            final String outputPath = activity.outputPath;
            final String s = StoragePaths.getSourceEffectDir() + "/intro_h.mp4";
            // Skips the dialog when the activity is closing, so no dialog is attached to a window
            // that is going away.
            if (!activity.isFinishing()) {
                MediaUtils.showProgressDialog(activity, "making video", false).show();
            }
            // Both clips go to MPEG-TS and are then joined with the concat protocol
            final String outTempVideoPath2 = StoragePaths.getOutTempVideoPath("tab1.ts");
            final String outTempVideoPath3 = StoragePaths.getOutTempVideoPath("tab2.ts");
            // One argument per path, so paths with spaces (the "MV Magic" folder) stay whole.
            final String[] split = {"-i", outputPath, "-c", "copy", "-bsf:v", "h264_mp4toannexb", "-f", "mpegts", outTempVideoPath2};
            final String[] split2 = {"-i", s, "-c", "copy", "-bsf:v", "h264_mp4toannexb", "-f", "mpegts", outTempVideoPath3};
            // The concat protocol joins the files in the order listed, so the merged output comes
            // first and the intro_h clip follows.
            final String[] split3 = {"-i", "concat:" + outTempVideoPath2 + "|" + outTempVideoPath3, "-codec", "copy", mvMagicPath};
            final ArrayList commands = new ArrayList();
            commands.add(split);
            commands.add(split2);
            commands.add(split3);
            // The concat step reads both .ts files, so it must stay last in the list; the run
            // begins at index 0.
            activity.runCommandsSequentially(commands, 0, outputPath, mvMagicPath);
        }
    }
}
