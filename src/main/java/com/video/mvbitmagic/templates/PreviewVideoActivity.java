/*
 * Builds a theme's preview page on top of the save_activity layout: a back arrow, a "#name" title,
 * a grey 9:16 frame for the video, a "use" image below it and a native ad row at the bottom. If
 * the preview's video.mp4 is already in the theme's video-ex folder, checkLocalVideo plays it at
 * once. Otherwise a circular percent indicator goes into the frame and DownloadWithViewTask
 * fetches "<theme>_video_ex". Playback lives in the TextureView surface callbacks: a player is
 * made when a surface appears and released when it goes. useTheme either goes straight to
 * openNextScreen or shows a dialog with a progress bar while ProgressBarDownloadTask fetches the
 * theme. openNextScreen then picks the editor from EDITORS by style. screenWidth and screenHeight
 * are static, so every instance writes them and other classes can read them.
 */
package com.video.mvbitmagic.templates;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyApp;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.myad.GglAd;
import com.video.mvbitmagic.templates.cut_body_keep_bg.MainActivity_CutOut_Keep_Bg;
import com.video.mvbitmagic.templates.cut_out_body.MainActivityType5;
import com.video.mvbitmagic.templates.cut_out_body.MainActivity_CutOut;
import com.video.mvbitmagic.templates.cut_out_body.MainActivity_CutOut_Midle;
import com.video.mvbitmagic.templates.echo_body.MainActivity_Echo_Body;
import com.video.mvbitmagic.templates.magic_new_transform_effect.MainActivity_New_Transform;

import java.util.HashMap;
import java.util.Map;

import app.ads2.DownloadDismissListener;
import app.ads2.DownloadWithViewTask;
import app.ads2.PreviewAdCallback;
import app.ads2.PreviewAdListener;
import app.ads2.ProgressBarDownloadTask;
import app.media.util2.CircularProgressView;
import app.storage.FileUtils;
import app.storage.StoragePaths;

/**
 * A theme's preview page, opened from the template list with the theme's values as extras. It
 * downloads the theme's preview (source_effect/&lt;theme&gt;_video_ex) when it is not on the device
 * and plays it; "use" downloads the theme itself into source_effect/&lt;theme&gt; and then opens the
 * editor that the theme's style names in EDITORS.
 */
public class PreviewVideoActivity extends Activity implements TextureView.SurfaceTextureListener {

    /**
     * Which editor opens a theme of each style (the server's "style" value, passed on as extra
     * "type"). Each editor that is in the build has its line here.
     */
    public static final Map<String, Class<? extends Activity>> EDITORS = new HashMap<>();

    static {
        // Keys must match the style string exactly. A style that has no line here leads
        // openNextScreen to show a toast instead of opening an editor.
        EDITORS.put("1", MainActivity.class);
        EDITORS.put("11", MainActivity_CutOut.class);
        EDITORS.put("12", MainActivity_CutOut_Midle.class);
        EDITORS.put("13", MainActivityType5.class);
        EDITORS.put("14", MainActivity_CutOut_Keep_Bg.class);
        EDITORS.put("15", MainActivity_Echo_Body.class);
        EDITORS.put("20", MainActivity_New_Transform.class);
        EDITORS.put("2", MainFaceActivity.class);
    }

    /** Server folder of the theme and preview zips. */
    public static String themeUrl(String fileName) {
        // For theme "abc" this gives domain + "public_html/android_ads/THEMES/abc.zip"; the
        // preview zip is "abc_video_ex.zip".
        return AvatarifyApp.domain() + "public_html/android_ads/THEMES/" + fileName + ".zip";
    }

    public static int screenWidth, screenHeight;
    public Dialog rateDialog;
    public ProgressBarDownloadTask rateTask;
    public DownloadWithViewTask previewTask;
    public String sourceLink, name, iconLink, music, style;
    public FrameLayout rootFrame, videoFrame;
    public CircularProgressView progressView;
    public TextureView textureView;
    public Surface surface;
    public MediaPlayer mediaPlayer;
    public String previewPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_activity);
        Display display = getWindowManager().getDefaultDisplay();
        // Display sizes in pixels; every layout size on this page is a fraction of these two
        // values.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        Intent intent = getIntent();
        sourceLink = intent.getStringExtra("source_link");
        name = intent.getStringExtra("name");
        iconLink = intent.getStringExtra("icon_link");
        music = intent.getStringExtra("music");
        // The style arrives in the extra "type" and is later the key into EDITORS.
        style = intent.getStringExtra("type");

        rootFrame = findViewById(R.id.layout_root);
        rootFrame.setBackgroundColor(Color.WHITE);

        // Back icon is a square 2.8% of the screen height on each side.
        int iconSize = (int) (screenHeight * 0.028);
        ImageView back = FileUtils.createImageView(this, (int) (screenWidth * 0.04), (int) (screenHeight * 0.01), iconSize, iconSize);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into(back);
        rootFrame.addView(back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = new TextView(this);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(-2, -2);
        titleParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        titleParams.topMargin = (int) (screenHeight * 0.01);
        title.setLayoutParams(titleParams);
        title.setTextColor(Color.parseColor("#282828"));
        // The title falls back to "#Funny Video" when the name is null or empty.
        title.setText(name != null && !name.equals("") ? "#" + name : "#Funny Video");
        rootFrame.addView(title);

        // The frame is a 9:16 portrait: 60% of the screen width wide, and that width divided by
        // 0.5625 tall. A 1080 px screen gives 648 by 1152.
        int videoWidth = (int) (screenWidth * 0.6), videoHeight = (int) (screenWidth * 0.6 / 0.5625);
        videoFrame = new FrameLayout(this);
        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(videoWidth, videoHeight);
        videoParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        videoParams.topMargin = (int) (screenHeight * 0.06);
        videoFrame.setLayoutParams(videoParams);
        videoFrame.setBackgroundColor(Color.parseColor("#d3d3d3"));
        rootFrame.addView(videoFrame);

        int useWidth = (int) (screenWidth * 0.8);
        // The top is 8% of the screen height plus the video height; since the frame starts at 6%,
        // this leaves a gap of 2% under it. The height keeps the image's 720:150 ratio, so a width
        // of 864 gives 180.
        ImageView use = FileUtils.createImageView(this, (int) (screenWidth * 0.1), (int) (screenHeight * 0.08) + videoHeight, useWidth, (int) (useWidth * 150.0 / 720.0));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_use.png")).into(use);
        rootFrame.addView(use);
        use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useTheme();
            }
        });

        LinearLayout adLayout = new LinearLayout(this);
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(-1, -2);
        adParams.gravity = Gravity.BOTTOM;
        adLayout.setLayoutParams(adParams);
        rootFrame.addView(adLayout);
        loadNativeAd(adLayout);

        // Whether the preview file exists decides between playing it now and downloading it first.
        if (FileUtils.fileExists(StoragePaths.getVideoExDir(sourceLink) + "/video.mp4")) {
            checkLocalVideo();
        } else {
            progressView = new CircularProgressView(this);
            FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.2), (int) (screenWidth * 0.2));
            progressParams.gravity = Gravity.CENTER;
            progressView.setLayoutParams(progressParams);
            progressView.setProgressColor(Color.parseColor("#fa384f"));
            progressView.setMaxValue(100);
            progressView.setSuffix("%");
            progressView.setTextColor(Color.parseColor("#fa384f"));
            progressView.setTextSize(screenWidth / 25);
            videoFrame.addView(progressView);
            // The download URL and the local name both carry the "_video_ex" suffix, matching the
            // folder checked above.
            previewTask = new DownloadWithViewTask(this, progressView, themeUrl(sourceLink + "_video_ex"), sourceLink + "_video_ex");
            previewTask.execute();
        }
    }

    /** Native ad under the page, when ads are on. */
    void loadNativeAd(final LinearLayout adLayout) {
        // With ads off, the row is hidden entirely so it takes no space.
        if (!GglAd.getInstance().adsEnabled) {
            adLayout.setVisibility(View.GONE);
            return;
        }
        AdLoader loader = new AdLoader.Builder(this, GglAd.getInstance().native1())
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Video lifecycle callbacks are attached only to ads that carry video
                        // content.
                        VideoController controller = nativeAd.getMediaContent().getVideoController();
                        if (controller.hasVideoContent()) {
                            controller.setVideoLifecycleCallbacks(new PreviewAdCallback(PreviewVideoActivity.this));
                        }
                    }
                })
                .withAdListener(new PreviewAdListener(this))
                .build();
        loader.loadAd(new AdRequest.Builder().build());
    }

    /** Plays the downloaded preview, once it is on the device, in a TextureView. */
    public void checkLocalVideo() {
        previewPath = StoragePaths.getVideoExDir(sourceLink) + "/video.mp4";
        // Returns without changes while the file is still missing, so an early call does nothing.
        if (!FileUtils.fileExists(previewPath)) {
            return;
        }
        // Removing an earlier TextureView detaches it, and its surface-destroyed callback releases
        // the old player. The new view's surface callback then starts a fresh one.
        if (textureView != null) {
            videoFrame.removeView(textureView);
        }
        textureView = new TextureView(this);
        textureView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        textureView.setSurfaceTextureListener(this);
        videoFrame.addView(textureView);
    }

    /** "use": opens the editor when the theme is on the device, otherwise downloads it first. */
    public void useTheme() {
        // infor.txt in the theme folder marks the theme as downloaded; without it the zip is
        // fetched first.
        if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(sourceLink) + "/infor.txt")) {
            openNextScreen();
            return;
        }
        rateDialog = new Dialog(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(40, 40, 40, 40);
        TextView label = new TextView(this);
        label.setText("Downloading..");
        content.addView(label);
        ProgressBar bar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        content.addView(bar, new LinearLayout.LayoutParams((int) (screenWidth * 0.7), -2));
        TextView percent = new TextView(this);
        percent.setText("0%");
        content.addView(percent);
        rateDialog.setContentView(content);
        rateDialog.setOnDismissListener(new DownloadDismissListener(this));
        rateDialog.show();
        // The theme zip is named after sourceLink itself, with no suffix.
        rateTask = new ProgressBarDownloadTask(this, bar, percent, themeUrl(sourceLink), sourceLink);
        rateTask.execute();
    }

    /** Opens the editor of the theme's style with the theme's values, and closes this page. */
    public void openNextScreen() {
        // Any open download dialog is closed and cleared, so a later call doesn't dismiss it
        // again.
        if (rateDialog != null) {
            rateDialog.dismiss();
            rateDialog = null;
        }
        // A null style or one missing from EDITORS both end here as null.
        Class<? extends Activity> editor = style == null ? null : EDITORS.get(style);
        if (editor == null) {
            Toast.makeText(this, "This template can't be opened", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, editor);
        intent.putExtra("source_link", sourceLink);
        intent.putExtra("name", name);
        intent.putExtra("icon_link", iconLink);
        intent.putExtra("music", music);
        startActivity(intent);
        // The page finishes after starting the editor, so Back from the editor skips this page.
        finish();
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            // The surface is detached before release, so the player no longer draws to the
            // texture.
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        // onPause only pauses a player that is playing, while onResume starts any player that
        // exists.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onDestroy() {
        // Asks the preview download to stop once the page goes away.
        if (previewTask != null) {
            previewTask.cancelTask();
        }
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Any previous player and surface are released first, so each texture has one player.
        releasePlayer();
        if (surface != null) {
            surface.release();
        }
        surface = new Surface(texture);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(surface);
            // previewPath was set by checkLocalVideo before this view was added.
            mediaPlayer.setDataSource(previewPath);
            mediaPlayer.setLooping(true);
            // prepare() is synchronous, so playback starts right after it returns. Looping keeps
            // the preview repeating.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Toast.makeText(this, "Can't play this preview", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        releasePlayer();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
