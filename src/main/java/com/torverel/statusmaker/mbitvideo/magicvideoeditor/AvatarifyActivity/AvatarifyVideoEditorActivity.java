/*
 * Editor for one downloaded video. onCreate resets the trim flags, builds the views and the exit
 * dialog, and then downloads Utils.model's URL on a worker thread into the cache folder. Playback
 * is posted back to the main thread through handler. The trimmer hands its result back through the
 * static isVideoTrimmed and trimmedVideoPath, which onResume reads. Export runs FFmpeg
 * asynchronously, with log, statistics and completion callbacks that each hold this activity.
 * While the export overlay is visible, export is refused and back only shakes the overlay.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.download.Utils;

import app.video.callbacks.AnimatedClickListener;
import app.video.callbacks.EditorLogCallback;
import app.video.callbacks.EditorStatisticsCallback;
import app.video.callbacks.SaveVideoClickListener;
import app.video.callbacks.VideoExportCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Editor for the video chosen on the home screen (Utils.model): fetches it, plays it, trims it in
 * AvatarifyTrimVideoActivity and exports the result with FFmpeg into the app's folder, from where
 * the save screen takes it.
 */
public class AvatarifyVideoEditorActivity extends AppCompatActivity {
    /**
     * Set by AvatarifyTrimVideoActivity when a trim has finished, read once on resume.
     */
    public static boolean isVideoTrimmed = false;
    /**
     * The path of the trimmer's output file, which is read only when isVideoTrimmed is set.
     */
    public static String trimmedVideoPath;
    public Animation animation;
    /**
     * editorView is the export overlay, and its visibility is the "export running" state that
     * export and onBackPressed check. A visible saveButton makes back ask for confirmation before
     * leaving.
     */
    public View editorView, saveButton, loadingView;
    public Dialog exitDialog;
    public VideoView videoView;
    /**
     * sourcePath stays null until the download succeeds. It then holds the cached copy, and after
     * each trim it holds the trimmer's result. outputPath is set anew by each export.
     */
    public String sourcePath, outputPath;
    /**
     * This handler runs on the main thread. The download thread posts its result through it
     * because views may only be touched on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Hides the overlay, shows the save button and plays the exported file. It relies on export
     * having set outputPath first.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            editorView.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            play(outputPath);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_editor);
        // Static fields outlive an activity instance. Without this reset, a trim left over from an
        // earlier editor would replace this video on the first resume.
        isVideoTrimmed = false;
        trimmedVideoPath = null;
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        videoView = findViewById(R.id.editor_video);
        loadingView = findViewById(R.id.editor_loading);
        editorView = findViewById(R.id.editor_export_layout);
        editorView.setOnClickListener(new AnimatedClickListener(this));
        saveButton = findViewById(R.id.editor_save);
        saveButton.setOnClickListener(new SaveVideoClickListener(this));
        findViewById(R.id.editor_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.editor_trim).setOnClickListener(v -> openTrimmer());
        findViewById(R.id.editor_export).setOnClickListener(v -> export());

        exitDialog = new Dialog(this);
        exitDialog.setContentView(R.layout.dialog_editor_exit);
        exitDialog.findViewById(R.id.exit_save).setOnClickListener(new SaveVideoClickListener(this));
        exitDialog.findViewById(R.id.exit_leave).setOnClickListener(v -> {
            exitDialog.dismiss();
            finish();
        });

        // Without a chosen video the screen closes, and the return keeps the download from
        // starting.
        if (Utils.model == null) {
            finish();
            return;
        }
        final String url = Utils.model.getVurl();
        // The cache file is named after the model's id, so id 42 gives "status_42.mp4". Opening
        // the same video again writes over the same file.
        final File target = new File(getCacheDir(), "status_" + Utils.model.getId() + ".mp4");
        new Thread(() -> {
            // Network reads cannot run on the main thread, so the download runs on this worker
            // thread.
            boolean ok = download(url, target);
            handler.post(() -> {
                loadingView.setVisibility(View.GONE);
                if (ok) {
                    sourcePath = target.getPath();
                    play(sourcePath);
                } else {
                    Toast.makeText(this, "Video not available", Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }

    public static boolean download(String url, File target) {
        // try-with-resources closes both streams even when reading or writing fails. The copy goes
        // through an 8 KB buffer.
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream. Only the bytes actually read are written,
            // so a final chunk of 100 bytes writes 100 bytes, not 8192.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // The partly written file is deleted, so a failed download leaves nothing under the
            // target name.
            target.delete();
            return false;
        }
    }

    public void play(String path) {
        videoView.setVideoURI(Uri.fromFile(new File(path)));
        videoView.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before use, so a trim is applied exactly once even though onResume
        // runs again after later pauses.
        if (isVideoTrimmed) {
            isVideoTrimmed = false;
            sourcePath = trimmedVideoPath;
            play(sourcePath);
        }
    }

    /**
     * The trimmer keeps at most 30 seconds, the length of a status, scaled to 480 wide.
     */
    public void openTrimmer() {
        // There is nothing to trim until the download has set sourcePath.
        if (sourcePath == null) {
            return;
        }
        // The app's folder on external storage is created before the trimmer opens. mkdirs does
        // nothing when the folder already exists.
        new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).mkdirs();
        startActivity(new Intent(this, AvatarifyTrimVideoActivity.class)
                .putExtra("EXTRA_VIDEO_PATH", sourcePath)
                .putExtra("duration", "30")
                .putExtra("video_resolution", "480:-2"));
    }

    public void export() {
        // Export is ignored before the download finishes and while the overlay is showing, so this
        // method starts at most one FFmpeg job at a time.
        if (sourcePath == null || editorView.getVisibility() == View.VISIBLE) {
            return;
        }
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        folder.mkdirs();
        // The pattern yyyyMMdd_HHmmss gives the name one-second precision, so an export at
        // 14:05:09 ends in "_140509.mp4". Two exports in the same second get the same name.
        outputPath = new File(folder, "Status_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4").getPath();
        editorView.setVisibility(View.VISIBLE);
        videoView.pause();
        // Both callbacks are set on FFmpeg's global Config, so each export registers callbacks
        // that point to this instance.
        Config.enableLogCallback(new EditorLogCallback(this));
        Config.enableStatisticsCallback(new EditorStatisticsCallback(this));
        // "-c copy" copies the streams without re-encoding them. "+faststart" moves the index to
        // the front of the file so playback can start before the whole file is read. executeAsync
        // returns immediately, and VideoExportCallback receives the outcome.
        FFmpeg.executeAsync(new String[]{"-i", sourcePath, "-c", "copy", "-movflags", "+faststart", outputPath}, new VideoExportCallback(this));
    }

    @Override
    public void onBackPressed() {
        // Back has three cases. During an export it only shakes the overlay. After an export has
        // shown the save button it opens the exit dialog. Otherwise it leaves the screen.
        if (editorView.getVisibility() == View.VISIBLE) {
            editorView.startAnimation(animation);
        } else if (saveButton.getVisibility() == View.VISIBLE) {
            exitDialog.show();
        } else {
            finish();
        }
    }
}
