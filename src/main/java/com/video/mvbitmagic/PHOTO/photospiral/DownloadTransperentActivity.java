/*
 * Shows a circular percentage indicator on a blank screen and starts a background download for the
 * name given in the source_link extra. The name is checked first. A name containing a slash or
 * backslash, or equal to "." or "..", closes the screen before any download starts. Otherwise a
 * URL is built from the name and its ".ip" file name. That URL, the name and the indicator go to a
 * new DownloadVideoTask, which is then run.
 */
package com.video.mvbitmagic.PHOTO.photospiral;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.widget.FrameLayout;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import app.media.util2.CircularProgressView;
import app.photo.listeners.DownloadVideoTask;
import app.storage.AppConstants;
import app.media.util2.WorkDirs;

public class DownloadTransperentActivity extends Activity {
    public CircularProgressView progressView;
    public DownloadVideoTask downloadTask;
    public FrameLayout rootLayout;
    public int screenWidth;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The nested try blocks mean a failure in window styling is only logged, and the layout
        // and download setup still go ahead.
        try {
            Window window = getWindow();
            try {
                window.addFlags(Integer.MIN_VALUE);
                getWindow().getDecorView().setSystemUiVisibility(8192);
                window.setStatusBarColor(Color.parseColor("#ffffff"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        setContentView(R.layout.activity_main);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        this.screenWidth = defaultDisplay.getWidth();
        defaultDisplay.getHeight();
        this.rootLayout = (FrameLayout) findViewById(R.id.layoutRoot);
        this.progressView = new CircularProgressView(this);
        int i = this.screenWidth;
        // The indicator is a square one fifth of the screen width, so a 1080 px wide screen gives
        // 216 × 216.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (((double) i) * 0.2d), (int) (((double) i) * 0.2d));
        layoutParams.gravity = 17;
        this.progressView.setLayoutParams(layoutParams);
        this.rootLayout.addView(this.progressView);
        this.progressView.setProgressColor(Color.parseColor("#fa384f"));
        this.progressView.setBackgroundColor(Color.parseColor("#d3d3d3"));
        this.progressView.setMaxValue(100.0f);
        this.progressView.setProgress(0.0f);
        this.progressView.setSuffix("%");
        // Stroke, ring and text sizes scale with the width through integer division: 1080 / 160 =
        // 6 px for each stroke and 1080 / 25 = 43 for the text.
        this.progressView.setStrokeWidth(this.screenWidth / 160);
        this.progressView.setBackgroundWidth(this.screenWidth / 160);
        this.progressView.setPrefix("");
        this.progressView.setTextColor(Color.parseColor("#fa384f"));
        this.progressView.setTextSize(this.screenWidth / 25);
        String stringExtra = getIntent().getStringExtra("source_link");
        // A null extra passes this check and carries on. Only a non-null name that is more than
        // one path segment ends the activity here.
        if (stringExtra != null && !isSingleNameSegment(stringExtra)) {
            finish();
            return;
        }
        String str = WorkDirs.baseDir;
        String version = AppConstants.version;
        String finishUrl = WorkDirs.getAdsUrl(stringExtra, stringExtra + ".ip");
        // Cancel a running download before starting a new one
        DownloadVideoTask downloadVideoTask = this.downloadTask;
        if (downloadVideoTask != null) {
            downloadVideoTask.cancelled = true;
            downloadVideoTask.cancel(true);
        }
        // The task is kept in downloadTask so that the check above can stop it by setting its
        // cancelled flag and interrupting it.
        DownloadVideoTask downloadVideoTask2 = new DownloadVideoTask(this, this.progressView, finishUrl, stringExtra);
        this.downloadTask = downloadVideoTask2;
        downloadVideoTask2.execute(new Void[0]);
    }

    /**
     * Returns true when the name has no '/' or '\\' and is neither "." nor "..", so it names a
     * single entry rather than a path; an empty string also passes.
     */
    private static boolean isSingleNameSegment(String name) {
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && !name.equals(".") && !name.equals("..");
    }
}
