/*
 * Handles the end of an encode run on the save screen. On success it clears the shared video state
 * and the busy flag, then rebuilds the output folders. It then either loops the encoded temp video
 * and adds it to the gallery, or merges it with an intro clip that is picked by orientation. On
 * failure it shows a message and closes the screen.
 */
package app.ui.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.storage.AppConstants;
import app.storage.FileUtils;
import app.storage.StoragePaths;
import app.ui.core.activity.encode.EncodeListener;

import com.video.mvbitmagic.FxMagic.SaveActivityMediaEncoder;

import java.io.File;

public class EncodeCallback implements EncodeListener {
    public final SaveActivityMediaEncoder encoder;

    public EncodeCallback(SaveActivityMediaEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void onEncodeFinished(boolean success) {
        if (success) {
            encoder.videoView.setBackgroundColor(0);
            SharedVideoState.thumbnails.clear();
            SharedVideoState.videoPath = "";
            SharedVideoState.outputPath = "";
            SharedVideoState.frameCount = 0;
            // Clearing this flag lets the share, back and delete listeners act again instead of
            // showing their wait message.
            AppConstants.enabled = false;
            // Hiding the progress view is guarded, so a failure there does not stop the cleanup
            // and playback steps that follow.
            try {
                encoder.progressView.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The temp output folder is deleted recursively and the folders are recreated before
            // any output path below is built.
            FileUtils.deleteRecursively(new File(StoragePaths.getOutTempVideoDir()));
            StoragePaths.createFolders();
            StoragePaths.getOutTempVideoPath("join_temp.mp4");
            String savePath = StoragePaths.getMvMagicPath("final.mp4");
            // Orientation 2 picks the intro_v.mp4 clip and any other value picks intro_h.mp4. For
            // example, the default orientation of 1 goes to the intro_h branches.
            if (SharedCaptureState.orientation == 2) {
                // If the intro clip is missing, the encoded temp video is used as the result
                // unchanged; if it exists, the two are merged into final.mp4.
                if (!FileUtils.fileExists(StoragePaths.getSourceEffectDir() + "/intro_v.mp4")) {
                    encoder.videoPath = encoder.tempVideoPath;
                    encoder.videoView.setVideoURI(Uri.fromFile(new File(encoder.videoPath)));
                    // Playback starts once the video is prepared and restarts at each completion,
                    // so the result loops.
                    encoder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            encoder.videoView.start();
                        }
                    });
                    encoder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            encoder.videoView.start();
                        }
                    });
                    // The rate dialog is offered only while the rate preference, stored in the
                    // preferences file named after the package, is unset or false, and never while
                    // the activity is finishing.
                    if (!encoder.getSharedPreferences(encoder.getPackageName(), 0).getBoolean("rate", false)) {
                        encoder.rateDialog = encoder.new ViewHelper();
                        if (!encoder.isFinishing()) {
                            encoder.rateDialog.showRateDialog();
                        }
                    }
                    // The gallery insert uses the temp path just copied into videoPath. The return
                    // then skips the merge call below.
                    encoder.insertVideoToGallery(new File(encoder.videoPath));
                    return;
                }
                // The merge takes the temp video first and the intro clip second, and writes to
                // the final.mp4 save path.
                encoder.mergeVideos(encoder.tempVideoPath, StoragePaths.getSourceEffectDir() + "/intro_v.mp4", savePath);
            } else if (!FileUtils.fileExists(StoragePaths.getSourceEffectDir() + "/intro_h.mp4")) {
                encoder.videoPath = encoder.tempVideoPath;
                encoder.videoView.setVideoURI(Uri.fromFile(new File(encoder.videoPath)));
                encoder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        encoder.videoView.start();
                    }
                });
                encoder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        encoder.videoView.start();
                    }
                });
                if (!encoder.getSharedPreferences(encoder.getPackageName(), 0).getBoolean("rate", false)) {
                    encoder.rateDialog = encoder.new ViewHelper();
                    if (!encoder.isFinishing()) {
                        encoder.rateDialog.showRateDialog();
                    }
                }
                encoder.insertVideoToGallery(new File(encoder.videoPath));
            } else {
                encoder.mergeVideos(encoder.tempVideoPath, StoragePaths.getSourceEffectDir() + "/intro_h.mp4", savePath);
            }
        } else {
            // On failure no shared state is reset and the busy flag is left as it was; the user
            // sees a short toast and the screen closes.
            Toast.makeText(encoder, "Can't make video", Toast.LENGTH_SHORT).show();
            encoder.finish();
        }
    }
}
