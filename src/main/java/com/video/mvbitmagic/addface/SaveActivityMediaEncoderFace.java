/*
 * Shows a video on a scrollable preview screen with a header, a playback frame and a bar of four
 * buttons, picking one of two flows in onCreate from the intent's encode flag. With the flag, the
 * frame takes the AppState template shape, a percentage ring covers it, and ConvertVideoTask gets
 * the input path plus a tempvideo.mp4 output path. Without the flag, the frame takes the file's
 * own shape and the file plays at once. The static screen sizes set in onCreate drive every later
 * size. runCommandsSequentially chains FFmpeg commands through callbacks, then plays the last
 * output in the same frame.
 */
package com.video.mvbitmagic.addface;

import app.media.util.MediaUtils;
import app.common.FileChecker;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.ActivityAppBase;

import app.ads2.AppState;
import app.face.editor.CloseActivityClickListener;
import app.face.editor.ConvertVideoTask;
import app.face.editor.FaceSaveNoopListener;
import app.face.editor.InstagramShareClickListener;
import app.face.editor.InstagramShareClickListener2;
import app.face.editor.SaveClickListener;
import app.face.editor.SaveVideoClickListener;
import app.face.editor.ShareVideoClickListener;
import app.face.editor.ShareVideoClickListener2;
import app.face.editor.ShareVideoFallbackClickListener;
import app.face.editor.ShareVideoGeneralClickListener;
import app.face.editor.VideoCompletionListener;
import app.face.editor.VideoErrorListener;
import app.face.editor.VideoMergeCallback;
import app.face.editor.VideoPreparedListener;
import app.storage.AppConstants;
import app.media.util2.CircularProgressView;
import app.storage.FileUtils;
import app.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;

/**
 * Extends ActivityAppBase, which supplies setupBannerAd; apart from the XML root and banner, every
 * preview view is built in code inside the layout_root frame.
 */
public class SaveActivityMediaEncoderFace extends ActivityAppBase {

    /**
     * Set only in the encode flow, to the path StoragePaths gives for tempvideo.mp4, and passed to
     * ConvertVideoTask as the output.
     */
    public String outputPath;
    /**
     * Static, so one value is shared by every instance and holds whatever the most recent onCreate
     * read from the default display; the instance field initializers below read it before onCreate
     * runs.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Path from the KEY_LINK_VIDEO extra; runCommandsSequentially replaces it with its final
     * output, and the delete confirmation removes whatever file it names at that moment.
     */
    public String videoPath;
    public LinearLayout contentLayout;
    public FrameLayout rootLayout;
    public FrameLayout playerRow;
    public FrameLayout secondaryRow;
    public FrameLayout videoContainer;
    public VideoView videoView;
    /**
     * Initialized from the static width at construction, which can be 0 on a first launch or a
     * value left by an earlier instance; both flows overwrite it before any use.
     */
    public int videoWidth = screenWidth;
    /**
     * Pixel height of the playback frame, kept so the share bar can be offset below it.
     */
    public int videoHeight;
    public int videoRawHeight = screenWidth;
    /**
     * Created only in the encode flow, so it stays null in the direct playback flow.
     */
    public CircularProgressView progressView;
    public FrameLayout shareBar;
    public ScrollView scrollView;

    /**
     * Builds the screen in a fixed order: window styling, banner, the null-extra check, the scroll
     * area and header, then one of the two flows.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window styling is wrapped so that a failure there only prints a trace and the screen is
        // still built.
        try {
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            getWindow().getDecorView().setSystemUiVisibility(8192);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setContentView(R.layout.facesave_activity);

        // The banner is filled before the null-extra check, so it is set up even when the activity
        // finishes straight away.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.layout_root);
        LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.banner);
        setupBannerAd(this, bannerLayout);
        this.rootLayout = frameLayout;
        frameLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        screenWidth = defaultDisplay.getWidth();
        screenHeight = defaultDisplay.getHeight();
        String stringExtra = getIntent().getStringExtra("KEY_LINK_VIDEO");
        this.videoPath = stringExtra;
        // A missing extra finishes before any preview view exists, which is why onDestroy has to
        // cope with a null videoView.
        if (stringExtra == null) {
            finish();
            return;
        }
        // Add ScrollView
        ScrollView scrollView = new ScrollView(this);
        this.scrollView = scrollView;
        // The header strip takes the top 6% of the display and the scroll area takes the rest,
        // pushed down by the same amount; on a 1080 x 2000 display that is a 120 px header and an
        // 1880 px scroll area starting at y 120.
        FrameLayout.LayoutParams lParm = new FrameLayout.LayoutParams(screenWidth, screenHeight - ((int) (screenHeight * 0.06)));
        lParm.gravity = Gravity.TOP;
        lParm.topMargin = (int) (screenHeight * 0.06);
        scrollView.setLayoutParams(lParm);
        this.rootLayout.addView(scrollView);
        // Add container inside ScrollView
        LinearLayout contentLayout = new LinearLayout(this);
        this.contentLayout = contentLayout;
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, -2));
        this.scrollView.addView(contentLayout);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Both rows share one params object, so they get the full screen width and the same height
        // rule.
        LinearLayout.LayoutParams lParm2 = new LinearLayout.LayoutParams(screenWidth, -2);
        this.playerRow = new FrameLayout(this);
        this.secondaryRow = new FrameLayout(this);
        this.playerRow.setLayoutParams(lParm2);
        this.secondaryRow.setLayoutParams(lParm2);
        contentLayout.addView(this.playerRow);
        contentLayout.addView(this.secondaryRow);
        // Added to rootLayout after the scroll view, so the header is drawn over it and stays in
        // place while the content scrolls.
        FrameLayout header = FileUtils.createFrameLayout(this, 0, 0, screenWidth, (int) (screenHeight * 0.06));
        header.setBackgroundColor(Color.parseColor("#ffffff"));
        rootLayout.addView(header);
        ImageView imageView = new ImageView(this);
        FileChecker.loadAsset("file:///android_asset/icon/icon_back_dark.png", Glide.with(this), imageView);
        // The back icon is a square 3% of the display height, inset by a fortieth of the width (27
        // px on a 1080 wide display); tapping it goes to CloseActivityClickListener.
        FrameLayout.LayoutParams lParm3 = new FrameLayout.LayoutParams((int) (screenHeight * 0.03), (int) (screenHeight * 0.03));
        lParm3.gravity = Gravity.CENTER_VERTICAL;
        lParm3.leftMargin = screenWidth / 40;
        imageView.setLayoutParams(lParm3);
        imageView.setOnClickListener(new CloseActivityClickListener(this));
        header.addView(imageView);
        TextView tv = new TextView(this);
        tv.setText("Preview & Share");
        tv.setTextColor(Color.parseColor("#282828"));
        FrameLayout.LayoutParams lParm4 = new FrameLayout.LayoutParams(-2, -2);
        lParm4.gravity = Gravity.CENTER;
        tv.setLayoutParams(lParm4);
        header.addView(tv);
        tv.setOnClickListener(new FaceSaveNoopListener(this));
        // Encode flow: everything up to its return sets up the frame, buttons and progress ring
        // and starts the conversion; no playback source is set in this branch.
        if (getIntent().getBooleanExtra("encode", false)) {
            videoWidth = screenWidth;
            videoRawHeight = screenWidth;
            // Opened on videoPath only to read its dimensions; release runs in finally, so the
            // retriever is freed whichever way the reads end, and a failing release is ignored.
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(videoPath);
                // Missing or non-numeric video width or height metadata,
                // or a source that cannot be opened, throws here, and the catch falls back to a
                // square of the display width.
                videoWidth = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                videoRawHeight = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (Exception ex) {
                videoWidth = screenWidth;
                videoRawHeight = screenWidth;
            } finally {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception ignored) {
                }
            }
            // In the encode path the frame shape comes from AppState.templateWidth over
            // AppState.templateHeight, not from the file metadata read above. A ratio below 1 means
            // taller than wide, so the frame gets 60% of the display width. For example, 1080 *
            // 0.6 = 648 wide and 648 / 0.5625 = 1152 tall.
            float ar = (float) AppState.templateWidth / (float) AppState.templateHeight;
            // The else branch, for square or wider templates, uses 97% of the width and starts 10%
            // of the height down; a 1080 wide display with a 16:9 template gives a frame 1047 wide
            // and 589 tall. A zero templateHeight makes the ratio infinite or NaN, both fail this
            // test, and the int cast then gives a zero height.
            if (ar < 1.0f) {
                videoContainer = FileUtils.createTopCenterLayout(this, 0, (int) (screenHeight * 0.0), (int) (screenWidth * 0.6), (int) ((screenWidth * 0.6) / ar));
                playerRow.addView(videoContainer);
                videoView = FileUtils.createVideoView(this, 0, 0, (int) (screenWidth * 0.6), (int) ((screenWidth * 0.6) / ar));
                videoHeight = (int) ((screenWidth * 0.6) / ar);
                // The share bar sits at the frame height plus 5% of the display height here, but
                // plus 20% in the else branch, where the frame itself already starts 10% lower.
                shareBar = FileUtils.createTopCenterLayout(this, 0, videoHeight + (int) (screenHeight * 0.05), (int) (screenWidth * 0.97), (int) (screenHeight * 0.12));
                playerRow.addView(shareBar);
            } else {
                videoContainer = FileUtils.createTopCenterLayout(this, 0, (int) (screenHeight * 0.1), (int) (screenWidth * 0.97), (int) ((screenWidth * 0.97) / ar));
                videoView = FileUtils.createVideoView(this, 0, 0, (int) (screenWidth * 0.97), (int) ((screenWidth * 0.97) / ar));
                videoHeight = (int) ((screenWidth * 0.97) / ar);
                playerRow.addView(videoContainer);
                shareBar = FileUtils.createTopCenterLayout(this, 0, videoHeight + (int) (screenHeight * 0.2), (int) (screenWidth * 0.97), (int) (screenHeight * 0.12));
                playerRow.addView(shareBar);
            }
            videoView.setBackgroundColor(Color.parseColor("#ededed"));
            videoContainer.addView(videoView);
            // Four buttons, each a square 8% of the display height: two pinned left at margins of
            // 5% and 30% of the width and two pinned right at the same margins, so on a 1080 wide
            // display the insets are 54 and 324 px.
            ImageView shareButton = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_facebook.png", Glide.with(this), shareButton);
            FrameLayout.LayoutParams lParm5 = new FrameLayout.LayoutParams((int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            lParm5.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            lParm5.leftMargin = (int) (screenWidth * 0.05);
            shareButton.setLayoutParams(lParm5);
            shareButton.setOnClickListener(new ShareVideoClickListener(this));
            shareBar.addView(shareButton);
            ImageView instaButton = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_insta.png", Glide.with(this), instaButton);
            FrameLayout.LayoutParams lParm6 = new FrameLayout.LayoutParams((int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            lParm6.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            lParm6.leftMargin = (int) (screenWidth * 0.3);
            instaButton.setLayoutParams(lParm6);
            instaButton.setOnClickListener(new InstagramShareClickListener(this));
            shareBar.addView(instaButton);
            ImageView mTvShare2 = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_more_share.png", Glide.with(this), mTvShare2);
            FrameLayout.LayoutParams lParm7 = new FrameLayout.LayoutParams((int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            lParm7.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            lParm7.rightMargin = (int) (screenWidth * 0.3);
            mTvShare2.setLayoutParams(lParm7);
            mTvShare2.setOnClickListener(new ShareVideoFallbackClickListener(this));
            shareBar.addView(mTvShare2);
            ImageView removeButton = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_delete_video.png", Glide.with(this), removeButton);
            FrameLayout.LayoutParams lParm8 = new FrameLayout.LayoutParams((int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            lParm8.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            lParm8.rightMargin = (int) (screenWidth * 0.05);
            removeButton.setLayoutParams(lParm8);
            removeButton.setOnClickListener(new SaveClickListener(this));
            shareBar.addView(removeButton);
            // Raised for the whole encode; the direct flow, the delete confirmation and the last
            // step of runCommandsSequentially lower it again.
            AppConstants.enabled = true;
            progressView = new CircularProgressView(this);
            // The ring is a square 35% of the width centered in the frame, counts from 0 to 100
            // with a % suffix, and scales its stroke and text with the width by integer division:
            // 1080 / 140 gives a 7 px stroke and 1080 / 25 a text size of 43.
            FrameLayout.LayoutParams lParm9 = new FrameLayout.LayoutParams((int) (screenWidth * 0.35), (int) (screenWidth * 0.35));
            lParm9.gravity = Gravity.CENTER;
            progressView.setLayoutParams(lParm9);
            videoContainer.addView(progressView);
            progressView.setProgressColor(Color.parseColor("#000000"));
            progressView.setBackgroundColor(Color.parseColor("#1a000000"));
            progressView.setMaxValue(100.0f);
            progressView.setProgress(0.0f);
            progressView.setSuffix("%");
            progressView.setStrokeWidth(screenWidth / 140);
            progressView.setBackgroundWidth(screenWidth / 140);
            progressView.setPrefix("");
            progressView.setTextColor(Color.parseColor("#000000"));
            progressView.setTextSize(screenWidth / 25);
            StoragePaths.createFolders();
            outputPath = StoragePaths.getMvMagicPath("tempvideo.mp4");
            VideoMergeCallback creatVideoListener = new VideoMergeCallback(this);
            // The task gets the input path, the output path, the template width and height, and
            // their product times 30. That product uses int arithmetic, so a 720 x 1280 template
            // gives 27,648,000, and an area above about 71.5 million pixels would wrap negative.
            new ConvertVideoTask(this, creatVideoListener).execute(videoPath, outputPath, AppState.templateWidth, AppState.templateHeight, AppState.templateWidth * AppState.templateHeight * 30);
            String version = AppConstants.version;
            return;
        }
        // Direct flow: the same metadata read with the same square fallback, but here the result
        // does set the frame's shape.
        this.videoWidth = screenWidth;
        this.videoRawHeight = screenWidth;
        MediaMetadataRetriever mediaMetadataRetriever2 = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever2.setDataSource(this.videoPath);
            this.videoWidth = Integer.parseInt(mediaMetadataRetriever2.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            this.videoRawHeight = Integer.parseInt(mediaMetadataRetriever2.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception unused) {
            this.videoWidth = screenWidth;
            this.videoRawHeight = screenWidth;
        } finally {
            try {
                mediaMetadataRetriever2.release();
            } catch (Exception ignored) {
            }
        }
        videoContainer = FileUtils.createTopCenterLayout(this, 0, (int) (screenHeight * 0.0), (int) (screenWidth * 0.97), (int) (screenWidth * 0.97));
        playerRow.addView(videoContainer);
        // A 1080 x 1920 file gives 0.5625 and takes the narrow branch at 60% of the width; the
        // square fallback gives exactly 1 and takes the wide branch at 97% width.
        float ar2 = ((float) this.videoWidth) / ((float) this.videoRawHeight);
        if (ar2 < 1.0f) {
            this.videoContainer = FileUtils.createTopCenterLayout(this, 0, (int) (screenHeight * 0.0), (int) (screenWidth * 0.6), (int) ((screenWidth * 0.6) / ar2));
            this.playerRow.addView(this.videoContainer);
            this.videoView = FileUtils.createVideoView(this, 0, 0, (int) (screenWidth * 0.6), (int) ((screenWidth * 0.6) / ar2));
            this.videoHeight = (int) ((screenWidth * 0.6) / ar2);
            // The gap under the frame is 2% of the display height here, smaller than the 5% the
            // encode flow uses.
            this.shareBar = FileUtils.createTopCenterLayout(this, 0, this.videoHeight + ((int) (screenHeight * 0.02)), (int) (screenWidth * 0.97), (int) (screenHeight * 0.12));
            this.playerRow.addView(this.shareBar);
        } else {
            this.videoContainer = FileUtils.createTopCenterLayout(this, 0, (int) (screenHeight * 0.1), (int) (screenWidth * 0.97), (int) ((screenWidth * 0.97) / ar2));
            this.videoView = FileUtils.createVideoView(this, 0, 0, (int) (screenWidth * 0.97), (int) ((screenWidth * 0.97) / ar2));
            this.videoHeight = (int) ((screenWidth * 0.97) / ar2);
            this.playerRow.addView(this.videoContainer);
            this.shareBar = FileUtils.createTopCenterLayout(this, 0, this.videoHeight + ((int) (screenHeight * 0.2)), (int) (screenWidth * 0.97), (int) (screenHeight * 0.12));
            this.playerRow.addView(this.shareBar);
        }
        this.videoContainer.addView(this.videoView);
        // The same four-button bar as in the encode flow, but each button is wired to a different
        // listener class than its encode-flow counterpart.
        ImageView imageView_share = new ImageView(this);
        FileChecker.loadAsset("file:///android_asset/icon/icon_facebook.png", Glide.with(this), imageView_share);
        FrameLayout.LayoutParams layoutParams_share = new FrameLayout.LayoutParams((int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
        layoutParams_share.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        layoutParams_share.leftMargin = (int) (screenWidth * 0.05);
        imageView_share.setLayoutParams(layoutParams_share);
        imageView_share.setOnClickListener(new ShareVideoClickListener2(this));
        this.shareBar.addView(imageView_share);
        ImageView imageView_insta = new ImageView(this);
        FileChecker.loadAsset("file:///android_asset/icon/icon_insta.png", Glide.with(this), imageView_insta);
        FrameLayout.LayoutParams layoutParams_insta = new FrameLayout.LayoutParams((int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
        layoutParams_insta.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        layoutParams_insta.leftMargin = (int) (screenWidth * 0.3);
        imageView_insta.setLayoutParams(layoutParams_insta);
        imageView_insta.setOnClickListener(new InstagramShareClickListener2(this));
        this.shareBar.addView(imageView_insta);
        ImageView imageView_other = new ImageView(this);
        FileChecker.loadAsset("file:///android_asset/icon/icon_more_share.png", Glide.with(this), imageView_other);
        FrameLayout.LayoutParams layoutParams_other = new FrameLayout.LayoutParams((int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
        layoutParams_other.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        layoutParams_other.rightMargin = (int) (screenWidth * 0.3);
        imageView_other.setLayoutParams(layoutParams_other);
        imageView_other.setOnClickListener(new ShareVideoGeneralClickListener(this));
        this.shareBar.addView(imageView_other);
        ImageView imageView_delete = new ImageView(this);
        FileChecker.loadAsset("file:///android_asset/icon/icon_delete_video.png", Glide.with(this), imageView_delete);
        FrameLayout.LayoutParams layoutParams_delete = new FrameLayout.LayoutParams((int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
        layoutParams_delete.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        layoutParams_delete.rightMargin = (int) (screenWidth * 0.05);
        imageView_delete.setLayoutParams(layoutParams_delete);
        imageView_delete.setOnClickListener(new SaveVideoClickListener(this));
        this.shareBar.addView(imageView_delete);
        AppConstants.enabled = false;
        // The file plays through a plain file Uri; preparing, error and completion handling are
        // left to the three listeners set next.
        this.videoView.setVideoURI(Uri.fromFile(new File(this.videoPath)));
        this.videoView.setOnPreparedListener(new VideoPreparedListener(this));
        this.videoView.setOnErrorListener(new VideoErrorListener(this));
        this.videoView.setOnCompletionListener(new VideoCompletionListener(this));
    }


    /**
     * Builds a confirmation dialog in code, sized from the static screen width: 90% wide and a
     * third of that tall, so 972 x 324 on a 1080 wide display, with a 64 px title strip and two
     * half-width bottom cells 129 px tall holding 74 px icons.
     */
    public void showDeleteDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.custom_show_music);
        dialog.getWindow().setLayout((int) (((double) screenWidth) * 0.9d), (int) ((((double) screenWidth) * 0.9d) / 3.0d));
        int w = (int) (((double) screenWidth) * 0.9d);
        int h = (int) ((((double) screenWidth) * 0.9d) / 3.0d);
        FrameLayout frameLayout_showMusic = (FrameLayout) dialog.findViewById(R.id.layout_root_dialog);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
        frameLayout_showMusic.setBackgroundColor(Color.parseColor("#ffffff"));
        FrameLayout frameLayout_title = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams_title = new FrameLayout.LayoutParams(w, (int) (((double) h) * 0.2d));
        layoutParams_title.gravity = 48;
        frameLayout_title.setLayoutParams(layoutParams_title);
        frameLayout_title.setBackgroundColor(Color.parseColor("#ece8ed"));
        frameLayout_showMusic.addView(frameLayout_title);
        TextView tv_title2 = new TextView(this);
        FrameLayout.LayoutParams layoutParams_title2_1 = new FrameLayout.LayoutParams(-2, -2);
        layoutParams_title2_1.gravity = 49;
        tv_title2.setLayoutParams(layoutParams_title2_1);
        tv_title2.setText("Are you sure delete this video?");
        tv_title2.setTextColor(Color.parseColor("#484747"));
        tv_title2.setTextSize(1, 15.0f);
        frameLayout_showMusic.addView(tv_title2);
        FrameLayout rl_cancel = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(w / 2, (int) (((double) h) * 0.4d));
        layoutParams1.gravity = Gravity.LEFT | Gravity.BOTTOM;
        rl_cancel.setLayoutParams(layoutParams1);
        frameLayout_showMusic.addView(rl_cancel);
        ImageView imageView = FileUtils.createImageView(this, 0, 0, (int) (((double) h) * 0.23d), (int) (((double) h) * 0.23d));
        imageView.setBackgroundResource(R.drawable.icon_cancel);
        rl_cancel.addView(imageView);
        // Action 0 tints the cell, and action 1 restores white and only closes the dialog;
        // returning true for every event keeps the cell receiving the rest of the gesture.
        rl_cancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == 0) {
                    rl_cancel.setBackgroundColor(Color.parseColor("#faedfc"));
                } else if (action == 1) {
                    rl_cancel.setBackgroundColor(Color.parseColor("#ffffff"));
                    dialog.dismiss();
                }
                return true;
            }
        });
        FrameLayout rl_ok = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(w / 2, (int) (((double) h) * 0.4d));
        layoutParams2.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        rl_ok.setLayoutParams(layoutParams2);
        frameLayout_showMusic.addView(rl_ok);
        ImageView imageView2 = FileUtils.createImageView(this, 0, 0, (int) (((double) h) * 0.23d), (int) (((double) h) * 0.23d));
        RequestOptions requestOptions = FileChecker.newRequestOptions();
        requestOptions.priority(Priority.HIGH);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_ok2.png")).apply(requestOptions).into(imageView2);
        rl_ok.addView(imageView2);
        rl_ok.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case 0:
                        rl_ok.setBackgroundColor(Color.parseColor("#faedfc"));
                        break;
                    // On release the file at videoPath is deleted, any running FFmpeg work is
                    // cancelled, the flag is lowered and the activity closes; in the encode flow
                    // videoPath is still the conversion input, not outputPath.
                    case 1:
                        rl_ok.setBackgroundColor(Color.parseColor("#ffffff"));
                        dialog.dismiss();
                        FileUtils.deleteRecursively(new File(videoPath));
                        FFmpeg.cancel();
                        AppConstants.enabled = false;
                        finish();
                        break;
                }
                return true;
            }
        });
        dialog.show();
    }

    // Runs the FFmpeg commands one after another, then plays the resulting video.
    public void runCommandsSequentially(ArrayList<String[]> arrayList, final int i, final String str, final String str2) {
        // i is the index to run now and i2 is the next one; i must be a valid index, so an empty
        // list throws before any command starts. With three commands, the callbacks for indexes 0
        // and 1 start the next command, and the callback for index 2 sees i2 = 3 and finishes, so
        // no two commands ever overlap.
        final int i2 = i + 1;
        FFmpeg.executeAsync(arrayList.get(i), new ExecuteCallback() {
            @Override
            public void apply(long executionId, int rc) {
                MediaUtils.dismissProgressDialog();
                if (rc == 0) {
                    if (i2 >= arrayList.size()) {
                        AppConstants.enabled = false;
                        MediaUtils.dismissProgressDialog();
                        StoragePaths.createFolders();
                        // After the last command, str is deleted and str2 becomes videoPath, so
                        // the delete dialog then acts on the new file.
                        FileUtils.deleteRecursively(new File(str));
                        SaveActivityMediaEncoderFace.this.videoPath = str2;
                        SaveActivityMediaEncoderFace.this.videoView.setVideoURI(Uri.fromFile(new File(SaveActivityMediaEncoderFace.this.videoPath)));
                        // These replace the listeners set in onCreate; starting on prepare and
                        // again on each completion makes the result loop.
                        SaveActivityMediaEncoderFace.this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                videoView.start();
                            }
                        });
                        SaveActivityMediaEncoderFace.this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                videoView.start();
                            }
                        });
                    } else {
                        SaveActivityMediaEncoderFace.this.runCommandsSequentially(arrayList, i2, str, str2);
                    }
                } else {
                    Toast.makeText(SaveActivityMediaEncoderFace.this, "Fail create video", Toast.LENGTH_LONG).show();
                    SaveActivityMediaEncoderFace.this.finish();
                }
            }
        });
    }

    public static void shareVideo(SaveActivityMediaEncoderFace activity, String str) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
        intent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
        intent.setPackage("com.instagram.android");
        Uri uri = FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authority), new File(str));

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Cancels encoding, closes the progress dialog and stops playback before stripping drawables;
     * any exception is swallowed, so super.onDestroy always runs.
     */
    @Override
    public void onDestroy() {
        try {
            FFmpeg.cancel();
            MediaUtils.dismissProgressDialog();
            if (this.videoView != null) {
                this.videoView.stopPlayback();
            }
            unbindDrawables(this.rootLayout);
        } catch (Exception unused) {
        }
        super.onDestroy();
    }

    /**
     * Walks the tree depth first, clearing background callbacks and image drawables. Children are
     * visited before removeAllViews, since removing them first would leave nothing to walk, and
     * the children of an AdapterView are not walked at all.
     */
    public void unbindDrawables(View view) {
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
            }
            if ((view instanceof ViewGroup) && !(view instanceof AdapterView)) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                if (!(view instanceof AbsSpinner) && !(view instanceof AbsListView)) {
                    ((ViewGroup) view).removeAllViews();
                }
            }
        }
    }

    // Back is ignored while the encoding progress is shown.
    @Override
    public void onBackPressed() {
        // progressView is null in the direct flow, so back always works there; in the encode flow
        // back works again once the ring is no longer visible.
        if (this.progressView == null || this.progressView.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        }
    }
}
