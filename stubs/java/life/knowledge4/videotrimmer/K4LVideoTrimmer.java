package life.knowledge4.videotrimmer;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;

import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

import java.io.File;

/**
 * Stand-in for the k4l video trimmer view (the library is not served): a preview of the video and
 * a save button. Save cuts the first maxDuration seconds of the video (the whole video when no
 * maximum is set) through the mobile-ffmpeg stand-in into the cache folder and hands the new file
 * to the listener.
 */
public class K4LVideoTrimmer extends FrameLayout {
    public VideoView videoView;
    public TextView saveButton;
    public Uri source;
    public int maxDuration;
    public OnTrimVideoListener listener;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(-1, -1, Gravity.CENTER));
        saveButton = new TextView(context);
        saveButton.setText("Save");
        saveButton.setTextColor(Color.WHITE);
        saveButton.setBackgroundColor(Color.parseColor("#1E88E5"));
        saveButton.setPadding(40, 20, 40, 20);
        addView(saveButton, new LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END));
        saveButton.setOnClickListener(v -> trim());
    }

    public void setMaxDuration(int seconds) {
        maxDuration = seconds;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener l) {
        listener = l;
    }

    public void setVideoURI(Uri uri) {
        source = uri;
        videoView.setVideoURI(uri);
        videoView.start();
    }

    public void trim() {
        if (source == null) {
            return;
        }
        videoView.pause();
        saveButton.setEnabled(false);
        final File out = new File(getContext().getCacheDir(), "trim_" + System.currentTimeMillis() + ".mp4");
        String[] cmd = maxDuration > 0
                ? new String[]{"-i", source.getPath(), "-t", String.valueOf(maxDuration), "-c", "copy", out.getPath()}
                : new String[]{"-i", source.getPath(), "-c", "copy", out.getPath()};
        FFmpeg.executeAsync(cmd, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                saveButton.setEnabled(true);
                if (returnCode == 0 && listener != null) {
                    listener.getResult(Uri.fromFile(out));
                }
            }
        });
    }
}
