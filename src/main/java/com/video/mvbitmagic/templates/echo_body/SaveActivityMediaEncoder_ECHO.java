/*
 * Shows a video whose file path arrives in the launching intent, either while an encode of it runs
 * or as a finished file to play, and surrounds it with share, delete and rate actions. onCreate
 * builds every view in code, with sizes taken as fractions of the screen, then follows one of two
 * paths chosen by the "encode" extra. The encode path sizes the preview from the template ratio in
 * AppState, lays a percentage ring over it and starts a VideoEncodeTask that writes a temporary
 * file. The play path sizes the preview from the file's own metadata and loads the file into a
 * VideoView. The static AppConstants.enabled flag records which path ran: onDestroy cancels FFmpeg
 * only when it is set, while the delete confirmation cancels unconditionally and clears it. A
 * static open counter plus a "rate" preference decide when the inner RateDialog appears.
 */
package com.video.mvbitmagic.templates.echo_body;

import app.media.util.MediaUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import app.storage.AppConstants;
import app.media.util2.CircularProgressView;
import app.storage.FileUtils;
import app.storage.StoragePaths;
import app.ads2.AppState;
import app.echo.listeners.EchoCloseClickListener;
import app.echo.listeners.EchoCompletionListener;
import app.echo.listeners.EchoErrorListener;
import app.echo.listeners.EchoMediaCallback;
import app.echo.listeners.EmptyClickListener;
import app.echo.listeners.EncodeStartAltClickListener;
import app.echo.listeners.EncodeStartClickListener;
import app.echo.listeners.InstagramShareClickListener;
import app.echo.listeners.InstagramShareListener;
import app.echo.listeners.ShareMediaClickListener;
import app.echo.listeners.ShareVideoCopyClickListener;
import app.echo.listeners.ShareVideoClickListener;
import app.echo.listeners.ShareVideoListener;
import app.echo.listeners.VideoPreparedListener;
import app.echo.listeners.render.VideoEncodeTask;

import java.io.File;

/**
 * The activity hands itself to each listener, the callback and the encode task, and its fields are
 * public, so any code holding this activity can read the paths, the VideoView and the progress
 * ring.
 */
public class SaveActivityMediaEncoder_ECHO extends Activity {
    /**
     * Static, so the values last measured in onCreate stay visible to RateDialog, showDeleteDialog
     * and any later instance; most pixel sizes on this screen and in its dialogs are fractions of
     * these two numbers.
     */
    public static int screenWidth;
    public static int screenHeight;
    public FrameLayout rootLayout;
    /**
     * Static and never saved, so it counts only within the current process; it is read and
     * incremented at the end of onCreate, which the encode path and the missing-path exit never
     * reach.
     */
    public static int openCount;
    public ScrollView scrollView;// scroll View chua noi dung
    public LinearLayout contentLayout;
    public FrameLayout videoContainer;
    public FrameLayout extraContainer;
    /**
     * Created only on the encode path and left null on the play path; onBackPressed relies on that
     * null to let the play screen close normally.
     */
    public CircularProgressView progressIndicator;
    public int videoHeight;
    /**
     * Both fields start from whatever static screenWidth holds when the instance is built;
     * onCreate overwrites them on both paths before they are read.
     */
    public int videoWidth = videoHeight = screenWidth;
    /**
     * Pixel height of the preview, derived from its width and the aspect ratio; each branch adds a
     * gap to it to get the share bar's top offset.
     */
    public int previewHeight;
    /**
     * Kept so onDestroy can dismiss a prompt still on screen; stays null unless the prompt was due
     * on this visit.
     */
    public RateDialog rateDialog;
    /**
     * Source file path taken from the KEY_LINK_VIDEO extra; it is both what the preview shows and
     * what the delete confirmation removes from storage.
     */
    public String videoPath;
    /**
     * Output path handed to the encode task; assigned only on the encode path, so it stays null on
     * the play path.
     */
    public String encodedVideoPath;
    /**
     * Holds the four action icons; it is placed at a computed top offset inside videoContainer, so
     * its position depends on previewHeight being set first.
     */
    public FrameLayout shareBar;
    /**
     * Frame sized to the preview that hosts the VideoView and, on the encode path, the progress
     * ring drawn over it.
     */
    public FrameLayout videoFrame;
    public VideoView videoView;

    /**
     * Builds a SEND intent for any video type, limits it to the single package named in code, and
     * attaches the file as a content URI from FileProvider with the authority in the
     * file_provider_authority string, so the chooser lists only activities from that package.
     * FileProvider throws IllegalArgumentException when the file lies outside the paths configured
     * for that authority.
     */
    public static void shareVideo(SaveActivityMediaEncoder_ECHO activity, String filePath) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("video/*");
        intent.putExtra("android.intent.extra.SUBJECT", "Subject Here");
        intent.putExtra("android.intent.extra.TEXT", "Here is the share content body");
        intent.setPackage("com.instagram.android");
        intent.putExtra("android.intent.extra.STREAM",
                FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authority),
                        new File(filePath)));
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The platform requires super.onCreate before any other activity work.
        super.onCreate(savedInstanceState);
        // Window styling sits in its own try block, so any exception from these calls is printed
        // and the screen is still built.
        try {
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            getWindow().getDecorView().setSystemUiVisibility(8192);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
            window.setNavigationBarColor(Color.parseColor("#6f6f6f"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Everything besides layout_root is created in code and attached beneath it.
        setContentView(R.layout.save_activity);
        rootLayout = (FrameLayout) findViewById(R.id.layout_root);
        rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        Display display = getWindowManager().getDefaultDisplay();
        // Screen size is read before any layout because every later size and margin derives from
        // it; on a 1080 by 1920 display the toolbar comes out 115 pixels tall.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();


        Intent intent = getIntent();
        videoPath = intent.getStringExtra("KEY_LINK_VIDEO");
        // With no path there is nothing to show, so the activity ends before any layout is built
        // and the open counter is left unchanged.
        if (videoPath == null) {
            finish();
            return;
        }

        // The scroll area is shortened by the toolbar height and pushed down by the same amount so
        // the two do not overlap: at 1920 high, (int)(1920 * 0.06) is 115, giving a 1805 pixel
        // scroll view starting at 115.
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(
                screenWidth, screenHeight - (int) (screenHeight * 0.06));
        scrollParams.gravity = Gravity.TOP;
        scrollParams.topMargin = (int) (screenHeight * 0.06);

        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(scrollParams);
        rootLayout.addView(scrollView);

        // A ScrollView accepts a single direct child, so this vertical layout wraps both
        // containers and stacks videoContainer above extraContainer.
        contentLayout = new LinearLayout(this);
        FrameLayout.LayoutParams contentParams =
                new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(contentParams);
        scrollView.addView(contentLayout);

        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // One LayoutParams object serves both containers; each is full screen width and wraps its
        // content.
        LinearLayout.LayoutParams videoContainerParams = new LinearLayout.LayoutParams(screenWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        videoContainer = new FrameLayout(this);
        extraContainer = new FrameLayout(this);
        videoContainer.setLayoutParams(videoContainerParams);
        extraContainer.setLayoutParams(videoContainerParams);
        contentLayout.addView(videoContainer);
        contentLayout.addView(extraContainer);

        // Added to rootLayout after the scroll view, so as the later FrameLayout child it draws on
        // top.
        FrameLayout toolbarLayout = FileUtils.createFrameLayout(this, 0, 0, screenWidth,
                (int) (screenHeight * 0.06));
        toolbarLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        rootLayout.addView(toolbarLayout);


        // Square icon 3 percent of screen height, 57 pixels at 1920 high, with a left margin of
        // width / 40 in integer division, 27 pixels at 1080 wide.
        ImageView backIcon = new ImageView(this);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into(backIcon);
        FrameLayout.LayoutParams backParams =
                new FrameLayout.LayoutParams((int) (screenHeight * 0.03),
                        (int) (screenHeight * 0.03));
        backParams.gravity = Gravity.CENTER_VERTICAL;
        backParams.leftMargin = screenWidth / 40;
        backIcon.setLayoutParams(backParams);
        backIcon.setOnClickListener(new EchoCloseClickListener(this));
        toolbarLayout.addView(backIcon);


        TextView titleText = new TextView(this);
        titleText.setText("Preview & Share");
        // setTextAppearance(int) exists only from API 23, so older devices take the overload that
        // also needs a Context.
        if (Build.VERSION.SDK_INT < 23) {
            titleText.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        } else {
            titleText.setTextAppearance(android.R.style.TextAppearance_Medium);
        }
        titleText.setTextColor(Color.parseColor("#282828"));

        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        titleText.setLayoutParams(titleParams);
        toolbarLayout.addView(titleText);
        titleText.setOnClickListener(new EmptyClickListener(this));

        // The "encode" extra selects the path; when absent it defaults to false and the file is
        // played instead.
        if (getIntent().getBooleanExtra("encode", false)) {
            videoWidth = videoHeight = screenWidth;

            // The retriever is released in finally whether reading and parsing succeed or not.
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            try {
                metadataRetriever.setDataSource(videoPath);
                String width =
                        metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                int dimensionWidth = Integer.parseInt(width);
                int dimensionHeight = Integer.parseInt(height);
                videoWidth = dimensionWidth;
                videoHeight = dimensionHeight;
            } catch (Exception e) {
                // A missing or non-numeric metadata value makes parseInt throw, as does an
                // unreadable source; either way both sizes fall back to the screen width, a
                // square.
                videoHeight = videoWidth = screenWidth;
            } finally {
                try {
                    // Release has its own empty catch so an exception from it cannot escape the
                    // finally block.
                    metadataRetriever.release();
                } catch (Exception e) {
                }
            }

            // The float cast keeps the fraction: AppState.templateWidth 9 over
            // AppState.templateHeight 16 gives 0.5625, where int division would give 0. The width
            // and height read just above do not feed this ratio.
            float aspectRatio =
                    (float) AppState.templateWidth / AppState.templateHeight;

            // Ratios below 1 are portrait: the preview is 60 percent of the width and as tall as
            // the ratio requires. At 1080 by 1920 with a 9:16 template, 648 / 0.5625 gives a 648
            // by 1152 frame and the share bar starts at 1152 + 96 = 1248. A ratio of exactly 1
            // takes the wide branch.
            if (aspectRatio < 1) {
                videoFrame =
                        FileUtils.createCenterLayout(this, 0, (int) (screenHeight * 0.0),
                                (int) (screenWidth * 0.6),
                                (int) (screenWidth * 0.6 / aspectRatio));
                videoContainer.addView(videoFrame);

                // The VideoView gets exactly the frame's size, so it fills the frame it is
                // attached to later.
                videoView =
                        FileUtils.createVideoView(this, 0, 0, (int) (screenWidth * 0.6),
                                (int) (screenWidth * 0.6 / aspectRatio));

                // Uses the same width and ratio as the frame, and the portrait frame sits at the
                // top, so this is also the frame's bottom edge.
                previewHeight = (int) (0.6 * screenWidth / aspectRatio);
                shareBar = FileUtils.createFrameLayout(SaveActivityMediaEncoder_ECHO.this, 0,
                        previewHeight + (int) (screenHeight * 0.05), (int) (screenWidth * 0.97),
                        (int) (screenHeight * 0.12));
                videoContainer.addView(shareBar);
            } else {
                // Square and landscape previews use 97 percent of the width and start 10 percent
                // of the screen height down. At 1080 by 1920 with a 16:9 template, 1047.6 / 1.778
                // truncates to 589, the frame spans 192 to 781, and the share bar starts at 589 +
                // 384 = 973.
                videoFrame =
                        FileUtils.createCenterLayout(this, 0, (int) (screenHeight * 0.1),
                                (int) (screenWidth * 0.97),
                                (int) (screenWidth * 0.97 / aspectRatio));
                videoView =
                        FileUtils.createVideoView(this, 0, 0, (int) (screenWidth * 0.97),
                                (int) (screenWidth * 0.97 / aspectRatio));

                previewHeight = (int) (screenWidth * 0.97 / aspectRatio);
                videoContainer.addView(videoFrame);
                shareBar = FileUtils.createFrameLayout(SaveActivityMediaEncoder_ECHO.this, 0,
                        previewHeight + (int) (0.2 * screenHeight), (int) (screenWidth * 0.97),
                        (int) (screenHeight * 0.12));
                videoContainer.addView(shareBar);
            }

            videoView.setBackgroundColor(Color.parseColor("#ededed"));
            // The VideoView is attached only after a branch has fixed its size, so both branches
            // share this step.
            videoFrame.addView(videoView);

            // finish() does not return from onCreate, so this branch returns right after it and
            // the encode task is not started.
            if (!FileUtils.fileExists(videoPath)) {
                Toast.makeText(SaveActivityMediaEncoder_ECHO.this,
                        "Video can't load", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // Four square icons 8 percent of screen height, 153 pixels at 1920, sit in the share
            // bar by gravity and margin: two measured from the left at 5 and 30 percent of the
            // width, two from the right at 30 and 5 percent.
            ImageView facebookIcon = new ImageView(SaveActivityMediaEncoder_ECHO.this);
            Glide.with(SaveActivityMediaEncoder_ECHO.this)
                    .load(Uri.parse("file:///android_asset/icon/icon_facebook.png")).into(facebookIcon);
            FrameLayout.LayoutParams facebookParams =
                    new FrameLayout.LayoutParams((int) (screenHeight * 0.08),
                            (int) (screenHeight * 0.08));
            facebookParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            facebookParams.leftMargin = (int) (screenWidth * 0.05);
            facebookIcon.setLayoutParams(facebookParams);
            // Each click handler receives this activity; the encode path puts a different listener
            // class on each of the four icons than the play path does.
            facebookIcon.setOnClickListener(new ShareVideoListener(SaveActivityMediaEncoder_ECHO.this));
            shareBar.addView(facebookIcon);

            ImageView instagramIcon = new ImageView(SaveActivityMediaEncoder_ECHO.this);
            Glide.with(SaveActivityMediaEncoder_ECHO.this)
                    .load(Uri.parse("file:///android_asset/icon/icon_insta.png")).into(instagramIcon);
            FrameLayout.LayoutParams instagramParams =
                    new FrameLayout.LayoutParams((int) (screenHeight * 0.08),
                            (int) (screenHeight * 0.08));
            instagramParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            instagramParams.leftMargin = (int) (screenWidth * 0.3);
            instagramIcon.setLayoutParams(instagramParams);
            instagramIcon.setOnClickListener(
                    new InstagramShareListener(SaveActivityMediaEncoder_ECHO.this));
            shareBar.addView(instagramIcon);

            ImageView moreIcon = new ImageView(SaveActivityMediaEncoder_ECHO.this);
            Glide.with(SaveActivityMediaEncoder_ECHO.this)
                    .load(Uri.parse("file:///android_asset/icon/icon_more_share.png")).into(moreIcon);
            FrameLayout.LayoutParams moreParams = new FrameLayout.LayoutParams(
                    (int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            moreParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            moreParams.rightMargin = (int) (screenWidth * 0.3);
            moreIcon.setLayoutParams(moreParams);
            moreIcon.setOnClickListener(new ShareMediaClickListener(SaveActivityMediaEncoder_ECHO.this));
            shareBar.addView(moreIcon);

            ImageView deleteIcon = new ImageView(SaveActivityMediaEncoder_ECHO.this);
            Glide.with(SaveActivityMediaEncoder_ECHO.this)
                    .load(Uri.parse("file:///android_asset/icon/icon_delete_video.png")).into(deleteIcon);
            FrameLayout.LayoutParams deleteParams = new FrameLayout.LayoutParams(
                    (int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            deleteParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            deleteParams.rightMargin = (int) (screenWidth * 0.05);
            deleteIcon.setLayoutParams(deleteParams);
            deleteIcon.setOnClickListener(new EncodeStartClickListener(SaveActivityMediaEncoder_ECHO.this));
            shareBar.addView(deleteIcon);

            // Marks that this screen started an encode, so onDestroy will call FFmpeg.cancel; the
            // flag is static, so whichever screen set it last decides.
            AppConstants.enabled = true;


            // A ring 35 percent of the width, 378 pixels at 1080, centred in the preview frame and
            // added after the VideoView so it draws above it.
            progressIndicator = new CircularProgressView(this);
            FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
                    (int) (screenWidth * 0.35), (int) (screenWidth * 0.35));
            progressParams.gravity = Gravity.CENTER;
            progressIndicator.setLayoutParams(progressParams);
            videoFrame.addView(progressIndicator);

            progressIndicator.setProgressColor(Color.parseColor("#000000"));
            progressIndicator.setBackgroundColor(Color.parseColor("#1a000000"));
            // Progress runs out of 100 with a percent suffix and starts at 0; stroke and ring
            // widths are width / 140 in integer division, 7 pixels at 1080, and the text size is
            // width / 25, 43 at 1080.
            progressIndicator.setMaxValue(100);
            progressIndicator.setProgress(0);
            progressIndicator.setSuffix("%");
            progressIndicator.setStrokeWidth(screenWidth / 140);
            progressIndicator.setBackgroundWidth(screenWidth / 140);
            progressIndicator.setPrefix("");
            progressIndicator.setTextColor(Color.parseColor("#000000"));
            progressIndicator.setTextSize(screenWidth / 25);

            // The output name is a fixed literal, so every encode from this screen targets the
            // same tempvideo.mp4 path.
            StoragePaths.createFolders();
            encodedVideoPath = StoragePaths.getMvMagicPath("tempvideo.mp4");

            // The template width and height that set the preview ratio are read once here and
            // passed to the task.
            int height = AppState.templateHeight;
            int width = AppState.templateWidth;
            String filePath = this.videoPath;
            // The callback and the task both hold this activity; the task receives source path,
            // output path, template width, template height and the derived number, in that order.
            EchoMediaCallback callback = new EchoMediaCallback(this);
            VideoEncodeTask encodeTask =
                    new VideoEncodeTask(SaveActivityMediaEncoder_ECHO.this, callback);

            // The last argument is the width and height multiplied by 30 in int arithmetic, e.g. 9 *
            // 16 * 30 = 4320.
            encodeTask.execute(filePath, encodedVideoPath, width, height,
                    width * height * 30);
            // Returning here skips the rate prompt and the counter, so only visits that take the
            // play path move openCount toward showing RateDialog.
            return;
        } else {
            // On the play path the preview ratio comes from the file's own metadata, with the same
            // square fallback when it cannot be read.
            videoHeight = videoWidth = screenWidth;
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            try {
                metadataRetriever.setDataSource(videoPath);
                String width =
                        metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                int dimensionWidth = Integer.parseInt(width);
                int dimensionHeight = Integer.parseInt(height);
                videoWidth = dimensionWidth;
                videoHeight = dimensionHeight;
            } catch (Exception e) {
                videoHeight = videoWidth = screenWidth;
            } finally {
                try {
                    metadataRetriever.release();
                } catch (Exception e) {
                }
            }


            // A first square frame, 97 percent of the width on each side, is added to
            // videoContainer; the field is then reassigned in the branch below, so later code
            // works with the second frame.
            videoFrame =
                    FileUtils.createCenterLayout(this, 0, (int) (screenHeight * 0.0),
                            (int) (screenWidth * 0.97), (int) (screenWidth * 0.97));

            videoContainer.addView(videoFrame);

            // Float division keeps the fraction: a 1080 by 1920 file gives 0.5625 and takes the
            // portrait branch, while the square fallback gives 1.0 and takes the wide branch.
            float aspectRatio = (float) videoWidth / videoHeight;

            if (aspectRatio < 1) {
                videoFrame =
                        FileUtils.createCenterLayout(this, 0, (int) (screenHeight * 0.0),
                                (int) (screenWidth * 0.6),
                                (int) (screenWidth * 0.6 / aspectRatio));
                videoContainer.addView(videoFrame);

                videoView =
                        FileUtils.createVideoView(this, 0, 0, (int) (screenWidth * 0.6),
                                (int) (screenWidth * 0.6 / aspectRatio));

                previewHeight = (int) (0.6 * screenWidth / aspectRatio);
                // The portrait gap here is 2 percent of screen height, 38 pixels at 1920, against
                // 5 percent on the encode path.
                shareBar = FileUtils.createFrameLayout(SaveActivityMediaEncoder_ECHO.this, 0,
                        previewHeight + (int) (0.02 * screenHeight), (int) (screenWidth * 0.97),
                        (int) (screenHeight * 0.12));
                videoContainer.addView(shareBar);
            } else {
                videoFrame =
                        FileUtils.createCenterLayout(this, 0, (int) (screenHeight * 0.1),
                                (int) (screenWidth * 0.97),
                                (int) (screenWidth * 0.97 / aspectRatio));
                videoView =
                        FileUtils.createVideoView(this, 0, 0, (int) (screenWidth * 0.97),
                                (int) (screenWidth * 0.97 / aspectRatio));

                previewHeight = (int) (screenWidth * 0.97 / aspectRatio);
                videoContainer.addView(videoFrame);
                // The wide branch matches the encode path: the bar sits 20 percent of the screen
                // height below the preview height.
                shareBar = FileUtils.createFrameLayout(SaveActivityMediaEncoder_ECHO.this, 0,
                        previewHeight + (int) (0.2 * screenHeight), (int) (screenWidth * 0.97),
                        (int) (screenHeight * 0.12));
                videoContainer.addView(shareBar);
            }

            videoFrame.addView(videoView);


            // Unlike the encode path, this branch does not return after finish(); the share bar and
            // playback setup below still run.
            if (!FileUtils.fileExists(videoPath)) {
                Toast.makeText(SaveActivityMediaEncoder_ECHO.this,
                        "Video can't load", Toast.LENGTH_SHORT).show();
                finish();
            }
            ImageView facebookIcon = new ImageView(SaveActivityMediaEncoder_ECHO.this);
            Glide.with(SaveActivityMediaEncoder_ECHO.this)
                    .load(Uri.parse("file:///android_asset/icon/icon_facebook.png")).into(facebookIcon);
            FrameLayout.LayoutParams facebookParams =
                    new FrameLayout.LayoutParams((int) (screenHeight * 0.08),
                            (int) (screenHeight * 0.08));
            facebookParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            facebookParams.leftMargin = (int) (screenWidth * 0.05);
            facebookIcon.setLayoutParams(facebookParams);
            // The same four icons as on the encode path are built here, each with a different
            // listener class.
            facebookIcon.setOnClickListener(new ShareVideoCopyClickListener(SaveActivityMediaEncoder_ECHO.this));
            shareBar.addView(facebookIcon);

            ImageView instagramIcon = new ImageView(SaveActivityMediaEncoder_ECHO.this);
            Glide.with(SaveActivityMediaEncoder_ECHO.this)
                    .load(Uri.parse("file:///android_asset/icon/icon_insta.png")).into(instagramIcon);
            FrameLayout.LayoutParams instagramParams =
                    new FrameLayout.LayoutParams((int) (screenHeight * 0.08),
                            (int) (screenHeight * 0.08));
            instagramParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            instagramParams.leftMargin = (int) (screenWidth * 0.3);
            instagramIcon.setLayoutParams(instagramParams);
            instagramIcon.setOnClickListener(
                    new InstagramShareClickListener(SaveActivityMediaEncoder_ECHO.this));
            shareBar.addView(instagramIcon);

            ImageView moreIcon = new ImageView(SaveActivityMediaEncoder_ECHO.this);
            Glide.with(SaveActivityMediaEncoder_ECHO.this)
                    .load(Uri.parse("file:///android_asset/icon/icon_more_share.png")).into(moreIcon);
            FrameLayout.LayoutParams moreParams = new FrameLayout.LayoutParams(
                    (int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            moreParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            moreParams.rightMargin = (int) (screenWidth * 0.3);
            moreIcon.setLayoutParams(moreParams);
            moreIcon.setOnClickListener(new ShareVideoClickListener(SaveActivityMediaEncoder_ECHO.this));
            shareBar.addView(moreIcon);

            ImageView deleteIcon = new ImageView(SaveActivityMediaEncoder_ECHO.this);
            Glide.with(SaveActivityMediaEncoder_ECHO.this)
                    .load(Uri.parse("file:///android_asset/icon/icon_delete_video.png")).into(deleteIcon);
            FrameLayout.LayoutParams deleteParams = new FrameLayout.LayoutParams(
                    (int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            deleteParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            deleteParams.rightMargin = (int) (screenWidth * 0.05);
            deleteIcon.setLayoutParams(deleteParams);
            deleteIcon.setOnClickListener(
                    new EncodeStartAltClickListener(SaveActivityMediaEncoder_ECHO.this));
            shareBar.addView(deleteIcon);

            // Clears the shared flag so destroying a plain preview does not cancel FFmpeg.
            AppConstants.enabled = false;

            // The VideoView is pointed at the file through a file URI; what happens when it is
            // ready, fails or finishes is decided by the three listener classes, each given this
            // activity.
            videoView.setVideoURI(Uri.fromFile(new File(videoPath)));
            videoView.setOnPreparedListener(new VideoPreparedListener(this));
            videoView.setOnErrorListener(new EchoErrorListener(this));
            videoView.setOnCompletionListener(new EchoCompletionListener(this));
        }

        // The prompt needs the "rate" preference unset and openCount already above 2 before this
        // visit: in a fresh process the first three play-path visits pass and the fourth shows it.
        // Any star tap sets the preference and stops the prompt; "Not Now" leaves it unset.
        SharedPreferences preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        if (!preferences.getBoolean("rate", false)) {
            if (openCount > 2) {
                rateDialog = new RateDialog();
                // When the file was missing, finish() has already run, so isFinishing blocks the
                // dialog while the counter below still increments.
                if (!isFinishing()) {
                    rateDialog.showRateDialog(this);
                }
            }

        }
        openCount++;


    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the progress ring is visible; on the play path the ring is null
        // and back behaves normally.
        if (progressIndicator == null || progressIndicator.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // All cleanup steps share one try with an empty catch, so an exception in one step skips
        // the steps after it without any report.
        try {
            super.onDestroy();
            MediaUtils.dismissProgressDialog();

            if (this.videoView != null) {
                videoView.stopPlayback();
            }
            // Detaches drawables from and empties the whole view tree built in onCreate.
            unbindDrawables(rootLayout);
            // FFmpeg is cancelled only when the static flag was left set by an encode-path screen.
            if (AppConstants.enabled) {
                FFmpeg.cancel();
            }
            // Both the holder and its dialog are checked, since the holder exists from the fourth
            // visit on even if showRateDialog never got to build the dialog.
            if (rateDialog != null) {
                if (rateDialog.dialog != null) {
                    rateDialog.dialog.dismiss();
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
     * An inner, non-static class, so its handlers reach the activity's preferences and
     * startActivity through the outer instance; the Activity parameter supplies the dialog
     * context, the view contexts and most finishing checks.
     */
    public class RateDialog {
        public Dialog dialog;

        public void showRateDialog(final Activity activity) {
            // All construction sits in one try with an empty catch, so a failure part way leaves
            // the dialog in whatever state it reached.
            try {
                if (!activity.isFinishing()) {
                    this.dialog = new Dialog(activity);
                    this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // The dialog is non-cancelable while show runs and becomes cancelable right
                    // after, so back and outside taps can close it once it is on screen.
                    this.dialog.setCancelable(false);
                    this.dialog.setContentView(R.layout.layout_rate);
                    this.dialog.getWindow()
                            .setBackgroundDrawable(new ColorDrawable(0));
                    this.dialog.show();
                    this.dialog.setCancelable(true);

                    FrameLayout layoutRoot = (FrameLayout) this.dialog.findViewById(R.id.layoutRoot);

                    // A full-size child (-1 is MATCH_PARENT) carries the rounded background and
                    // the 0.8 alpha, so text and stars added as its siblings stay fully opaque.
                    FrameLayout backgroundLayout =
                            FileUtils.createFrameLayout(activity, 0, 0, -1, -1);
                    layoutRoot.addView(backgroundLayout);

                    // The card is 70 by 82 percent of the screen width, 756 by 885 pixels at 1080
                    // wide, centred in the dialog window.
                    FrameLayout.LayoutParams layoutRootParams = new FrameLayout.LayoutParams(
                            (int) (((double) screenWidth) * 0.7d),
                            (int) (((double) screenWidth) * 0.82d));
                    layoutRootParams.gravity = Gravity.CENTER;
                    layoutRoot.setLayoutParams(layoutRootParams);

                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor("#ffffff"));
                    // The corner radius is width / 14 in integer division before the float cast,
                    // 77 at 1080.
                    gradientDrawable.setCornerRadius((float) (screenWidth / 14));
                    backgroundLayout.setBackground(gradientDrawable);

                    backgroundLayout.setAlpha(0.8f);

                    // Icon 28 percent of the width, 302 pixels at 1080, with a 4 percent top
                    // margin of 43.
                    View iconView = new ImageView(activity);
                    FrameLayout.LayoutParams iconParams =
                            new FrameLayout.LayoutParams((int) (((double) screenWidth) * 0.28d),
                                    (int) (((double) screenWidth) * 0.28d));
                    iconParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    iconParams.topMargin = (int) (((double) screenWidth) * 0.04d);
                    iconView.setLayoutParams(iconParams);
                    layoutRoot.addView(iconView);

                    try {

                        // This check uses the outer activity rather than the parameter; onCreate
                        // passes the same object for both.
                        if (!isFinishing()) {
                            Glide.with(activity).load(Uri.parse("file:///android_asset/menu_new/icon_a.png"))
                                    .into((ImageView) iconView);
                        }
                    } catch (Exception ex) {
                    }
                    TextView header = new TextView(activity);
                    FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(-2, -2);
                    headerParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    // Each part is truncated separately before adding: 54 + 324 = 378 at 1080
                    // wide; the subtitle below uses 129 + 324 = 453.
                    headerParams.topMargin =
                            ((int) (((double) screenWidth) * 0.05d)) +
                                    ((int) (((double) screenWidth) * 0.3d));
                    header.setLayoutParams(headerParams);

                    if (Build.VERSION.SDK_INT < 23) {
                        header.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                    } else {
                        header.setTextAppearance(android.R.style.TextAppearance_Small);
                    }
                    header.setTypeface(header.getTypeface(), Typeface.BOLD);
                    header.setTextColor(Color.parseColor("#000000"));
                    header.setText("Enjoying Magic?");

                    layoutRoot.addView(header);

                    TextView subtitle = new TextView(activity);
                    FrameLayout.LayoutParams subtitleParams = new FrameLayout.LayoutParams(-2, -2);
                    subtitleParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    subtitleParams.topMargin =
                            ((int) (((double) screenWidth) * 0.12d)) +
                                    ((int) (((double) screenWidth) * 0.3d));
                    subtitle.setLayoutParams(subtitleParams);
                    subtitle.setGravity(Gravity.CENTER);

                    if (Build.VERSION.SDK_INT < 23) {
                        subtitle.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                    } else {
                        subtitle.setTextAppearance(android.R.style.TextAppearance_Small);
                    }
                    subtitle.setTextColor(Color.parseColor("#000000"));
                    subtitle.setText("Tap a star to rate it on the \nGoogle play.");

                    layoutRoot.addView(subtitle);

                    // Two 3 pixel lines at 58 and 70 percent of the width, 626 and 756 at 1080,
                    // spanning the card's 70 percent width, frame the star row between them.
                    FrameLayout topDivider =
                            FileUtils.createFrameLayout(activity, 0, (int) (screenWidth * 0.58d),
                                    (int) (screenWidth * 0.7d),
                                    (int) (((double) screenWidth) * 0.003d));
                    topDivider.setBackgroundColor(Color.parseColor("#55aaff"));
                    layoutRoot.addView(topDivider);

                    FrameLayout bottomDivider =
                            FileUtils.createFrameLayout(activity, 0, (int) (((double) screenWidth) * 0.7d),
                                    (int) (screenWidth * 0.7d), (int) (screenWidth * 0.003d));
                    bottomDivider.setBackgroundColor(Color.parseColor("#55aaff"));
                    layoutRoot.addView(bottomDivider);

                    TextView dismissText = new TextView(activity);
                    FrameLayout.LayoutParams dismissParams = new FrameLayout.LayoutParams(-2, -2);
                    // Pinned to the card's bottom edge with a 3.8 percent margin, 41 pixels at
                    // 1080.
                    dismissParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    dismissParams.bottomMargin = (int) (((double) screenWidth) * 0.038d);
                    dismissText.setLayoutParams(dismissParams);

                    if (Build.VERSION.SDK_INT < 23) {
                        dismissText.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                    } else {
                        dismissText.setTextAppearance(android.R.style.TextAppearance_Small);
                    }
                    dismissText.setTypeface(dismissText.getTypeface(), Typeface.BOLD);
                    dismissText.setTextColor(Color.parseColor("#55aaff"));
                    dismissText.setText("Not Now");

                    layoutRoot.addView(dismissText);


                    // Five stars 6 percent of the width, 64 pixels at 1080, share a top margin of
                    // 658 and centre gravity; a horizontal margin then shifts each from centre by
                    // 0, -12, +12, +24 and -24 percent of the width, that is 0, -129, 129, 259 and
                    // -259 pixels.
                    ImageView starCenter = new ImageView(activity);
                    FrameLayout.LayoutParams starParams =
                            new FrameLayout.LayoutParams((int) (((double) screenWidth) * 0.06d),
                                    (int) (((double) screenWidth) * 0.06d));
                    starParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    starParams.topMargin = (int) (((double) screenWidth) * 0.61d);
                    starCenter.setLayoutParams(starParams);
                    layoutRoot.addView(starCenter);

                    if (!activity.isFinishing()) {
                        Glide.with(activity).load(Uri.parse("file:///android_asset/menu_new/star.png"))
                                .into(starCenter);
                    }

                    ImageView starLeft = new ImageView(activity);
                    FrameLayout.LayoutParams starLeftParams =
                            new FrameLayout.LayoutParams((int) (((double) screenWidth) * 0.06d),
                                    (int) (((double) screenWidth) * 0.06d));
                    starLeftParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    starLeftParams.topMargin = (int) (((double) screenWidth) * 0.61d);
                    starLeftParams.leftMargin = -((int) (((double) screenWidth) * 0.12d));
                    starLeft.setLayoutParams(starLeftParams);
                    layoutRoot.addView(starLeft);

                    if (!activity.isFinishing()) {
                        Glide.with(activity).load(Uri.parse("file:///android_asset/menu_new/star.png"))
                                .into(starLeft);
                    }

                    ImageView starRight = new ImageView(activity);
                    FrameLayout.LayoutParams starRightParams =
                            new FrameLayout.LayoutParams((int) (((double) screenWidth) * 0.06d),
                                    (int) (((double) screenWidth) * 0.06d));
                    starRightParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    starRightParams.topMargin = (int) (((double) screenWidth) * 0.61d);
                    starRightParams.leftMargin = (int) (((double) screenWidth) * 0.12d);
                    starRight.setLayoutParams(starRightParams);
                    layoutRoot.addView(starRight);

                    if (!activity.isFinishing()) {
                        Glide.with(activity).load(Uri.parse("file:///android_asset/menu_new/star.png"))
                                .into(starRight);
                    }

                    ImageView starRight2 = new ImageView(activity);
                    FrameLayout.LayoutParams starRight2Params =
                            new FrameLayout.LayoutParams((int) (((double) screenWidth) * 0.06d),
                                    (int) (((double) screenWidth) * 0.06d));
                    starRight2Params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    starRight2Params.topMargin = (int) (((double) screenWidth) * 0.61d);
                    starRight2Params.leftMargin = (int) (((double) screenWidth) * 0.24d);
                    starRight2.setLayoutParams(starRight2Params);
                    layoutRoot.addView(starRight2);

                    if (!activity.isFinishing()) {
                        Glide.with(activity).load(Uri.parse("file:///android_asset/menu_new/star.png"))
                                .into(starRight2);
                    }

                    ImageView starLeft2 = new ImageView(activity);
                    FrameLayout.LayoutParams starLeft2Params =
                            new FrameLayout.LayoutParams((int) (((double) screenWidth) * 0.06d),
                                    (int) (((double) screenWidth) * 0.06d));
                    starLeft2Params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    starLeft2Params.topMargin = (int) (((double) screenWidth) * 0.61d);
                    starLeft2Params.leftMargin = -((int) (((double) screenWidth) * 0.24d));
                    starLeft2.setLayoutParams(starLeft2Params);
                    layoutRoot.addView(starLeft2);

                    if (!activity.isFinishing()) {
                        Glide.with(activity).load(Uri.parse("file:///android_asset/menu_new/star.png"))
                                .into(starLeft2);
                    }

                    // Only dismisses; the preference stays false, so the prompt returns on a later
                    // qualifying visit.
                    dismissText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                try {
                                    if (!activity.isFinishing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    });

                    // Every star runs the same three steps: dismiss, store "rate" as true in the
                    // package-named preferences file that onCreate reads, where mode 0 is
                    // MODE_PRIVATE, and open the store listing for this package with a VIEW
                    // intent.
                    starCenter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && !activity.isFinishing()) {
                                dialog.dismiss();
                            }

                            SaveActivityMediaEncoder_ECHO.this
                                    .getSharedPreferences(SaveActivityMediaEncoder_ECHO.this.getPackageName(), 0)
                                    .edit()
                                    .putBoolean("rate", true)
                                    .apply();

                            Intent intent =
                                    new Intent("android.intent.action.VIEW", Uri.parse(
                                            "https://play.google.com/store/apps/details?id=" +
                                                    SaveActivityMediaEncoder_ECHO.this.getPackageName()));
                            SaveActivityMediaEncoder_ECHO.this.startActivity(intent);
                        }
                    });

                    starLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && !activity.isFinishing()) {
                                dialog.dismiss();
                            }

                            SaveActivityMediaEncoder_ECHO.this
                                    .getSharedPreferences(SaveActivityMediaEncoder_ECHO.this.getPackageName(), 0)
                                    .edit()
                                    .putBoolean("rate", true)
                                    .apply();

                            Intent intent =
                                    new Intent("android.intent.action.VIEW", Uri.parse(
                                            "https://play.google.com/store/apps/details?id=" +
                                                    SaveActivityMediaEncoder_ECHO.this.getPackageName()));
                            SaveActivityMediaEncoder_ECHO.this.startActivity(intent);
                        }
                    });

                    starRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && !activity.isFinishing()) {
                                dialog.dismiss();
                            }

                            SaveActivityMediaEncoder_ECHO.this
                                    .getSharedPreferences(SaveActivityMediaEncoder_ECHO.this.getPackageName(), 0)
                                    .edit()
                                    .putBoolean("rate", true)
                                    .apply();

                            Intent intent =
                                    new Intent("android.intent.action.VIEW", Uri.parse(
                                            "https://play.google.com/store/apps/details?id=" +
                                                    SaveActivityMediaEncoder_ECHO.this.getPackageName()));
                            SaveActivityMediaEncoder_ECHO.this.startActivity(intent);
                        }
                    });

                    starRight2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && !activity.isFinishing()) {
                                dialog.dismiss();
                            }

                            SaveActivityMediaEncoder_ECHO.this
                                    .getSharedPreferences(SaveActivityMediaEncoder_ECHO.this.getPackageName(), 0)
                                    .edit()
                                    .putBoolean("rate", true)
                                    .apply();

                            Intent intent =
                                    new Intent("android.intent.action.VIEW", Uri.parse(
                                            "https://play.google.com/store/apps/details?id=" +
                                                    SaveActivityMediaEncoder_ECHO.this.getPackageName()));
                            SaveActivityMediaEncoder_ECHO.this.startActivity(intent);
                        }
                    });
                    starLeft2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && !activity.isFinishing()) {
                                dialog.dismiss();
                            }

                            SaveActivityMediaEncoder_ECHO.this
                                    .getSharedPreferences(SaveActivityMediaEncoder_ECHO.this.getPackageName(), 0)
                                    .edit()
                                    .putBoolean("rate", true)
                                    .apply();

                            Intent intent =
                                    new Intent("android.intent.action.VIEW", Uri.parse(
                                            "https://play.google.com/store/apps/details?id=" +
                                                    SaveActivityMediaEncoder_ECHO.this.getPackageName()));
                            SaveActivityMediaEncoder_ECHO.this.startActivity(intent);
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Walks the tree depth first: drops each background's callback and each ImageView's drawable,
     * recurses into ViewGroup children, then removes them. AdapterView subclasses are neither
     * descended into nor emptied, since AdapterView rejects removeAllViews. A null view returns at
     * once.
     */
    public void unbindDrawables(View view) {
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground()
                        .setCallback(null);
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
            }
            if ((view instanceof ViewGroup) && !(view instanceof AdapterView)) {
                // getChildCount is read on each pass, but children are removed only after the loop
                // ends, so every child is visited.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                if (!(view instanceof AbsSpinner) && !(view instanceof AbsListView)) {
                    ((ViewGroup) view).removeAllViews();
                }
            }
        }
    }

    /**
     * Confirms deletion of the source file. At 1080 wide the dialog is 972 by 324 pixels, with a
     * 64 pixel header band, two 486 by 129 buttons along the bottom and 74 pixel icons.
     */
    public void showDeleteDialog() {

        final Dialog deleteDialog = new Dialog(this);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setContentView(R.layout.custom_show_music);
        deleteDialog.getWindow().setLayout((int) (screenWidth * 0.9), (int) ((screenWidth * 0.9) / 3)); // sets the dialog width to 90% of the screen width
        int dialogWidth = (int) (screenWidth * 0.9);
        int dialogHeight = (int) (dialogWidth / 3);

        // The custom_show_music layout must contain layout_root_dialog; the header, prompt and
        // both buttons are added to it in drawing order.
        FrameLayout dialogRoot = deleteDialog.findViewById(R.id.layout_root_dialog);
        FrameLayout.LayoutParams dialogRootParams = new FrameLayout.LayoutParams(dialogWidth, dialogHeight);
        dialogRoot.setBackgroundColor(Color.parseColor("#ffffff"));

        FrameLayout headerLayout = new FrameLayout(this);
        FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(
                dialogWidth, (int) (dialogHeight * 0.2));
        headerParams.gravity = Gravity.TOP;
        headerLayout.setLayoutParams(headerParams);
        headerLayout.setBackgroundColor(Color.parseColor("#ece8ed"));
        dialogRoot.addView(headerLayout);

        TextView promptText = new TextView(this);
        FrameLayout.LayoutParams promptParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        promptParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        promptText.setLayoutParams(promptParams);
        promptText.setText("Are you sure delete this video?");
        promptText.setTextColor(Color.parseColor("#484747"));
        promptText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        dialogRoot.addView(promptText);

        FrameLayout cancelButton = new FrameLayout(this);
        FrameLayout.LayoutParams cancelParams = new FrameLayout.LayoutParams(
                dialogWidth / 2, (int) (dialogHeight * 0.4));
        cancelParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        cancelButton.setLayoutParams(cancelParams);
        dialogRoot.addView(cancelButton);

        // The cancel icon comes from a drawable resource set as background, while the confirm icon
        // below is loaded from assets through Glide.
        ImageView cancelImage = FileUtils.createImageView(this, 0, 0, (int) (dialogHeight * 0.23), (int) (dialogHeight * 0.23));
        cancelImage.setBackgroundResource(R.drawable.icon_cancel);
        cancelButton.addView(cancelImage);

        // Returning true consumes every event, so the button owns the whole gesture: press applies
        // the highlight, lift restores white and closes; other actions change nothing.
        cancelButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        cancelButton.setBackgroundColor(Color.parseColor("#faedfc"));
                        break;
                    case MotionEvent.ACTION_UP:
                        cancelButton.setBackgroundColor(Color.parseColor("#ffffff"));
                        deleteDialog.dismiss();
                        break;
                }
                return true;
            }
        });

        FrameLayout okButton = new FrameLayout(this);
        FrameLayout.LayoutParams okParams = new FrameLayout.LayoutParams(
                dialogWidth / 2, (int) (dialogHeight * 0.4));
        okParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        okButton.setLayoutParams(okParams);
        dialogRoot.addView(okButton);

        ImageView okImage = FileUtils.createImageView(this, 0, 0, (int) (dialogHeight * 0.23), (int) (dialogHeight * 0.23));
        RequestOptions okRequestOptions = new RequestOptions();
        // High priority asks Glide to load this icon ahead of other pending requests.
        okRequestOptions.priority(Priority.HIGH);
        Glide.with(this)
                .load(Uri.parse("file:///android_asset/icon/icon_ok2.png")).apply(okRequestOptions)
                .into(okImage);
        okButton.addView(okImage);

        // On lift the confirm path dismisses, deletes videoPath recursively, cancels FFmpeg
        // whatever the flag says with errors ignored, clears AppConstants.enabled so onDestroy
        // will not cancel again, and finishes the screen.
        okButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        okButton.setBackgroundColor(Color.parseColor("#faedfc"));
                        break;
                    case MotionEvent.ACTION_UP:
                        okButton.setBackgroundColor(Color.parseColor("#ffffff"));
                        deleteDialog.dismiss();
                        FileUtils.deleteRecursively(new File(videoPath));
                        try {
                            FFmpeg.cancel();
                        } catch (Exception e) {
                        }
                        AppConstants.enabled = false;
                        finish();
                        break;
                }
                return true;
            }
        });


        deleteDialog.show();

    }

}
