/*
 * Runs when the encoder reports that saving has ended, and does nothing unless the save completed.
 * It clears the encoding flag, hides the progress view and wipes the temp video folder before
 * recreating folders. Unless an intro clip exists in the effect folder, it then points the preview
 * at the finished video with auto-start and looping, may show a rate prompt, and records the file
 * in the media store.
 */
package app.cutout.listeners;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import app.render.gl.SaveFinishedCallback;
import app.storage.AppConstants;
import app.storage.FileUtils;
import app.storage.StoragePaths;

import com.video.mvbitmagic.templates.cut_body_keep_bg.SaveActivityMediaEncoder_KEEP_BG;

import java.io.File;

public class VideoSaveCallback implements SaveFinishedCallback {

    public final SaveActivityMediaEncoder_KEEP_BG activity;

    public VideoSaveCallback(SaveActivityMediaEncoder_KEEP_BG activity) {
        this.activity = activity;
    }

    @Override
    public void onSaveFinished(boolean isComplete) {
        if (isComplete) {
            // Clearing this flag unblocks the save, share and Instagram buttons, which refuse to
            // act while it is true.
            AppConstants.enabled = false;

            // The try keeps a failure to hide the progress view from stopping the steps below.
            try {
                activity.progressView.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The temp video directory is deleted first and createFolders runs after it.
            FileUtils.deleteRecursively(new File(StoragePaths.getOutTempVideoDir()));
            StoragePaths.createFolders();

            // code phat video
            activity.videoView.setBackgroundColor(0x00000000);

            String path = StoragePaths.getSourceEffectDir() + "/intro_h.mp4";
            // When intro_h.mp4 exists in the effect folder, none of the playback, rating or
            // media-store steps below run.
            if (!FileUtils.fileExists(path)) {
                // From here on, videoPath is the finished temp video; the share, Instagram and
                // error listeners read this field.
                activity.videoPath = activity.tempVideoPath;
                activity.videoView.setVideoURI(Uri.fromFile(new File(activity.videoPath)));
                MediaPlayer.OnPreparedListener eventListener = new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(final MediaPlayer mp) {
                        activity.videoView.start();
                    }
                };
                activity.videoView.setOnPreparedListener(eventListener);
                MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer arg0) {
                        activity.videoView.start();
                    }
                };
                activity.videoView.setOnCompletionListener(completionListener);
                SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
                boolean isRate = sharedPreferences.getBoolean("rate", false);
                // launchCount is static, so it grows across completed saves in the process. With
                // "rate" unset, the first save gives 1 and no prompt, and the second gives 2,
                // shows the prompt and resets the count to 0. Once "rate" is true, the count keeps
                // rising and no prompt appears.
                int launchCount = ++SaveActivityMediaEncoder_KEEP_BG.launchCount;
                if (!isRate && launchCount >= 2) {
                    SaveActivityMediaEncoder_KEEP_BG.launchCount = 0;
                    activity.rateDialog = activity.new RateDialog();
                    // Showing a window on a finishing activity can fail, so the dialog is skipped
                    // then; the counter has already been reset.
                    if (!activity.isFinishing()) {
                        activity.rateDialog.showRateDialog(activity);
                    }
                }

                // register the saved video with the media store
                File file = new File(activity.videoPath);
                try {
                    ContentValues values = new ContentValues(3);
                    values.put("title", "Magic Music");
                    values.put("mime_type", "video/mp4");
                    values.put("_data", file.getAbsolutePath());
                    // The row stores the title, the MIME type and the absolute path in the _data
                    // column. If the insert throws, MediaScannerConnection scans the file instead
                    // so it still gets indexed.
                    activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                } catch (Exception e) {
                    e.printStackTrace();
                    MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()},
                            new String[]{"video/mp4"}, null);
                }
            }
        }
    }
}
