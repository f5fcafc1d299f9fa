/*
 * Reacts to the end of a conversion on the save screen, and does nothing when the result is a
 * failure. On success it clears the AppConstants.enabled flag and hides the screen's progress
 * view. It then deletes the temporary output folder and calls StoragePaths.createFolders. Unless
 * intro_h.mp4 exists in the source effect folder, it plays tempVideoPath in a loop in the screen's
 * video view and adds that file to the media store. All of this state lives in the public fields
 * of the SaveActivityMediaEncoder passed to the constructor.
 */
package app.ads2;

import android.app.Activity;
import android.content.ContentValues;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.video.mvbitmagic.templates.SaveActivityMediaEncoder;

import java.io.File;
import java.util.Objects;

import app.storage.AppConstants;
import app.storage.FileUtils;
import app.storage.StoragePaths;

/**
 * Holds the save screen whose public views and paths each successful result changes.
 */
public class ConvertResultHandler implements TaskCallback {

    public final SaveActivityMediaEncoder encoder;

    public ConvertResultHandler(SaveActivityMediaEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void onConvertResult(boolean success) {
        if (success) {
            // The flag is cleared before the early return below, so it is false on every
            // successful result.
            AppConstants.enabled = false;
            // The guard keeps a failure while hiding the view from skipping the folder cleanup and
            // playback that follow.
            try {
                this.encoder.progressView.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            File file = new File(StoragePaths.getOutTempVideoDir());
            // The temporary output folder is removed along with its contents before
            // StoragePaths.createFolders runs.
            FileUtils.deleteRecursively(file);
            StoragePaths.createFolders();

            this.encoder.videoView.setBackgroundColor(0);
            // If this file exists, the handler stops here, with no playback and no media-store
            // entry.
            if (FileUtils.fileExists(StoragePaths.getSourceEffectDir() + "/intro_h.mp4")) {
                return;
            }
            // From here on, videoPath is the file that is both played and registered below.
            this.encoder.videoPath = this.encoder.tempVideoPath;
            this.encoder.videoView.setVideoURI(Uri.fromFile(new File(this.encoder.videoPath)));
            this.encoder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    ConvertResultHandler.this.encoder.videoView.start();
                }
            });
            // Starting again when playback completes makes the preview loop for as long as the
            // view lives.
            this.encoder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ConvertResultHandler.this.encoder.videoView.start();
                }
            });

            boolean isRated = this.encoder.getSharedPreferences(this.encoder.getPackageName(), 0).getBoolean("rate", false);
            Activity resolverHost = this.encoder;
            File videoFile = new File(this.encoder.videoPath);
            Objects.requireNonNull(resolverHost);
            try {
                // The new row gets a title, the mp4 mime type and the file's absolute path in the
                // DATA column.
                ContentValues values = new ContentValues(3);
                values.put("title", "Magic Music");
                values.put("mime_type", "video/mp4");
                values.put(MediaStore.MediaColumns.DATA, videoFile.getAbsolutePath());
                Uri uri = resolverHost.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
                // If the insert throws, the same file is passed to the media scanner with the same
                // mime type and no completion callback.
                MediaScannerConnection.scanFile(resolverHost, new String[]{videoFile.getAbsolutePath()},
                        new String[]{"video/mp4"}, null);
            }
        }
    }
}
