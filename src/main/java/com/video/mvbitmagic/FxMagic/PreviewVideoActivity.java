/*
 * Lays out a black full-screen page in code: a player frame centered in the root, with a bar of
 * four equal-width text buttons overlaid along the bottom. onCreate ends by calling mergeSegments,
 * which keeps the non-empty recorded segments, writes an ffmpeg concat list beside the output file
 * and runs ffmpeg in the background. When that succeeds, the callback stores the output in
 * videoPath and points the VideoView at it with the preview prepared and completion listeners.
 * setupPlayback reads videoPath, so it only gives a real size after the merge has finished. The
 * ready flag decides whether onResume and onPause touch the player.
 */
package com.video.mvbitmagic.FxMagic;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;

import app.storage.FileUtils;
import app.storage.StoragePaths;
import app.ui.activity.PreviewCompletionListener;
import app.ui.activity.PreviewDeleteClickListener;
import app.ui.activity.PreviewDiscardClickListener;
import app.ui.activity.PreviewPreparedListener;
import app.ui.activity.PreviewSaveClickListener;
import app.ui.activity.PreviewShareClickListener;
import app.ui.activity.SharedCaptureState;
import app.ui.activity.SharedVideoState;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

/**
 * Plays what CameraCaptureActivity recorded: its segments (SharedCaptureState.pathList) joined with
 * the guide clip's sound into one file. Save and Share hand that file to SaveActivityMediaEncoder;
 * Discard and Delete wipe the temp folder.
 */
public class PreviewVideoActivity extends Activity {
    /** True once the player is prepared; playback resumes with the activity only then. */
    public boolean ready;
    public VideoView videoView;
    public String videoPath;
    public View playerFrame;
    /** The size the player frame takes on screen. */
    public int videoWidth, videoHeight;
    public int screenWidth, screenHeight;
    public FrameLayout rootLayout;
    public LinearLayout buttonBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        rootLayout = new FrameLayout(this);
        rootLayout.setBackgroundColor(Color.BLACK);
        setContentView(rootLayout);

        FrameLayout frame = new FrameLayout(this);
        // The frame starts as a centered square, screenWidth on each side, until setupPlayback
        // gives it the video's aspect ratio.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(screenWidth, screenWidth);
        frameParams.gravity = Gravity.CENTER;
        frame.setLayoutParams(frameParams);
        playerFrame = frame;
        rootLayout.addView(frame);

        videoView = new VideoView(this);
        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        videoParams.gravity = Gravity.CENTER;
        videoView.setLayoutParams(videoParams);
        frame.addView(videoView);

        buttonBar = new LinearLayout(this);
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.08));
        barParams.gravity = Gravity.BOTTOM;
        buttonBar.setLayoutParams(barParams);
        rootLayout.addView(buttonBar);
        addButton("Discard", new PreviewDiscardClickListener(this));
        addButton("Delete", new PreviewDeleteClickListener(this));
        addButton("Share", new PreviewShareClickListener(this));
        addButton("Save", new PreviewSaveClickListener(this));

        // This runs last because the merge callback sets listeners on videoView, which must
        // already exist.
        mergeSegments();
    }

    private void addButton(String label, View.OnClickListener listener) {
        TextView button = new TextView(this);
        // Width 0 with weight 1 gives each of the four labels a quarter of the bar.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setText(label);
        button.setOnClickListener(listener);
        buttonBar.addView(button);
    }

    /**
     * Joins the recorded segments in order (ffmpeg's concat demuxer, stream copy) and lays the
     * guide clip's sound under them, then plays the result.
     */
    public void mergeSegments() {
        ArrayList<String> segments = new ArrayList<>();
        for (String path : SharedCaptureState.pathList) {
            // A missing file also has length 0, so both missing and empty segments are dropped
            // here.
            if (new File(path).length() > 0) {
                segments.add(path);
            }
        }
        // With no segments left there is nothing to join, so the page closes.
        if (segments.isEmpty()) {
            Toast.makeText(this, "Nothing was recorded", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        final String output = StoragePaths.getOutTempVideoPath("capture.mp4");
        // The list is written to the output's folder as segments.txt and overwritten on each run.
        String listPath = new File(new File(output).getParent(), "segments.txt").getPath();
        try (FileWriter writer = new FileWriter(listPath)) {
            for (String path : segments) {
                // Each line is "file '<path>'". A quote inside a path becomes '\'', which closes
                // the quote, adds an escaped quote and reopens it, so /a/it's.mp4 is written as
                // file '/a/it'\''s.mp4'.
                writer.write("file '" + path.replace("'", "'\\''") + "'\n");
            }
        } catch (Exception e) {
            Toast.makeText(this, "Can't make video", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String guide = StoragePaths.getSourceVideoPath(SharedVideoState.videoPath);
        String[] command;
        if (FileUtils.fileExists(guide)) {
            // -safe 0 lets the list hold absolute paths. The command takes video from the segments
            // and audio from the guide; the "?" makes the guide's audio optional. Video is copied
            // as is, audio is encoded to AAC, and -shortest ends the file at the shorter of the
            // two. -y overwrites the previous capture.mp4.
            command = new String[]{"-y", "-f", "concat", "-safe", "0", "-i", listPath, "-i", guide,
                    "-map", "0:v", "-map", "1:a?", "-c:v", "copy", "-c:a", "aac", "-shortest", output};
        } else {
            // With no guide clip, every stream of the joined segments is copied unchanged.
            command = new String[]{"-y", "-f", "concat", "-safe", "0", "-i", listPath, "-c", "copy", output};
        }
        FFmpeg.executeAsync(command, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                // The callback can arrive after the user has left the page, so a finishing
                // activity is not touched.
                if (isFinishing()) {
                    return;
                }
                // ffmpeg reports success as return code 0; any other code means no usable output.
                if (returnCode != 0) {
                    Toast.makeText(PreviewVideoActivity.this, "Can't make video", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // videoPath must be set before playback starts, because setupPlayback reads the
                // file at this path.
                videoPath = output;
                videoView.setOnPreparedListener(new PreviewPreparedListener(PreviewVideoActivity.this));
                videoView.setOnCompletionListener(new PreviewCompletionListener(PreviewVideoActivity.this));
                videoView.setVideoURI(Uri.fromFile(new File(videoPath)));
            }
        });
    }

    /**
     * Sizes the player frame to the video's aspect ratio within the screen width.
     */
    public void setupPlayback() {
        // A square frame is the fallback if the metadata can't be read.
        videoWidth = screenWidth;
        videoHeight = screenWidth;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            retriever.release();
            // The height is scaled to the screen width and keeps the aspect ratio. A 1280x720
            // video on a 1080 px wide screen gives 1080*720/1280 = 607. A missing value or a width
            // of 0 throws, and the square size stays.
            videoHeight = screenWidth * height / width;
        } catch (Exception ignored) {
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(videoWidth, videoHeight);
        params.gravity = Gravity.CENTER;
        playerFrame.setLayoutParams(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before preparation there is nothing to play, so start is skipped until ready is set.
        if (ready) {
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ready) {
            videoView.pause();
        }
    }
}
