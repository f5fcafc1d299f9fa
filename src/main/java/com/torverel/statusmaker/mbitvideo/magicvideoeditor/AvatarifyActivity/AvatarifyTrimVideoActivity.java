/*
 * Lets the user pick a segment of a video with the K4LVideoTrimmer view and then rescales the
 * trimmed clip with FFmpeg. onCreate configures the trimmer from intent extras; when the trimmer
 * reports its output through getResult, the activity shows the export overlay, records the clip as
 * sourcePath and runs TrimVideoTask, which builds the FFmpeg command and starts it through
 * execFFmpegMergeVideo. HideAndDeleteTask passes outputPath to AvatarifyVideoEditorActivity
 * through static fields, removes the intermediate clip and closes the screen, while onBackPressed
 * cancels the work and removes the clip.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.download.Utils;
import com.timqi.sectorprogressview.SectorProgressView;
import com.video.mvbitmagic.myad.GglAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

import app.video.callbacks.TrimExportCallback;
import app.video.callbacks.TrimLogCallback;
import app.video.callbacks.TrimStatisticsCallback;

public class AvatarifyTrimVideoActivity extends AppCompatActivity implements OnTrimVideoListener {
    public TrimVideoTask trimTask;
    public K4LVideoTrimmer trimmer;
    public Animation shakeAnimation;
    public ProgressDialog progressDialog;
    public RelativeLayout exportLayout;
    public String duration;
    public SectorProgressView progressView;
    public LinearLayout nativeAdLayout;
    /**
     * sourcePath is the trimmer's output clip, outputPath the FFmpeg result, and videoResolution
     * the scale filter value taken from the intent.
     */
    public String sourcePath, outputPath, videoResolution;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trim_video);
        Intent intent = getIntent();
        String videoPath = "";
        if (intent != null) {
            videoPath = intent.getStringExtra("EXTRA_VIDEO_PATH");
            duration = intent.getStringExtra("duration");
            videoResolution = intent.getStringExtra("video_resolution");
        }
        shakeAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.shake);
        exportLayout = findViewById(R.id.export_video);
        exportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the overlay has a click listener it consumes taps while export runs,
                // answering them with a shake instead of passing them to the views beneath.
                exportLayout.startAnimation(shakeAnimation);
            }
        });

        progressView = findViewById(R.id.subi2);
        TextView percent = findViewById(R.id.percent);
        nativeAdLayout = findViewById(R.id.Llnative);
        try {
            if (Utils.model != null && Utils.model.getVthumb() != null) {
                if (!isFinishing()) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressView.setPercent(0);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(this.getString(R.string.trimming_progress));


        trimmer = (K4LVideoTrimmer) findViewById(R.id.timeLine);
        if (trimmer != null && videoPath != null && !videoPath.trim().isEmpty()) {
            File f = new File(videoPath);
            if (f.exists()) {
                // Only an all-digit duration sets the limit; for example "30" gives 30, while
                // "30.5" leaves the trimmer's default.
                if (duration.matches("[0-9]+")) {
                    trimmer.setMaxDuration(Integer.valueOf(duration));
                }
                trimmer.setOnTrimVideoListener(this);
                if (new File(videoPath).exists()) {
                    trimmer.setVideoURI(Uri.fromFile(new File(videoPath)));
                } else {
                    Toast.makeText(this, "File is Corrupt", Toast.LENGTH_SHORT);
                }
            }

        }
    }

    public class TrimVideoTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
        }

        @Override
        public Void doInBackground(Void... params) {
            // Names the output file by the current time to the second.
            String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(Calendar.getInstance().getTime());
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
            stringBuilder.append("/");
            stringBuilder.append(getResources().getString(R.string.app_name) + "/.temp_trimmer");
            // mkdirs also creates the app_name folder when it does not exist yet.
            if (!new File(stringBuilder.toString()).exists()) {
                new File(stringBuilder.toString()).mkdirs();
            }
            stringBuilder.append("/video_trimer_");
            stringBuilder.append(timeStamp);
            stringBuilder.append(".mp4");
            // Arguments are joined with "&" and split back apart, so neither the paths nor the
            // resolution may contain "&"; a value such as scale=720:1280 stays one argument. Video
            // is re-encoded at that size while audio is copied unchanged.
            String command = "-i&" + sourcePath + "&-filter:v&scale=" + videoResolution + "&-c:a&copy&" + (stringBuilder.toString());
            String[] command2 = command.split("&");
            outputPath = stringBuilder.toString();
            if (command2.length != 0) {
                execFFmpegMergeVideo(command2);
            } else {
                Toast.makeText(getApplicationContext(), "Command Empty", Toast.LENGTH_SHORT).show();
            }
            // The task ends as soon as FFmpeg is launched, and completion is reported through
            // TrimExportCallback.
            return null;
        }
    }

    @SuppressLint("WrongConstant")
    public void execFFmpegMergeVideo(String[] cmd) {
        // The log and statistics callbacks are registered before launching so they receive this
        // run's output.
        Config.enableLogCallback(new TrimLogCallback(this));

        Config.enableStatisticsCallback(new TrimStatisticsCallback(this));

        long executionId = FFmpeg.executeAsync(cmd, new TrimExportCallback(this));
        Log.e("TAG", "execFFmpegMergeVideo executionId-" + executionId);
    }


    @Override
    public void getResult(Uri uri) {
        // View changes are posted with runOnUiThread because the thread that calls the trimmer
        // callback is not guaranteed to be the UI thread.
        this.progressDialog.cancel();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                exportLayout.setVisibility(View.VISIBLE);
                GglAd.getInstance().showNativeAd(AvatarifyTrimVideoActivity.this, nativeAdLayout);
            }
        });
        // The trimmer's clip becomes FFmpeg's input and is deleted once the work ends or is
        // abandoned.
        sourcePath = uri.getPath();
        trimTask = new TrimVideoTask();
        trimTask.execute();
    }


    /**
     * Bound to the looper of the thread creating the activity, the main thread, so posted
     * runnables run where views may be touched.
     */
    public Handler handler = new Handler(Looper.myLooper());
    public Runnable hideRunnable = new HideAndDeleteTask();

    public class HideAndDeleteTask implements Runnable {
        @SuppressLint("WrongConstant")
        @Override
        public void run() {
            // Removes any further queued copy of itself so the handoff runs once.
            handler.removeCallbacks(hideRunnable);
            // Static fields on AvatarifyVideoEditorActivity receive the trimmed flag and the
            // FFmpeg output path.
            AvatarifyVideoEditorActivity.isVideoTrimmed = true;
            AvatarifyVideoEditorActivity.trimmedVideoPath = outputPath;

            exportLayout.setVisibility(View.GONE);
            File file = new File(sourcePath);
            // Deletes the intermediate trimmer clip, and the scan runs only when the deletion
            // succeeded.
            if (file.exists() && file.delete()) {
                scanStorage();
            }
            finish();
        }
    }

    public void scanStorage() {
        // Requests a scan of the whole external storage root after a deletion; the completion
        // callback does nothing.
        MediaScannerConnection.scanFile(this, new String[]{Environment.getExternalStorageDirectory().toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While export is visible the user must confirm; the yes path calls FFmpeg.cancel because
        // cancelling trimTask alone would not stop a run that doInBackground has already launched.
        if (exportLayout.getVisibility() == View.VISIBLE) {
            final Dialog dialog = new Dialog(AvatarifyTrimVideoActivity.this);
            dialog.setContentView(R.layout.dialog_confirm_back);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    FFmpeg.cancel();
                    handler.removeCallbacks(hideRunnable);
                    try {
                        File file = new File(sourcePath);
                        if (file.exists() && file.delete()) {
                            scanStorage();
                        }
                        trimTask.cancel(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            });
            dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            // Before any trim result sourcePath is null, so new File throws NullPointerException,
            // which the catch absorbs before finish runs.
            try {
                File file = new File(sourcePath);
                if (file.exists() && file.delete()) {
                    scanStorage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }
    }
}
