/*
 * Shows a finished video on a preview-and-share screen. When the launching intent sets the
 * "encode" flag, it first runs an EncodeTask that writes the video at the template size to a temp
 * file, with a circular percentage view over the player. onCreate reads the video path from the
 * intent and stores the display size in the static screenWidth and screenHeight, which size the
 * views built in code below and RateDialog. It then sizes the player from an aspect ratio and adds
 * a four-icon share bar under it. The static AppConstants.enabled flag links the steps: the encode
 * path sets it, the preview path and the delete confirm clear it, and onDestroy cancels FFmpeg
 * only while it is set. In the preview path a counted launch can open RateDialog, and a star tap
 * there saves a "rate" preference that stops the dialog from showing again.
 */
package com.video.mvbitmagic.templates.cut_body_keep_bg;

import app.media.util.MediaUtils;
import app.common.FileChecker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import com.arthenica.mobileffmpeg.FFmpeg;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import app.common.FileChecker;
import app.ads2.AppState;
import app.cutout.listeners.CloseClickListener;
import app.cutout.listeners.InstagramClickListener;
import app.cutout.listeners.MediaErrorListener;
import app.cutout.listeners.NoOpClickListener;
import app.cutout.listeners.ProcessClickListener;
import app.cutout.listeners.SaveClickListener;
import app.cutout.listeners.ShareChooserClickListener;
import app.cutout.listeners.ShareFileClickListener;
import app.cutout.listeners.ShareInstagramClickListener;
import app.cutout.listeners.ShareVideoClickListener;
import app.cutout.listeners.ShareVideoClickListener2;
import app.cutout.listeners.VideoCompletionListener;
import app.cutout.listeners.VideoPreparedListener;
import app.cutout.listeners.VideoSaveCallback;
import app.render.gl.EncodeTask;
import app.storage.AppConstants;
import app.media.util2.CircularProgressView;
import app.storage.FileUtils;
import app.storage.StoragePaths;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * The whole screen is built in code on top of the root frame of the save_activity layout; the
 * public fields hold the views and sizes created during onCreate.
 */
public class SaveActivityMediaEncoder_KEEP_BG extends Activity {
    /**
     * Counts preview-path onCreate runs that reach the rate check. Because it is static it lasts
     * for the process rather than for one instance, so the prompt can first appear on the fourth
     * such run: the values 0, 1 and 2 all fail the > 2 test.
     */
    public static int launchCount = 0;
    /**
     * Filled in onCreate from the default display and read statically by RateDialog, so they hold
     * the size seen by the most recent onCreate.
     */
    public static int screenHeight;
    public static int screenWidth;
    public FrameLayout bottomContainer;
    public LinearLayout contentLayout;
    /**
     * Pixel height of the video view, worked out from the chosen player width and the aspect
     * ratio; the share bar is placed below it.
     */
    public int previewHeight;
    public RateDialog rateDialog;
    public FrameLayout rootLayout;
    public ScrollView scrollView;
    public FrameLayout shareBar;
    public FrameLayout videoContainer;
    /**
     * Taken from the KEY_LINK_VIDEO extra; it is the encode input, the playback source and the
     * file removed by the delete confirm.
     */
    public String videoPath;
    public VideoView videoView;

    /**
     * Output file for the encode, resolved through StoragePaths as "tempvideo.mp4".
     */
    public String tempVideoPath;

    /**
     * Both fields take the static screenWidth as it stands when the instance is built, which is 0
     * before any onCreate has run; onCreate later overwrites them from metadata or from the screen
     * width.
     */
    public int videoWidth = videoHeight = screenWidth;
    public int videoHeight;
    public FrameLayout playerFrame;

    /**
     * Created only in the encode path. onBackPressed reads it, so it stays null in preview mode
     * and back works normally there.
     */
    public CircularProgressView progressView;

    public static void shareVideo(SaveActivityMediaEncoder_KEEP_BG activity,String filePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
        intent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");

        // Restrict the share to Instagram
        intent.setPackage("com.instagram.android");

        // Attach the file
        Uri fileUri = FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authority), new File(filePath));
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);

        // The chooser wraps an intent already bound to a single package through setPackage, so
        // only that package's activities can resolve it.
        activity.startActivity(Intent.createChooser(intent, "Share via"));

    }

    /**
     * Builds a confirm dialog by hand: a white box 90% of the screen wide and a third of that
     * tall, with a grey top strip, a question, and two half-width touch areas along the bottom. On
     * a 1080-pixel-wide screen the box is 972 by 324, the strip is 64 high, each button is 486 by
     * 129 and each icon is 74 square.
     */
    public void showDeleteDialog() {
        final Dialog dialog = new Dialog(this);
        // Feature 1 is Window.FEATURE_NO_TITLE; the platform requires it to be requested before
        // setContentView.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.custom_show_music);
        Window window = dialog.getWindow();
        int dialogWidth = (int) (((double) screenWidth) * 0.9d);
        int dialogHeight = (int) (((double) dialogWidth) / 3.0d);
        // Fixes the dialog window at the computed pixel size instead of letting it wrap its
        // content.
        window.setLayout(dialogWidth, dialogHeight);
        FrameLayout layoutRoot = (FrameLayout) dialog.findViewById(R.id.layout_root_dialog);
        new FrameLayout.LayoutParams(dialogWidth, dialogHeight);
        layoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));
        FrameLayout view1 = new FrameLayout(this);
        FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(dialogWidth, (int) (((double) dialogHeight) * 0.2d));
        // Gravity 48 is TOP, so the grey strip runs along the top edge.
        frameLayout.gravity = 48;
        view1.setLayoutParams(frameLayout);
        view1.setBackgroundColor(Color.parseColor("#ece8ed"));
        layoutRoot.addView(view1);
        TextView t1 = new TextView(this);
        FrameLayout.LayoutParams frameLayout2 = new FrameLayout.LayoutParams(-2, -2);
        // Gravity 49 is TOP|CENTER_HORIZONTAL, which centres the question over the strip.
        frameLayout2.gravity = 49;
        t1.setLayoutParams(frameLayout2);
        t1.setText("Are you sure delete this video?");
        t1.setTextColor(Color.parseColor("#484747"));
        t1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        layoutRoot.addView(t1);
        final FrameLayout layoutCancel = new FrameLayout(this);
        FrameLayout.LayoutParams frameLayout4 = new FrameLayout.LayoutParams(dialogWidth / 2, (int) (((double) dialogHeight) * 0.4d));
        // Gravity 83 is BOTTOM|LEFT, which puts the cancel area in the bottom-left half; the
        // confirm area below uses 85, BOTTOM|RIGHT.
        frameLayout4.gravity = 83;
        layoutCancel.setLayoutParams(frameLayout4);
        layoutRoot.addView(layoutCancel);
        int widthIcon = (int) (((double) dialogHeight) * 0.23d);
        ImageView iconCancel = FileUtils.createImageView(this,0, 0, widthIcon, widthIcon);
        iconCancel.setBackgroundResource(R.drawable.icon_cancel);
        layoutCancel.addView(iconCancel);
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP: pressing tints the area, and releasing
        // restores white and closes the dialog. Returning true on the down event is what makes the
        // later up event reach this listener.
        layoutCancel.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == 0) {
                    layoutCancel.setBackgroundColor(Color.parseColor("#faedfc"));
                } else if (action == 1) {
                    layoutCancel.setBackgroundColor(Color.parseColor("#ffffff"));
                    dialog.dismiss();
                }
                return true;
            }
        });
        final FrameLayout layoutShare = new FrameLayout(this);
        FrameLayout.LayoutParams frameLayout5 = new FrameLayout.LayoutParams(dialogWidth / 2, (int) (((double) dialogHeight) * 0.4d));
        frameLayout5.gravity = 85;
        layoutShare.setLayoutParams(frameLayout5);
        layoutRoot.addView(layoutShare);
        ImageView iconShare = FileUtils.createImageView(this,0, 0, widthIcon, widthIcon);
        RequestOptions requestOptions = FileChecker.newRequestOptions();
        requestOptions.priority(Priority.HIGH);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_ok2.png")).apply(requestOptions).into(iconShare);
        layoutShare.addView(iconShare);
        // On release this listener closes the dialog, deletes videoPath through
        // FileUtils.deleteRecursively, cancels any FFmpeg job and clears AppConstants.enabled, so
        // onDestroy does not cancel a second time. It then finishes the activity.
        layoutShare.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == 0) {
                    layoutShare.setBackgroundColor(Color.parseColor("#faedfc"));
                } else if (action == 1) {
                    layoutShare.setBackgroundColor(Color.parseColor("#ffffff"));
                    dialog.dismiss();
                    File file = new File(videoPath);
                    FileUtils.deleteRecursively(file);
                    // The cancel call has its own try, so an exception from it is dropped and the
                    // flag reset and finish still run.
                    try {
                        FFmpeg.cancel();
                    } catch (Exception e) {
                    }
                    AppConstants.enabled = false;
                    finish();

                }
                return true;
            }
        });
        dialog.show();
    }


    /**
     * Back is ignored while the encode progress view is visible, so the key cannot leave the
     * screen mid-encode. When progressView is null (the preview path) or not VISIBLE, the default
     * handling runs.
     */
    @Override
    public void onBackPressed() {
        if (progressView == null || progressView.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status-bar styling is wrapped so that any exception is only printed and the layout
        // still gets built. The light-status-bar flag asks for dark icons, which stay readable on
        // the white bar colour set next.
        try {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        setContentView(R.layout.save_activity);

        rootLayout = (FrameLayout) findViewById(R.id.layout_root);
        rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        // The display's pixel size goes into the static fields that size the views below. On a
        // 1080 by 1920 screen the nav bar is 115 high (6%), and the scroll view starts at 115 and
        // is 1805 tall.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // Without a path there is nothing to show or encode, so the activity closes before any
        // view is built from the path.
        videoPath = getIntent().getStringExtra("KEY_LINK_VIDEO");
        if (videoPath == null) {
            finish();
            return;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight - ((int) (((double) screenHeight) * 0.06d)));
        layoutParams.gravity = 48;
        layoutParams.topMargin = (int) (((double) screenHeight) * 0.06d);
        // The scroll view holds a vertical LinearLayout. Inside it, videoContainer takes the
        // player and the share bar, and bottomContainer follows it.
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(layoutParams);
        rootLayout.addView(scrollView);
        contentLayout = new LinearLayout(this);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, -2));
        scrollView.addView(contentLayout);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // One params object, with screen width and height -2 (WRAP_CONTENT), serves both
        // containers.
        LinearLayout.LayoutParams linearLayout2 = new LinearLayout.LayoutParams(screenWidth, -2);
        videoContainer = new FrameLayout(this);
        bottomContainer = new FrameLayout(this);
        videoContainer.setLayoutParams(linearLayout2);
        bottomContainer.setLayoutParams(linearLayout2);
        contentLayout.addView(videoContainer);
        contentLayout.addView(bottomContainer);
        // The nav bar is added to rootLayout after the scroll view, so it is drawn on top, across
        // the top 6% that the scroll view's margin leaves free.
        FrameLayout navBar = FileUtils.createFrameLayout(this,0, 0, screenWidth, (int) (((double) screenHeight) * 0.06d));
        navBar.setBackgroundColor(Color.parseColor("#ffffff"));
        rootLayout.addView(navBar);
        ImageView backIcon = new ImageView(this);
        FileChecker.loadAsset("file:///android_asset/icon/icon_back_dark.png", Glide.with(this), backIcon);
        // The back icon is 3% of the screen height square (57 on a 1920-high screen) and
        // vertically centred (gravity 16). Its left margin is one fortieth of the width, 27 at
        // 1080.
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams((int) (((double) screenHeight) * 0.03d), (int) (((double) screenHeight) * 0.03d));
        layoutParams2.gravity = 16;
        layoutParams2.leftMargin = screenWidth / 40;
        backIcon.setLayoutParams(layoutParams2);
        backIcon.setOnClickListener(new CloseClickListener(this));
        navBar.addView(backIcon);
        TextView tvPreview = new TextView(this);
        tvPreview.setText("Preview & Share");
        // setTextAppearance(int) exists only from API 23; older releases need the overload that
        // also takes a Context.
        if (Build.VERSION.SDK_INT < 23) {
            tvPreview.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        } else {
            tvPreview.setTextAppearance(android.R.style.TextAppearance_Medium);
        }
        tvPreview.setTextColor(Color.parseColor("#282828"));
        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(-2, -2);
        // Gravity 17 is CENTER, which puts the title in the middle of the nav bar.
        layoutParams4.gravity = 17;
        tvPreview.setLayoutParams(layoutParams4);
        navBar.addView(tvPreview);
        tvPreview.setOnClickListener(new NoOpClickListener(this));
        // The encode extra chooses the path. True runs the encode under a progress overlay and
        // returns early; false, which is also the default when the extra is absent, plays the file
        // directly.
        if (getIntent().getBooleanExtra("encode", false)) {
            // The default is a square of screen width, which metadata values replace. Any failure
            // resets both values to that square, for example extractMetadata returning null, which
            // makes parseInt throw.
            videoHeight = screenWidth;
            videoWidth = screenWidth;
            MediaMetadataRetriever mediaRetriever = null;
            try {
                mediaRetriever = new MediaMetadataRetriever();
                mediaRetriever.setDataSource(videoPath);
                String stringWidth = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String stringHeight = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                videoWidth = Integer.parseInt(stringWidth);
                videoHeight = Integer.parseInt(stringHeight);
            } catch (Exception e) {
                videoWidth = screenWidth;
                videoHeight = screenWidth;
            } finally {
                if (mediaRetriever != null) {
                    try {
                        mediaRetriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }

            // Float division of the template width by its height. A value below 1 means taller than wide,
            // which gets a narrower 60%-width player.
            float videoRatio = (float) AppState.templateWidth / AppState.templateHeight;
            // A portrait template of 9 by 16 gives 0.5625. On a 1080 by 1920 screen the player is
            // then 648 wide and 648 / 0.5625 = 1152 high, and the share bar starts at 1152 + 96
            // (5% of 1920) = 1248 and is 230 high. A zero templateHeight gives an infinite or NaN
            // ratio, which fails the < 1 test and falls into the else branch.
            if (videoRatio < 1){
                playerFrame = FileUtils.createFrameLayout(SaveActivityMediaEncoder_KEEP_BG.this, 0, (int) (((double) screenHeight) * 0.0d), (int) (((double) screenWidth) * 0.6d), (int) ((((double) screenWidth) * 0.6d) / ((double) videoRatio)));
                videoContainer.addView(playerFrame);
                videoView = FileUtils.createVideoView(SaveActivityMediaEncoder_KEEP_BG.this, 0, 0, (int) (((double) screenWidth) * 0.6d), (int) ((((double) screenWidth) * 0.6d) / ((double) videoRatio)));
                previewHeight = (int) ((((double) screenWidth) * 0.6d) / ((double) videoRatio));
                shareBar = FileUtils.createFrameLayout(SaveActivityMediaEncoder_KEEP_BG.this, 0, previewHeight + ((int) (((double) screenHeight) * 0.05d)), (int) (((double) screenWidth) * 0.97d), (int) (((double) screenHeight) * 0.12d));
                videoContainer.addView(shareBar);
            }else{
                playerFrame = FileUtils.createFrameLayout(SaveActivityMediaEncoder_KEEP_BG.this, 0, (int) (((double) screenHeight) * 0.1d), (int) (((double) screenWidth) * 0.97d), (int) ((((double) screenWidth) * 0.97d) / ((double) videoRatio)));
                videoView = FileUtils.createVideoView(SaveActivityMediaEncoder_KEEP_BG.this, 0, 0, (int) (((double) screenWidth) * 0.97d), (int) ((((double) screenWidth) * 0.97d) / ((double) videoRatio)));
                previewHeight = (int) ((((double) screenWidth) * 0.97d) / ((double) videoRatio));
                videoContainer.addView(playerFrame);
                shareBar = FileUtils.createFrameLayout(SaveActivityMediaEncoder_KEEP_BG.this, 0, previewHeight + ((int) (((double) screenHeight) * 0.2d)), (int) (((double) screenWidth) * 0.97d), (int) (((double) screenHeight) * 0.12d));
                videoContainer.addView(shareBar);
            }

            videoView.setBackgroundColor(Color.parseColor("#ededed"));
            playerFrame.addView(videoView);
            // The load check runs after the player views exist; on failure a toast shows and the
            // activity closes before the encode starts.
            if (!FileUtils.canLoadVideo(videoPath)) {
                Toast.makeText(this, "Video can't load", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // Four icons share the bar, each 8% of the screen height square (153 on 1920). Two use
            // gravity 19 (LEFT|CENTER_VERTICAL) at left margins of 5% and 30% of the width; two
            // use 21 (RIGHT|CENTER_VERTICAL) at right margins of 30% and 5%. This path wires them
            // to listener classes different from the preview path's.
            ImageView iconFacebook = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_facebook.png", Glide.with(this), iconFacebook);
            FrameLayout.LayoutParams layoutParams8 = new FrameLayout.LayoutParams((int) (((double) screenHeight) * 0.08d), (int) (((double) screenHeight) * 0.08d));
            layoutParams8.gravity = 19;
            layoutParams8.leftMargin = (int) (((double) screenWidth) * 0.05d);
            iconFacebook.setLayoutParams(layoutParams8);
            iconFacebook.setOnClickListener(new ShareVideoClickListener(this));
            shareBar.addView(iconFacebook);
            ImageView iconInstagram = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_insta.png", Glide.with(this), iconInstagram);
            FrameLayout.LayoutParams layoutParams9 = new FrameLayout.LayoutParams((int) (((double) screenHeight) * 0.08d), (int) (((double) screenHeight) * 0.08d));
            layoutParams9.gravity = 19;
            layoutParams9.leftMargin = (int) (((double) screenWidth) * 0.3d);
            iconInstagram.setLayoutParams(layoutParams9);
            iconInstagram.setOnClickListener(new InstagramClickListener(this));
            shareBar.addView(iconInstagram);
            ImageView iconShare = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_more_share.png", Glide.with(this), iconShare);
            FrameLayout.LayoutParams layoutParams10 = new FrameLayout.LayoutParams((int) (((double) screenHeight) * 0.08d), (int) (((double) screenHeight) * 0.08d));
            layoutParams10.gravity = 21;
            layoutParams10.rightMargin = (int) (((double) screenWidth) * 0.3d);
            iconShare.setLayoutParams(layoutParams10);
            iconShare.setOnClickListener(new ShareFileClickListener(this));
            shareBar.addView(iconShare);
            ImageView iconDelete = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_delete_video.png", Glide.with(this), iconDelete);
            FrameLayout.LayoutParams layoutParams11 = new FrameLayout.LayoutParams((int) (((double) screenHeight) * 0.08d), (int) (((double) screenHeight) * 0.08d));

            layoutParams11.gravity = 21;
            layoutParams11.rightMargin = (int) (((double) screenWidth) * 0.05d);
            iconDelete.setLayoutParams(layoutParams11);
            iconDelete.setOnClickListener(new SaveClickListener(this));
            shareBar.addView(iconDelete);
            // Set here so that onDestroy cancels FFmpeg if the screen closes during the encode;
            // the preview path sets it to false.
            AppConstants.enabled = true;

            // A circular percentage overlay, 35% of the width square (378 at 1080), centred in
            // playerFrame over the video view. It runs from 0 to 100 with a % suffix. Its stroke
            // and track widths are screenWidth / 140 (7 at 1080) and its text size is screenWidth
            // / 25 (43).
            progressView = new CircularProgressView(this);
            FrameLayout.LayoutParams layoutParamsProgress = new FrameLayout.LayoutParams((int) (((double) screenWidth) * 0.35d), (int) (((double) screenWidth) * 0.35d));
            layoutParamsProgress.gravity = Gravity.CENTER;
            progressView.setLayoutParams(layoutParamsProgress);
            playerFrame.addView(progressView);

            progressView.setProgressColor(Color.parseColor("#000000"));
            progressView.setBackgroundColor(Color.parseColor("#1a000000"));
            progressView.setMaxValue(100f);
            progressView.setProgress(0f);
            progressView.setSuffix("%");
            progressView.setStrokeWidth(screenWidth/140);
            progressView.setBackgroundWidth(screenWidth/140);
            progressView.setPrefix("");
            progressView.setTextColor(Color.parseColor("#000000"));
            progressView.setTextSize(screenWidth/25);





            // createFolders runs before getMvMagicPath resolves the name of the temp output file.
            StoragePaths.createFolders();
            tempVideoPath = StoragePaths.getMvMagicPath("tempvideo.mp4");

            // The encode size comes from the template values in AppState, not from the dimensions
            // probed from the file above.
            int height = AppState.templateHeight;
            int width = AppState.templateWidth;


            // EncodeTask receives this activity and a VideoSaveCallback bound to it. execute
            // passes the input path, the temp output path, the template width and height, and the
            // product described below.
            EncodeTask encodeTask = new EncodeTask(this, new VideoSaveCallback(this));
            // The last argument is templateWidth * templateHeight * 30 in int arithmetic. For 9 and 16 it
            // is 4320, and it wraps negative once the product passes Integer.MAX_VALUE.
            encodeTask.execute(videoPath,tempVideoPath, width, height, (width * height * 30));
            // Returning here skips the VideoView source, its listeners and the rate prompt below;
            // these are set up only in the preview path.
            return;
        }
        // The same metadata probe as in the encode path, but here its result sets the player's
        // aspect ratio.
        videoHeight = screenWidth;
        videoWidth = screenWidth;
        MediaMetadataRetriever mediaRetriever = null;
        try {
            mediaRetriever = new MediaMetadataRetriever();
            mediaRetriever.setDataSource(videoPath);
            String stringWidth = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String stringHeight = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            videoWidth = Integer.parseInt(stringWidth);
            videoHeight = Integer.parseInt(stringHeight);
        } catch (Exception e2) {
            videoWidth = screenWidth;
            videoHeight = screenWidth;
        } finally {
            if (mediaRetriever != null) {
                try {
                    mediaRetriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        playerFrame = FileUtils.createFrameLayout(SaveActivityMediaEncoder_KEEP_BG.this, 0, (int) (((double) screenHeight) * 0.0d), (int) (((double) screenWidth) * 0.97d), (int) (((double) screenWidth) * 0.97d));
        videoContainer.addView(playerFrame);

        // The ratio comes from the probed file. Metadata of 720 by 1280 gives 0.5625 and takes the
        // 60%-width branch. A failed probe leaves 1.0 and takes the 97%-width branch as a 1047 by
        // 1047 square on a 1080-wide screen.
        float videoRatio = (float) ((float) videoWidth / videoHeight);
        if (videoRatio < 1){
            playerFrame = FileUtils.createFrameLayout(SaveActivityMediaEncoder_KEEP_BG.this, 0, (int) (((double) screenHeight) * 0.0d), (int) (((double) screenWidth) * 0.6d), (int) ((((double) screenWidth) * 0.6d) / ((double) videoRatio)));
            videoContainer.addView(playerFrame);
            videoView = FileUtils.createVideoView(SaveActivityMediaEncoder_KEEP_BG.this, 0, 0, (int) (((double) screenWidth) * 0.6d), (int) ((((double) screenWidth) * 0.6d) / ((double) videoRatio)));
            previewHeight = (int) ((((double) screenWidth) * 0.6d) / ((double) videoRatio));
            // The gap above the share bar here is 2% of the height (38 on 1920), compared with 5%
            // in the encode path.
            shareBar = FileUtils.createFrameLayout(SaveActivityMediaEncoder_KEEP_BG.this, 0, previewHeight + ((int) (((double) screenHeight) * 0.02d)), (int) (((double) screenWidth) * 0.97d), (int) (((double) screenHeight) * 0.12d));
            videoContainer.addView(shareBar);
        }else{
            playerFrame = FileUtils.createFrameLayout(SaveActivityMediaEncoder_KEEP_BG.this, 0, (int) (((double) screenHeight) * 0.1d), (int) (((double) screenWidth) * 0.97d), (int) ((((double) screenWidth) * 0.97d) / ((double) videoRatio)));
            videoView = FileUtils.createVideoView(SaveActivityMediaEncoder_KEEP_BG.this, 0, 0, (int) (((double) screenWidth) * 0.97d), (int) ((((double) screenWidth) * 0.97d) / ((double) videoRatio)));
            previewHeight = (int) ((((double) screenWidth) * 0.97d) / ((double) videoRatio));
            videoContainer.addView(playerFrame);
            shareBar = FileUtils.createFrameLayout(SaveActivityMediaEncoder_KEEP_BG.this, 0, previewHeight + ((int) (((double) screenHeight) * 0.2d)), (int) (((double) screenWidth) * 0.97d), (int) (((double) screenHeight) * 0.12d));
            videoContainer.addView(shareBar);
        }



        playerFrame.addView(videoView);
        if (!FileUtils.canLoadVideo(videoPath)) {
            Toast.makeText(this, "Video can't load", Toast.LENGTH_SHORT).show();
            finish();
        }

        // The four-icon layout matches the encode path, but the icons are wired to the preview
        // path's listener classes.
        ImageView iconFacebook = new ImageView(this);
        FileChecker.loadAsset("file:///android_asset/icon/icon_facebook.png", Glide.with(this), iconFacebook);
        FrameLayout.LayoutParams layoutParams8 = new FrameLayout.LayoutParams((int) (((double) screenHeight) * 0.08d), (int) (((double) screenHeight) * 0.08d));
        layoutParams8.gravity = 19;
        layoutParams8.leftMargin = (int) (((double) screenWidth) * 0.05d);
        iconFacebook.setLayoutParams(layoutParams8);
        iconFacebook.setOnClickListener(new ShareVideoClickListener2(this));
        shareBar.addView(iconFacebook);
        ImageView iconInstagram = new ImageView(this);
        FileChecker.loadAsset("file:///android_asset/icon/icon_insta.png", Glide.with(this), iconInstagram);
        FrameLayout.LayoutParams layoutParams9 = new FrameLayout.LayoutParams((int) (((double) screenHeight) * 0.08d), (int) (((double) screenHeight) * 0.08d));
        layoutParams9.gravity = 19;
        layoutParams9.leftMargin = (int) (((double) screenWidth) * 0.3d);
        iconInstagram.setLayoutParams(layoutParams9);
        iconInstagram.setOnClickListener(new ShareInstagramClickListener(this));
        shareBar.addView(iconInstagram);
        ImageView iconShare = new ImageView(this);
        FileChecker.loadAsset("file:///android_asset/icon/icon_more_share.png", Glide.with(this), iconShare);
        FrameLayout.LayoutParams layoutParams10 = new FrameLayout.LayoutParams((int) (((double) screenHeight) * 0.08d), (int) (((double) screenHeight) * 0.08d));
        layoutParams10.gravity = 21;
        layoutParams10.rightMargin = (int) (((double) screenWidth) * 0.3d);
        iconShare.setLayoutParams(layoutParams10);
        iconShare.setOnClickListener(new ShareChooserClickListener(this));
        shareBar.addView(iconShare);
        ImageView iconDelete = new ImageView(this);
        FileChecker.loadAsset("file:///android_asset/icon/icon_delete_video.png", Glide.with(this), iconDelete);
        FrameLayout.LayoutParams layoutParams11 = new FrameLayout.LayoutParams((int) (((double) screenHeight) * 0.08d), (int) (((double) screenHeight) * 0.08d));

        layoutParams11.gravity = 21;
        layoutParams11.rightMargin = (int) (((double) screenWidth) * 0.05d);
        iconDelete.setLayoutParams(layoutParams11);
        iconDelete.setOnClickListener(new ProcessClickListener(this));
        shareBar.addView(iconDelete);
        // Cleared because no encode runs in this path, so onDestroy skips FFmpeg.cancel.
        AppConstants.enabled = false;
        // Playback reads the file itself. Prepared, error and completion events go to listener
        // objects bound to this activity.
        videoView.setVideoURI(Uri.fromFile(new File(videoPath)));
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnErrorListener(new MediaErrorListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));


        // The prompt shows only when the package-named preferences (mode 0, private) lack a true
        // "rate" flag and launchCount is above 2. The count is incremented after the test, so the
        // first three counted runs never show it. The isFinishing check avoids showing a dialog on
        // an activity that is already closing.
        if (!getSharedPreferences(getPackageName(), 0).getBoolean("rate", false) && launchCount > 2) {
            rateDialog = new RateDialog();
            if (!isFinishing()) {
                rateDialog.showRateDialog(this);
            }
        }
        launchCount++;
    }

    /**
     * All teardown sits in one try whose exceptions are swallowed, so a failing step skips the
     * steps after it. The order is: super first, then dismiss the MediaUtils progress dialog, stop
     * playback, strip drawables from the whole view tree, cancel FFmpeg if an encode was flagged,
     * and dismiss a pending rate dialog.
     */
    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            MediaUtils.dismissProgressDialog();
            if (videoView != null) {
                videoView.stopPlayback();
            }
            unbindDrawables(rootLayout);
            if (AppConstants.enabled) {
                FFmpeg.cancel();
            }
            if (rateDialog != null) {
                RateDialog pendingRateDialog = rateDialog;
                if (pendingRateDialog.dialog != null) {
                    pendingRateDialog.dialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Walks the view tree depth-first. For each view it detaches the background drawable's
     * callback and clears any ImageView drawable, so those drawables stop pointing back at views.
     * An AdapterView returns after its own drawables, because AdapterView.removeAllViews throws
     * UnsupportedOperationException. Any other ViewGroup visits each child and then removes all of
     * them. A null view does nothing.
     */
    public void unbindDrawables(View view) {
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
            }
            if (!(view instanceof ViewGroup) || (view instanceof AdapterView)) {
                return;
            }
            // Children are visited by index while all of them are still attached; removal waits
            // until the last child is done, so the child count does not shift under the index.
            int i = 0;
            while (true) {
                ViewGroup group = (ViewGroup) view;
                if (i < group.getChildCount()) {
                    unbindDrawables(group.getChildAt(i));
                    i++;
                } else if (!(view instanceof AbsSpinner) && !(view instanceof AbsListView)) {
                    group.removeAllViews();
                    return;
                } else {
                    return;
                }
            }
        }
    }


    /**
     * An inner, non-static class, so its click handlers can use the enclosing activity's
     * preferences and startActivity. dialog is kept in a field so that onDestroy can dismiss it.
     */
    public class RateDialog {
        public Dialog dialog;

        /**
         * Builds the rate card in code inside the layout_rate dialog, sized from the static
         * screenWidth. Everything runs in a try whose exceptions are dropped, so a failure leaves
         * the card partly built. The dialog is shown before its children are added and becomes
         * cancelable only after show.
         */
        public void showRateDialog(final Activity activity) {
            try {
                if (!activity.isFinishing()) {
                    final int loadWidth = SaveActivityMediaEncoder_KEEP_BG.screenWidth;
                    Dialog dialog2 = new Dialog(activity);
                    this.dialog = dialog2;
                    dialog2.requestWindowFeature(1);
                    this.dialog.setCancelable(false);
                    this.dialog.setContentView(R.layout.layout_rate);
                    // A ColorDrawable of 0 makes the window background transparent, so the rounded
                    // white backdrop forms the visible card.
                    this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    this.dialog.show();
                    this.dialog.setCancelable(true);
                    FrameLayout frameLayout = (FrameLayout) this.dialog.findViewById(R.id.layoutRoot);
                    FrameLayout backdrop = FileUtils.createFrameLayout(activity, 0, 0, -1, -1);
                    frameLayout.addView(backdrop);
                    // The card root is 70% by 82% of the width and centred (gravity 17); at 1080
                    // that is 756 by 885, with 885.6 cast down.
                    FrameLayout.LayoutParams frameLayout2 = new FrameLayout.LayoutParams((int) (((double) loadWidth) * 0.7d), (int) (((double) loadWidth) * 0.82d));
                    frameLayout2.gravity = 17;
                    frameLayout.setLayoutParams(frameLayout2);
                    GradientDrawable shape = new GradientDrawable();
                    shape.setColor(Color.parseColor("#ffffff"));
                    // The corner radius is one fourteenth of the screen width, using integer
                    // division first (77 at 1080), and the backdrop is 80% opaque.
                    shape.setCornerRadius((float) (SaveActivityMediaEncoder_KEEP_BG.screenWidth / 14));
                    backdrop.setBackground(shape);
                    backdrop.setAlpha(0.8f);
                    ImageView icon = new ImageView(activity);
                    // The icon is 28% of the width square and top-centred 4% of the width down:
                    // 302 square and 43 down at 1080.
                    FrameLayout.LayoutParams frameLayout3 = new FrameLayout.LayoutParams((int) (((double) SaveActivityMediaEncoder_KEEP_BG.screenWidth) * 0.28d), (int) (((double) SaveActivityMediaEncoder_KEEP_BG.screenWidth) * 0.28d));
                    frameLayout3.gravity = 49;
                    frameLayout3.topMargin = (int) (((double) SaveActivityMediaEncoder_KEEP_BG.screenWidth) * 0.04d);
                    icon.setLayoutParams(frameLayout3);
                    frameLayout.addView(icon);
                    try {
                        if (!SaveActivityMediaEncoder_KEEP_BG.this.isFinishing()) {
                            Glide.with(activity).load(Uri.parse("file:///android_asset/menu_new/icon_a.png")).into(icon);
                        }
                    } catch (Exception e) {
                    }
                    TextView caption = new TextView(activity);
                    FrameLayout.LayoutParams frameLayout4 = new FrameLayout.LayoutParams(-2, -2);
                    frameLayout4.gravity = 49;
                    // The title sits 5% + 30% of the width down, each part cast separately (54 +
                    // 324 = 378 at 1080). The body text below uses 12% + 30% (129 + 324 = 453).
                    frameLayout4.topMargin = ((int) (((double) SaveActivityMediaEncoder_KEEP_BG.screenWidth) * 0.05d)) + ((int) (((double) SaveActivityMediaEncoder_KEEP_BG.screenWidth) * 0.3d));
                    caption.setLayoutParams(frameLayout4);
                    if (Build.VERSION.SDK_INT < 23) {
                        caption.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                    } else {
                        caption.setTextAppearance(android.R.style.TextAppearance_Small);
                    }
                    caption.setTypeface(caption.getTypeface(), Typeface.BOLD);
                    caption.setTextColor(Color.parseColor("#000000"));
                    caption.setText("Enjoying Magic?");
                    frameLayout.addView(caption);
                    TextView content = new TextView(activity);
                    FrameLayout.LayoutParams frameLayout5 = new FrameLayout.LayoutParams(-2, -2);
                    frameLayout5.gravity = 49;
                    frameLayout5.topMargin = ((int) (((double) SaveActivityMediaEncoder_KEEP_BG.screenWidth) * 0.12d)) + ((int) (((double) SaveActivityMediaEncoder_KEEP_BG.screenWidth) * 0.3d));
                    content.setLayoutParams(frameLayout5);
                    content.setGravity(17);
                    if (Build.VERSION.SDK_INT < 23) {
                        content.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                    } else {
                        content.setTextAppearance(android.R.style.TextAppearance_Small);
                    }
                    content.setTextColor(Color.parseColor("#000000"));
                    content.setText("Tap a star to rate it on the \nGoogle play.");
                    frameLayout.addView(content);
                    // Two rules 0.3% of the width thick (3 pixels at 1080) cross the card at 58%
                    // and 70% of the width down (626 and 756). They frame the star row at 61%
                    // (658).
                    FrameLayout backdrop1 = FileUtils.createFrameLayout(activity, 0, (int) (((double) loadWidth) * 0.58d), (int) (((double) loadWidth) * 0.7d), (int) (((double) loadWidth) * 0.003d));
                    backdrop1.setBackgroundColor(Color.parseColor("#55aaff"));
                    frameLayout.addView(backdrop1);
                    FrameLayout backdrop2 = FileUtils.createFrameLayout(activity, 0, (int) (((double) loadWidth) * 0.7d), (int) (((double) loadWidth) * 0.7d), (int) (((double) loadWidth) * 0.003d));
                    backdrop2.setBackgroundColor(Color.parseColor("#55aaff"));
                    frameLayout.addView(backdrop2);
                    TextView skipLabel = new TextView(activity);
                    FrameLayout.LayoutParams frameLayout6 = new FrameLayout.LayoutParams(-2, -2);
                    // Gravity 81 is BOTTOM|CENTER_HORIZONTAL; the label sits 3.8% of the width
                    // above the bottom edge (41 at 1080).
                    frameLayout6.gravity = 81;
                    frameLayout6.bottomMargin = (int) (((double) loadWidth) * 0.038d);
                    skipLabel.setLayoutParams(frameLayout6);
                    if (Build.VERSION.SDK_INT < 23) {
                        skipLabel.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                    } else {
                        skipLabel.setTextAppearance(android.R.style.TextAppearance_Small);
                    }
                    skipLabel.setTypeface(skipLabel.getTypeface(), Typeface.BOLD);
                    skipLabel.setTextColor(Color.parseColor("#55aaff"));
                    skipLabel.setText("Not Now");
                    frameLayout.addView(skipLabel);
                    // Five stars, each 6% of the width square (64 at 1080), share one top-centred
                    // row. With horizontal-centre gravity the leftMargin is added as it stands, so
                    // offsets of 0, -12%, 12%, 24% and -24% (0, -129, 129, 259, -259 at 1080)
                    // space them evenly. From left to right the order is star5, star2, star,
                    // star3, star4.
                    ImageView star = new ImageView(activity);
                    FrameLayout.LayoutParams frameLayout7 = new FrameLayout.LayoutParams((int) (((double) loadWidth) * 0.06d), (int) (((double) loadWidth) * 0.06d));
                    frameLayout7.gravity = 49;
                    frameLayout7.topMargin = (int) (((double) loadWidth) * 0.61d);
                    star.setLayoutParams(frameLayout7);
                    frameLayout.addView(star);
                    if (!activity.isFinishing()) {
                        Glide.with(activity).load(Uri.parse("file:///android_asset/menu_new/star.png")).into(star);
                    }
                    ImageView star2 = new ImageView(activity);
                    FrameLayout.LayoutParams frameLayout8 = new FrameLayout.LayoutParams((int) (((double) loadWidth) * 0.06d), (int) (((double) loadWidth) * 0.06d));
                    frameLayout8.gravity = 49;
                    frameLayout8.topMargin = (int) (((double) loadWidth) * 0.61d);
                    frameLayout8.leftMargin = -((int) (((double) loadWidth) * 0.12d));
                    star2.setLayoutParams(frameLayout8);
                    frameLayout.addView(star2);
                    if (!activity.isFinishing()) {
                        Glide.with(activity).load(Uri.parse("file:///android_asset/menu_new/star.png")).into(star2);
                    }
                    ImageView star3 = new ImageView(activity);
                    FrameLayout.LayoutParams frameLayout9 = new FrameLayout.LayoutParams((int) (((double) loadWidth) * 0.06d), (int) (((double) loadWidth) * 0.06d));
                    frameLayout9.gravity = 49;
                    frameLayout9.topMargin = (int) (((double) loadWidth) * 0.61d);
                    frameLayout9.leftMargin = (int) (((double) loadWidth) * 0.12d);
                    star3.setLayoutParams(frameLayout9);
                    frameLayout.addView(star3);
                    if (!activity.isFinishing()) {
                        Glide.with(activity).load(Uri.parse("file:///android_asset/menu_new/star.png")).into(star3);
                    }
                    ImageView star4 = new ImageView(activity);
                    FrameLayout.LayoutParams frameLayout10 = new FrameLayout.LayoutParams((int) (((double) loadWidth) * 0.06d), (int) (((double) loadWidth) * 0.06d));
                    frameLayout10.gravity = 49;
                    frameLayout10.topMargin = (int) (((double) loadWidth) * 0.61d);
                    frameLayout10.leftMargin = (int) (((double) loadWidth) * 0.24d);
                    star4.setLayoutParams(frameLayout10);
                    frameLayout.addView(star4);
                    if (!activity.isFinishing()) {
                        Glide.with(activity).load(Uri.parse("file:///android_asset/menu_new/star.png")).into(star4);
                    }
                    ImageView star5 = new ImageView(activity);
                    FrameLayout.LayoutParams frameLayout11 = new FrameLayout.LayoutParams((int) (((double) loadWidth) * 0.06d), (int) (((double) loadWidth) * 0.06d));
                    frameLayout11.gravity = 49;
                    frameLayout11.topMargin = (int) (((double) loadWidth) * 0.61d);
                    frameLayout11.leftMargin = -((int) (((double) loadWidth) * 0.24d));
                    star5.setLayoutParams(frameLayout11);
                    frameLayout.addView(star5);
                    if (!activity.isFinishing()) {
                        Glide.with(activity).load(Uri.parse("file:///android_asset/menu_new/star.png")).into(star5);
                    }
                    // "Not Now" only dismisses the dialog. The "rate" flag stays unset, so the
                    // prompt can return on a later qualifying run.
                    skipLabel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (RateDialog.this.dialog != null) {
                                try {
                                    if (!activity.isFinishing()) {
                                        RateDialog.this.dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                    // Each star runs the same handler: dismiss the dialog and save rate=true with
                    // apply, which writes asynchronously, so the check in onCreate stops showing
                    // the dialog. It then opens this package's store details page through
                    // ACTION_VIEW.
                    star.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (RateDialog.this.dialog != null && !activity.isFinishing()) {
                                RateDialog.this.dialog.dismiss();
                            }
                            SharedPreferences.Editor editor = SaveActivityMediaEncoder_KEEP_BG.this.getSharedPreferences(SaveActivityMediaEncoder_KEEP_BG.this.getPackageName(), 0).edit();
                            editor.putBoolean("rate", true);
                            editor.apply();
                            Intent viewIntent = new Intent("android.intent.action.VIEW");
                            viewIntent.setData(Uri.parse(MediaUtils.newStringBuilder("https://play.google.com/store/apps/details?id=").append(SaveActivityMediaEncoder_KEEP_BG.this.getPackageName()).toString()));
                            SaveActivityMediaEncoder_KEEP_BG.this.startActivity(viewIntent);
                        }
                    });
                    // Same handler as the first star: dismiss, save the flag, open the store page.
                    star2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (RateDialog.this.dialog != null && !activity.isFinishing()) {
                                RateDialog.this.dialog.dismiss();
                            }
                            SharedPreferences.Editor editor = SaveActivityMediaEncoder_KEEP_BG.this.getSharedPreferences(SaveActivityMediaEncoder_KEEP_BG.this.getPackageName(), 0).edit();
                            editor.putBoolean("rate", true);
                            editor.apply();
                            Intent viewIntent = new Intent("android.intent.action.VIEW");
                            viewIntent.setData(Uri.parse(MediaUtils.newStringBuilder("https://play.google.com/store/apps/details?id=").append(SaveActivityMediaEncoder_KEEP_BG.this.getPackageName()).toString()));
                            SaveActivityMediaEncoder_KEEP_BG.this.startActivity(viewIntent);
                        }
                    });
                    // Same handler as the first star: dismiss, save the flag, open the store page.
                    star3.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (RateDialog.this.dialog != null && !activity.isFinishing()) {
                                RateDialog.this.dialog.dismiss();
                            }
                            SharedPreferences.Editor editor = SaveActivityMediaEncoder_KEEP_BG.this.getSharedPreferences(SaveActivityMediaEncoder_KEEP_BG.this.getPackageName(), 0).edit();
                            editor.putBoolean("rate", true);
                            editor.apply();
                            Intent viewIntent = new Intent("android.intent.action.VIEW");
                            viewIntent.setData(Uri.parse(MediaUtils.newStringBuilder("https://play.google.com/store/apps/details?id=").append(SaveActivityMediaEncoder_KEEP_BG.this.getPackageName()).toString()));
                            SaveActivityMediaEncoder_KEEP_BG.this.startActivity(viewIntent);
                        }
                    });
                    // Same handler as the first star: dismiss, save the flag, open the store page.
                    star4.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (RateDialog.this.dialog != null && !activity.isFinishing()) {
                                RateDialog.this.dialog.dismiss();
                            }
                            SharedPreferences.Editor editor = SaveActivityMediaEncoder_KEEP_BG.this.getSharedPreferences(SaveActivityMediaEncoder_KEEP_BG.this.getPackageName(), 0).edit();
                            editor.putBoolean("rate", true);
                            editor.apply();
                            Intent viewIntent = new Intent("android.intent.action.VIEW");
                            viewIntent.setData(Uri.parse(MediaUtils.newStringBuilder("https://play.google.com/store/apps/details?id=").append(SaveActivityMediaEncoder_KEEP_BG.this.getPackageName()).toString()));
                            SaveActivityMediaEncoder_KEEP_BG.this.startActivity(viewIntent);
                        }
                    });
                    // Same handler as the first star: dismiss, save the flag, open the store page.
                    star5.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (RateDialog.this.dialog != null && !activity.isFinishing()) {
                                RateDialog.this.dialog.dismiss();
                            }
                            SharedPreferences.Editor editor = SaveActivityMediaEncoder_KEEP_BG.this.getSharedPreferences(SaveActivityMediaEncoder_KEEP_BG.this.getPackageName(), 0).edit();
                            editor.putBoolean("rate", true);
                            editor.apply();
                            Intent viewIntent = new Intent("android.intent.action.VIEW");
                            viewIntent.setData(Uri.parse(MediaUtils.newStringBuilder("https://play.google.com/store/apps/details?id=").append(SaveActivityMediaEncoder_KEEP_BG.this.getPackageName()).toString()));
                            SaveActivityMediaEncoder_KEEP_BG.this.startActivity(viewIntent);
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    }



}
