/*
 * Callback for the end of saving; a false result does nothing. On success it clears the
 * AppConstants.enabled flag that the save screen's buttons check and hides the progress content.
 * It then resets the temp output folders. When intro_h.mp4 is absent, it also plays the saved
 * video on a loop, may show the rate dialog and registers the file in the media store.
 */
package app.transform.click;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.video.mvbitmagic.templates.magic_new_transform_effect.SaveActivityMediaEncoder_Transform;

import app.ads2.ProcessCallback;
import app.storage.AppConstants;
import app.storage.FileUtils;
import app.storage.StoragePaths;

import java.io.File;

public class PostProcessCallback implements ProcessCallback {
   public final SaveActivityMediaEncoder_Transform activity;

   public PostProcessCallback(SaveActivityMediaEncoder_Transform activity) {
      this.activity = activity;
   }

   @Override
   public void onSaveResult(boolean success) {
      if (success) {
         AppConstants.enabled = false;
         // The visibility change is wrapped so that a failure here does not stop the cleanup and
         // playback steps below.
         try {
            activity.contentLayout.setVisibility(View.INVISIBLE);
         } catch (Exception e) {
            e.printStackTrace();
         }
         // The temp output directory is deleted and createFolders runs right after, so later
         // encodes find their folders again.
         FileUtils.deleteRecursively(new File(StoragePaths.getOutTempVideoDir()));
         StoragePaths.createFolders();
         activity.videoView.setBackgroundColor(Color.TRANSPARENT);
         if (!FileUtils.fileExists(StoragePaths.getSourceEffectDir() + "/intro_h.mp4")) {
            // videoPath is repointed to the temp result first, because the share and error
            // handlers read activity.videoPath.
            activity.videoPath = activity.tempVideoPath;
            activity.videoView.setVideoURI(Uri.fromFile(new File(activity.videoPath)));
            activity.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
               public void onPrepared(MediaPlayer mp) {
                  activity.videoView.start();
               }
            });
            activity.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
               public void onCompletion(MediaPlayer mp) {
                  activity.videoView.start();
               }
            });

            SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), 0);
            boolean shouldShowRateDialog = prefs.getBoolean("rate", false);
            // launchCount is static, so it counts successful saves across activity instances in
            // the process. While rate is false, every second save shows the dialog: the count goes
            // 1, then 2, which resets it to 0 and shows it.
            SaveActivityMediaEncoder_Transform.launchCount++;
            if (!shouldShowRateDialog && SaveActivityMediaEncoder_Transform.launchCount >= 2) {
               SaveActivityMediaEncoder_Transform.launchCount = 0;
               activity.rateHelper = activity.new RateDialog();
               if (!activity.isFinishing()) {
                  activity.rateHelper.showRateDialog(activity);
               }
            }
            // Register the saved video in the media store
            File file = new File(activity.videoPath);
            // If the insert throws, MediaScannerConnection.scanFile is used instead to get the
            // file indexed as video/mp4.
            try {
               ContentValues values = new ContentValues(3);
               values.put("title", "Magic Music");
               values.put("mime_type", "video/mp4");
               values.put("_data", file.getAbsolutePath());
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
