/*
 * Shows a white screen with a header (back icon, title, action text, divider) above a scrolling
 * card. The card holds a portrait video frame and a clickable promo image. The video is a file in
 * the video-ads work directory named by AppDefaults.title. If the file exists at start,
 * startPlayback runs at once; otherwise a VideoDownloadTask is started with a circular progress
 * view drawn inside the video frame. startPlayback creates a fresh MediaPlayer and TextureView,
 * and the player is only configured later, in onSurfaceTextureAvailable, once the surface exists.
 * Lifecycle hooks pause on onPause, restart from zero on onResume, and cancel an unfinished
 * download and release the player on back press or destroy.
 */
package com.video.mvbitmagic.PHOTO.templates;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyApp;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.EmptySignature;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import app.common.FileChecker;
import app.media.util2.AppDefaults;
import app.media.util2.CircularProgressView;
import app.media.util2.FileUtils;
import app.media.util2.WorkDirs;
import app.slideshow.CompletionListener;
import app.slideshow.ExitClickListener;
import app.slideshow.PreparedListener;
import app.slideshow.RateClickListener;
import app.slideshow.VideoDownloadTask;
import app.storage.AppConstants;

import java.util.ArrayList;

public class PreviewVideoActivityAds extends Activity implements TextureView.SurfaceTextureListener{

    public LinearLayout mainLayout, listLayout;
    public FrameLayout layoutRoot, videoFrame, secondaryLayout, headerLayout , cardLayout, adLayout;
    /**
     * Static, so these hold the size measured by the latest onCreate and are used both by
     * startPlayback and by the layout code.
     */
    public static int screenWidth, screenHeight;
    public ScrollView adScrollView;
    public TextView actionText;
    public String sourceLink,musicTitle;
    public CircularProgressView progressView;
    public VideoDownloadTask downloadTask;
    private ArrayList<String> videosSourceList = new ArrayList<String>();
    public boolean videoReady = false;
    private Priority priority = Priority.NORMAL;
    private EmptySignature signature = EmptySignature.obtain();
    private EmptySignature thumbnailSignature = EmptySignature.obtain();
    private Options mKeys = new Options();
    public TextureView videoView;
    public MediaPlayer mediaPlayer;
    public Surface surface;
    String s = Environment.getExternalStorageDirectory().getPath();
    /**
     * Repeats the file check from onCreate. It starts playback only when the file is present;
     * otherwise it does nothing, with no download and no change to videoReady.
     */
    public void tryPlayVideo() {
        String fileNameUri = WorkDirs.getVideoAdsPath() + "/" + AppDefaults.title;
        boolean fileExists = FileUtils.fileExists(fileNameUri);
        if (fileExists){
            videoReady = true;
            startPlayback();
        }
    }

    /**
     * Any earlier player is stopped and released before a new one is made, so a repeated call does
     * not leave the old player holding its resources. The new player stays unconfigured until the
     * surface callback arrives.
     */
    public void startPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();


        if (videoView!=null) videoView = null;
        videoView = new TextureView(this);
        int videoWidth = screenWidth;
        double extend = 1.1 ;
        // The box is a 9:16 portrait shape. Height is 1.1 × width, and the width is that height ×
        // 0.5625. On a 1080-pixel-wide screen this gives 668 x 1188.
        int videoHeight = (int) (screenWidth * 1.1f);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (videoWidth * extend * 0.5625), (int) (videoHeight));
        lp.gravity = Gravity.CENTER;
        videoView.setLayoutParams(lp);
        // videoFrame is resized with the same params so the frame matches the view exactly.
        videoFrame.setLayoutParams(lp);
        // The listener is set before the view is attached, so the surface-available callback that
        // follows attachment reaches this activity.
        videoView.setSurfaceTextureListener(this);
        videoFrame.addView(videoView);

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // This uses the player created in startPlayback, which always runs before the view that
        // triggers this callback exists.
        surface = new Surface(surfaceTexture);
        String path = WorkDirs.getVideoAdsPath();
        String fileName = AppDefaults.title;
        String fileNameUri = WorkDirs.getVideoAdsPath() + "/" + AppDefaults.title;
        if (surface != null) {
            try {
                // reset returns the player to its idle state, which setDataSource requires.
                mediaPlayer.reset();
                mediaPlayer.setSurface(surface);
                mediaPlayer.setDataSource(fileNameUri);
                mediaPlayer.setOnCompletionListener(new CompletionListener(this));
                mediaPlayer.setOnPreparedListener(new PreparedListener(this));
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepare() is synchronous and blocks the main thread until the file is ready.
                // Looping is switched on only after preparation.
                mediaPlayer.prepare();
                mediaPlayer.setLooping(true);
            } catch (Exception e) {
                // Any failure in setup releases the player and nulls it, so onPause, onResume and
                // later releases skip it.
                e.printStackTrace();
                releasePlayer();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i1, int i2) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The surface is detached from the player before it is released, so the player is not left
        // drawing into a released surface.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true tells the TextureView to release the SurfaceTexture itself, so no
        // rendering may happen into it after this call.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }


    /**
     * Nulls the field after release, so a second call, for example from onBackPressed followed by
     * onDestroy, does nothing.
     */
    public final void releasePlayer(){
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    @Override
    public void onBackPressed() {
        // Only an unfinished download is cancelled; a finished one is left alone.
        if (downloadTask!=null){
            if (!downloadTask.downloadFinished){
                downloadTask.cancelDownload();
            }
        }
        releasePlayer();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try{
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The light status bar flag makes the status bar icons dark, which keeps them visible
            // on the white bar set next.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);  // change back icons to black
            // finally change the color
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        }catch (Exception e){
            e.printStackTrace();
        }

        setContentView(R.layout.save_activity);

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        layoutRoot = findViewById(R.id.layout_root);
        layoutRoot.setBackgroundColor(Color.WHITE);

        // main layout
        LinearLayout.LayoutParams llParams;
        mainLayout = new LinearLayout(this);
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(lParams);
        layoutRoot.addView(mainLayout);
        // header layout
        headerLayout = new FrameLayout(this);
        // Both children ask for the full parent height, so LinearLayout shares out a negative
        // excess by weight. As a result the header ends up with 8% of the height and the scroll
        // view with 92%.
        llParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,0.92f);
        llParams.gravity = Gravity.TOP;
        headerLayout.setLayoutParams(llParams);
        mainLayout.addView(headerLayout);
        // ad scroll view
        llParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,0.08f);
        adScrollView = new ScrollView(this);
        adScrollView.setLayoutParams(llParams);
        mainLayout.addView(adScrollView);
        adScrollView.setVerticalScrollBarEnabled(false);

        // string data
        getIntent().getStringExtra("icon_link");
        sourceLink = getIntent().getStringExtra("source_link");
        getIntent().getStringExtra("name");
        getIntent().getStringExtra("music");
        getIntent().getStringExtra("download");
        getIntent().getStringExtra("like");
        getIntent().getStringExtra("type");
        getIntent().getStringExtra("lock");
        int width = screenWidth;

        // header back icon
        RequestOptions myoptions = new RequestOptions();
        myoptions = myoptions.centerCrop();
        Priority priority = Priority.HIGH;
        myoptions = myoptions.priority(priority);
        // The back icon is a square 2.8% of the screen height, with a left margin of 4% of the
        // width. On a 1080 x 2000 screen that is 56 px with a 43 px margin.
        int sizeIconBack = (int) (screenHeight * 0.028);
        ImageView imageBack = new ImageView(this);
        int marginLRtop = (int) (width * 0.04);

        FrameLayout.LayoutParams  iBackParams = new FrameLayout.LayoutParams(sizeIconBack, sizeIconBack);
        iBackParams.leftMargin = marginLRtop;

        iBackParams.topMargin = (int) (screenHeight * 0.0);
        iBackParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        imageBack.setLayoutParams(iBackParams);
        String path = "file:///android_asset/icon/icon_back_dark.png";
        FileChecker.loadAsset(path,Glide.with(PreviewVideoActivityAds.this),myoptions,imageBack);
        headerLayout.addView(imageBack);
        imageBack.setOnClickListener(new ExitClickListener(this));

        TextView tvTitle = new TextView(this);
        FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        tvParams.topMargin = (int) (screenHeight * 0.01);
        FileChecker.styleText(tvTitle, tvParams, 2, 12, 0);
        tvTitle.setTextColor(Color.parseColor("#282828"));

        headerLayout.addView(tvTitle);

        tvTitle.setText("Ad App");

        actionText = new TextView(this);
        FrameLayout.LayoutParams actionParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        actionParams.bottomMargin = (int) (screenHeight * 0.01);
        actionText.setLayoutParams(actionParams);

        // setTextAppearance(int) exists only from API 23; older versions need the overload that
        // takes a Context.
        if (Build.VERSION.SDK_INT < 23)
            actionText.setTextAppearance(PreviewVideoActivityAds.this, android.R.style.TextAppearance_Small);
        else
            actionText.setTextAppearance(android.R.style.TextAppearance_Small);
        actionText.setTypeface(actionText.getTypeface(), Typeface.BOLD);
        actionText.setTextColor(Color.parseColor("#282828"));
        headerLayout.addView(actionText);

        musicTitle = getIntent().getStringExtra("music");

        // Shows the "music" extra when it is present and non-empty; otherwise fixed fallback text.
        if (musicTitle != null && !musicTitle.equals("")){
            actionText.setText(musicTitle);
        }
        else
        {
            actionText.setText("Try It Free on Google Play");
        }

        FrameLayout line = FileUtils.createBottomLayout(this, 0, 0, screenWidth, (int) (screenHeight * 0.001));
        line.setBackgroundColor(Color.parseColor("#282828"));
        line.setAlpha(0.2f);
        headerLayout.addView(line);
        listLayout = new LinearLayout(this);
        lParams = new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        listLayout.setLayoutParams(lParams);
        adScrollView.addView(listLayout);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        // layout preview video
        lParams = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams fLayoutParamsCard = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        fLayoutParamsCard.gravity = Gravity.TOP;
        cardLayout = new FrameLayout(this);
        secondaryLayout = new FrameLayout(this);
        cardLayout.setLayoutParams(lParams);
        secondaryLayout.setLayoutParams(lParams);

        listLayout.addView(cardLayout);
        listLayout.addView(secondaryLayout);
        FrameLayout topCenter = FileUtils.createTopCenterLayout(this, 0, (int) (screenWidth * 1.3f), screenWidth, (int) (screenHeight * 0.05));
        cardLayout.addView(topCenter);

        // preview video
        RequestOptions myoptionsB = new RequestOptions();
        myoptionsB = myoptionsB.centerCrop();
        priority = Priority.HIGH;
        myoptionsB = myoptionsB.priority(priority);

        FrameLayout topCenter2 = FileUtils.createTopCenterLayout(this, 0,
                (int) (screenHeight * 0.02), screenWidth, (int) (screenWidth * 1.1f));
        topCenter2.setBackgroundColor(Color.WHITE);
        cardLayout.addView(topCenter2);


        // Starts at the same 9:16 size that startPlayback applies, so the frame keeps its space
        // while the download runs.
        videoFrame = FileUtils.createCenterLayout(this, 0, 0, (int)(screenWidth * 1.1f * 0.5625f), (int)(screenWidth * 1.1));
        topCenter2.addView(videoFrame);





        // icon ads layout
        adLayout = FileUtils.createTopCenterLayout(this, 0,
                (int) (screenWidth * 1.2f + (int) (screenHeight * 0.02)), screenWidth, (int) (screenHeight * 0.10));
        cardLayout.addView(adLayout);

        // icon ads
        double adWidth = screenHeight * 0.055;
        ImageView imageAd = new ImageView(this);
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams((int) (1270.0 * adWidth / 170.0), (int) adWidth);
        adParams.leftMargin=0;
        adParams.topMargin= -(int) (screenHeight * 0.0);
        adParams.gravity = Gravity.CENTER;
        imageAd.setLayoutParams(adParams);
        path = "file:///android_asset/icon/icon_making_ad.png";
        FileChecker.loadAsset(path,Glide.with(PreviewVideoActivityAds.this),myoptionsB,imageAd);
        adLayout.addView(imageAd);
        imageAd.setOnClickListener(new RateClickListener(this));

                // The source_link extra is passed to the download task as the video name.
                String videoName = sourceLink;

                // videoReady becomes true only when the file already exists, in which case
                // playback starts without a download.
                videoReady = false;
                String fileNameUri = WorkDirs.getVideoAdsPath() + "/" + AppDefaults.title;
                boolean fileExists = FileUtils.fileExists(fileNameUri);
                if (fileExists){
                    videoReady = true;
                    startPlayback();
                }else {
                    String videoUrl = AppConstants.version;
                    // The download URL is the app domain followed by a fixed ads path and
                    // AppConstants.videoAdsName.
                    videoUrl = AvatarifyApp.domain() + "public_html/android_ads/AD_LIST/" + AppConstants.videoAdsName;
                    // Removes any earlier progress view before adding a new one, so the frame
                    // never holds two.
                    if(progressView!=null){
                        videoFrame.removeView(progressView);
                        progressView = null;
                    }
                    if (mediaPlayer!=null) mediaPlayer.stop();
                    progressView = new CircularProgressView(PreviewVideoActivityAds.this);
                    // Progress view sizes scale with screen width. On a 1080-pixel-wide screen the
                    // view is 216 px, the stroke and background ring are 6 px, and the text size
                    // is 43.
                    int sizeDL = (int) (screenWidth * 0.20);
                    FrameLayout.LayoutParams vpParams = new FrameLayout.LayoutParams(sizeDL, sizeDL);
                    vpParams.gravity = Gravity.CENTER;

                    progressView.setLayoutParams(vpParams);
                    videoFrame.addView(progressView);
                    progressView.setProgressColor(Color.parseColor("#fa384f"));
                    progressView.setBackgroundColor(Color.parseColor("#d3d3d3"));
                    progressView.setMaxValue(100);
                    progressView.setProgress(0);
                    progressView.setSuffix("%");
                    progressView.setStrokeWidth((int) (screenWidth / 160));
                    progressView.setBackgroundWidth((int) (screenWidth / 160));
                    progressView.setPrefix("");
                    progressView.setTextColor(Color.parseColor("#fa384f"));
                    progressView.setTextSize((int) (screenWidth / 25));
                    // An unfinished earlier download is cancelled before the new task starts, so
                    // two downloads do not run for the same view.
                    if (downloadTask != null)
                        if (!downloadTask.downloadFinished) downloadTask.cancelDownload();
                    downloadTask = new VideoDownloadTask(this, progressView, videoUrl, videoName);
                    downloadTask.execute();
                }

    }

    @Override
    public void onDestroy() {
        // Mirrors onBackPressed, so the download is cancelled and the player released on exits
        // that do not go through the back button as well.
        if (downloadTask!=null){
            if (!downloadTask.downloadFinished){
                downloadTask.cancelDownload();
            }
        }


        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses only while playing. A released or never-created player is skipped through the
        // null check.
        if (mediaPlayer!=null && mediaPlayer.isPlaying()){
            mediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Playback restarts from the beginning rather than from the paused position. Any exception
        // thrown by seekTo or start is caught and ignored, so resuming continues.
        try {
            if (mediaPlayer!=null) {
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
        }catch (Exception e){

        }

        super.onResume();

    }

}
