/*
 * Result callback for the echo encoder. On failure it does nothing. On success it clears the
 * shared enabled flag that the share listeners check, hides the progress indicator, deletes the
 * temp video folder and remakes the folders. Then, only when the effect folder has no intro_h.mp4,
 * it plays the encoded video in a loop. It also counts finished encodes in the static openCount to
 * show a rate dialog, and registers the file in the MediaStore.
 */
package app.echo.listeners;

import android.content.ContentValues;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.video.mvbitmagic.templates.echo_body.SaveActivityMediaEncoder_ECHO;

import java.io.File;

import app.storage.AppConstants;
import app.storage.FileUtils;
import app.storage.StoragePaths;
import app.echo.ui.render.MediaCallback;

// Called when encoding finishes. If successful: shows the video, sets up the completion
// loop, requests a rating every 2 openings if no rating given, and adds the video to
// the MediaStore.
public class EchoMediaCallback implements MediaCallback {

    public final SaveActivityMediaEncoder_ECHO activity;

    public EchoMediaCallback(SaveActivityMediaEncoder_ECHO activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            // Clearing enabled first is what lets InstagramShareListener and ShareVideoListener
            // share instead of showing their wait toast.
            AppConstants.enabled = false;
            try {
                // A failure here is only logged, so cleanup and playback still go on.
                activity.progressIndicator.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The temp folder is removed and the folder layout is then rebuilt, so later steps
            // find the expected directories.
            FileUtils.deleteRecursively(new File(StoragePaths.getOutTempVideoDir()));
            StoragePaths.createFolders();
            activity.videoView.setBackgroundColor(0);
            // If intro_h.mp4 exists, the callback stops here, and videoPath, playback, the rate
            // prompt and MediaStore registration are all skipped.
            if (!FileUtils.fileExists(StoragePaths.getSourceEffectDir() + "/intro_h.mp4")) {
                activity.videoPath = activity.encodedVideoPath;
                activity.videoView.setVideoURI(Uri.fromFile(new File(activity.videoPath)));
                // These listeners replace any set on the video view earlier, so playback starts as
                // soon as the file is prepared and restarts after each end.
                activity.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        activity.videoView.start();
                    }
                });
                activity.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        activity.videoView.start();
                    }
                });
                // "rate" is read from private preferences named after the package and defaults to
                // false when absent.
                boolean rate = activity.getSharedPreferences(activity.getPackageName(), 0).getBoolean("rate", false);
                SaveActivityMediaEncoder_ECHO.openCount = SaveActivityMediaEncoder_ECHO.openCount + 1;
                // openCount goes up on every successful encode that reaches this point and is
                // reset when the dialog is offered. From 0, the first success gives 1 and no
                // dialog; the second gives 2, shows it and resets to 0. Once "rate" is true, the
                // count keeps growing and no dialog is shown.
                if (!rate && SaveActivityMediaEncoder_ECHO.openCount >= 2) {
                    SaveActivityMediaEncoder_ECHO.openCount = 0;
                    activity.rateDialog = activity.new RateDialog();
                    if (!activity.isFinishing())
                        activity.rateDialog.showRateDialog(activity);
                }
                File file = new File(activity.videoPath);
                try {
                    ContentValues values = new ContentValues(3);
                    values.put("title", "Magic Music");
                    values.put("mime_type", "video/mp4");
                    values.put("_data", file.getAbsolutePath());
                    // If the direct insert throws, the catch asks the media scanner to index the
                    // same path as video/mp4 instead.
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
