/*
 * Shows a finished video in a sized preview with four share icons and a delete icon; in one mode
 * it first runs an encoding task that writes a temporary copy while a circular percent indicator
 * sits over the preview. onCreate reads the video path and an "encode" flag from the launching
 * intent, measures the screen into static fields and builds the whole view tree in code. It then
 * either starts the encoder with the template size from AppState or hands the file to the
 * VideoView with playback listeners. The static AppConstants.enabled flag marks a running encode,
 * and onDestroy cancels FFmpeg only while it is true. The inner RateDialog builds a five-star
 * prompt whose answer persists as a "rate" boolean in the app's private preferences, which
 * onCreate checks together with the static launchCount.
 */
package com.video.mvbitmagic.templates.magic_new_transform_effect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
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

import app.common.FileChecker;
import app.media.util.MediaUtils;
import app.storage.AppConstants;
import app.media.util2.CircularProgressView;
import app.storage.StoragePaths;
import app.storage.FileUtils;
import app.ads2.AppState;
import app.transform.click.ShareVideoClickListener;
import app.transform.click.InstagramShareClickListener;
import app.transform.click.ShareVideoFallbackClickListener;
import app.transform.click.ProcessClickListener;
import app.transform.click.CloseClickListener;
import app.transform.click.NoOpClickListener;
import app.transform.click.PlaybackPreparedListener;
import app.transform.click.PlaybackErrorListener;
import app.transform.click.PlaybackCompletionListener;
import app.transform.click.PostProcessCallback;
import app.transform.click.ShareVideoAltClickListener;
import app.transform.click.InstagramShareClickListener2;
import app.transform.click.ShareClickListener;
import app.transform.click.ProcessClickListener2;
import app.video.editor.templates.actions.VideoEncoder.VideoEncoderTask;

import java.io.File;

public class SaveActivityMediaEncoder_Transform extends Activity {

    /**
     * Static so the inner RateDialog and the static helpers can size views from it; onCreate
     * overwrites both dimensions from the default display on every creation.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Counts creations that reach the end of onCreate in this process, which excludes the encoding
     * branch and the missing-path exit; it is not persisted, so it restarts at 0 with the process.
     */
    public static int launchCount;

    public FrameLayout rootLayout;
    public ScrollView scrollView;
    public LinearLayout contentLayout;
    public FrameLayout playerContainer;
    public FrameLayout spacerLayout;
    public FrameLayout videoFrame;
    public VideoView videoView;
    public FrameLayout shareBar;
    public CircularProgressView encodingProgress;

    /**
     * Output path for the encoder, assigned only in the encoding branch of onCreate.
     */
    public String tempVideoPath;
    /**
     * Pixel height of the preview, computed as preview width divided by the width-to-height ratio;
     * the share bar is placed below it.
     */
    public int scaledVideoHeight;
    public String videoPath;
    /**
     * The initializer runs when the instance is constructed, before onCreate sets screenWidth, so
     * on a first launch both fields can start at 0; onCreate always reassigns them before they are
     * used.
     */
    public int videoWidth = videoHeight = SaveActivityMediaEncoder_Transform.screenWidth;
    public int videoHeight;
    /**
     * Non-null only when onCreate decided to show the rate prompt; onDestroy uses it to dismiss
     * the prompt's dialog.
     */
    public RateDialog rateHelper;

    /**
     * Sends the file at path through an ACTION_SEND chooser limited by setPackage to one target
     * app. FileProvider turns the file into a content URI under the authority read from resources;
     * getUriForFile throws IllegalArgumentException if the file lies outside the paths configured
     * for that authority.
     */
    public static void shareToInstagram(SaveActivityMediaEncoder_Transform activity, String path) {
        final Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("video/*");
        intent.putExtra("android.intent.extra.SUBJECT", "Subject Here");
        intent.putExtra("android.intent.extra.TEXT", "Here is the share content body");
        intent.setPackage("com.instagram.android");
        intent.putExtra("android.intent.extra.STREAM",
                FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authority), new File(path)));
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Asks for confirmation, then deletes the video, cancels any running encoding and closes the screen.
     */
    public void showDeleteDialog() {
        // Feature 1 is Window.FEATURE_NO_TITLE, requested before setContentView as the platform
        // requires.
        final Dialog deleteDialog = new Dialog(this);
        deleteDialog.requestWindowFeature(1);
        deleteDialog.setContentView(R.layout.custom_show_music);
        final Window window = deleteDialog.getWindow();
        // The dialog is 90% of the screen width wide and a third of that tall; with a 1080 px
        // width that is 972 × 324 px.
        window.setLayout((int) (screenWidth * 0.9), (int) (screenWidth * 0.9 / 3.0));
        final int dialogWidth = (int) (screenWidth * 0.9);
        final int dialogHeight = (int) (screenWidth * 0.9 / 3.0);
        final FrameLayout dialogRoot = (FrameLayout) deleteDialog.findViewById(R.id.layout_root_dialog);
        new FrameLayout.LayoutParams(dialogWidth, dialogHeight);
        dialogRoot.setBackgroundColor(Color.parseColor("#ffffff"));
        final FrameLayout header = new FrameLayout(this);
        // The header strip takes the top 20% of the dialog height (324 → 64 px); gravity 48 is
        // Gravity.TOP.
        final FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(dialogWidth, (int) (dialogHeight * 0.2));
        headerParams.gravity = 48;
        header.setLayoutParams(headerParams);
        header.setBackgroundColor(Color.parseColor("#ece8ed"));
        dialogRoot.addView(header);
        final TextView message = new TextView(this);
        final FrameLayout.LayoutParams messageParams = new FrameLayout.LayoutParams(-2, -2);
        // Gravity 49 is TOP | CENTER_HORIZONTAL, so the question sits centered over the header
        // strip.
        messageParams.gravity = 49;
        message.setLayoutParams(messageParams);
        message.setText("Are you sure delete this video?");
        message.setTextColor(Color.parseColor("#484747"));
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the text is 15 dp regardless of screen
        // density.
        message.setTextSize(1, 15.0f);
        dialogRoot.addView(message);
        final FrameLayout cancelLayout = new FrameLayout(this);
        // Each button takes half the dialog width and 40% of its height; at 972 × 324 that is 486
        // × 129 px, with a 74 px icon from 23% of the height.
        final int buttonWidth = dialogWidth / 2;
        final int buttonHeight = (int) (dialogHeight * 0.4);
        final FrameLayout.LayoutParams cancelParams = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
        // Gravity 83 is BOTTOM | LEFT; the confirm button below uses 85, BOTTOM | RIGHT, so the
        // two split the bottom row.
        cancelParams.gravity = 83;
        cancelLayout.setLayoutParams(cancelParams);
        dialogRoot.addView(cancelLayout);
        final int iconSize = (int) (dialogHeight * 0.23);
        final ImageView cancelIcon = FileUtils.createImageView(this, 0, 0, iconSize, iconSize);
        cancelIcon.setBackgroundResource(R.drawable.icon_cancel);
        cancelLayout.addView(cancelIcon);
        cancelLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent event) {
                final int action = event.getAction();
                // Action 0 is ACTION_DOWN and 1 is ACTION_UP: pressing tints the button and
                // releasing restores white and acts. Returning true consumes the down event, which
                // is what makes the later up event reach this listener.
                if (action == 0) {
                    cancelLayout.setBackgroundColor(Color.parseColor("#faedfc"));
                } else if (action == 1) {
                    cancelLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    deleteDialog.dismiss();
                }
                return true;
            }
        });
        final FrameLayout okLayout = new FrameLayout(this);
        final FrameLayout.LayoutParams okParams = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
        okParams.gravity = 85;
        okLayout.setLayoutParams(okParams);
        dialogRoot.addView(okLayout);
        final ImageView okIcon = FileUtils.createImageView(this, 0, 0, iconSize, iconSize);
        // The confirm icon comes from an asset through Glide at HIGH priority, while the cancel
        // icon above is a drawable resource set directly.
        final RequestOptions options = FileChecker.newRequestOptions();
        options.priority(Priority.HIGH);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_ok2.png")).apply(options).into(okIcon);
        okLayout.addView(okIcon);
        okLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent event) {
                final int action = event.getAction();
                if (action == 0) {
                    okLayout.setBackgroundColor(Color.parseColor("#faedfc"));
                } else if (action == 1) {
                    okLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    deleteDialog.dismiss();
                    // Deletes the video file itself, then cancels FFmpeg inside an empty catch so
                    // a failing cancel still lets the screen close.
                    FileUtils.deleteRecursively(new File(videoPath));
                    try {
                        FFmpeg.cancel();
                    } catch (Exception ex) {
                    }
                    // Clearing the flag before finish() means onDestroy will not call
                    // FFmpeg.cancel a second time.
                    AppConstants.enabled = false;
                    finish();
                }
                return true;
            }
        });
        deleteDialog.show();
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        try {
            final Window window = getWindow();
            // Integer.MIN_VALUE is WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
            // which setStatusBarColor needs to take effect; 8192 is
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, giving dark status icons on the white bar. Any
            // exception is only printed, so layout continues.
            window.addFlags(Integer.MIN_VALUE);
            getWindow().getDecorView().setSystemUiVisibility(8192);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
            window.setNavigationBarColor(Color.parseColor("#6f6f6f"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setContentView(R.layout.save_activity);
        // Only on API level 26 is the call skipped; elsewhere -1 is
        // SCREEN_ORIENTATION_UNSPECIFIED, leaving rotation to the system.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(-1);
        }
        rootLayout = (FrameLayout) findViewById(R.id.layout_root);
        rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        final Display defaultDisplay = getWindowManager().getDefaultDisplay();
        // Written to the static fields before any layout math, since every size below and in
        // RateDialog derives from them.
        screenWidth = defaultDisplay.getWidth();
        screenHeight = defaultDisplay.getHeight();
        // The launching intent must carry the path under "KEY_LINK_VIDEO"; without it the screen
        // closes before building anything.
        videoPath = getIntent().getStringExtra("KEY_LINK_VIDEO");
        if (videoPath == null) {
            finish();
            return;
        }
        // The scroll view fills the screen below a toolbar that is 6% of the screen height; with a
        // 1920 px height the toolbar is 115 px and the scroll view is 1805 px tall with a 115 px
        // top margin.
        final FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight - (int) (screenHeight * 0.06));
        frameLayoutParams.gravity = 48;
        frameLayoutParams.topMargin = (int) (screenHeight * 0.06);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(frameLayoutParams);
        rootLayout.addView(scrollView);
        contentLayout = new LinearLayout(this);
        // Width is screenWidth and -2 is WRAP_CONTENT, so the column grows with its children and
        // the scroll view can scroll it; setOrientation(1) below makes it VERTICAL.
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, -2));
        scrollView.addView(contentLayout);
        contentLayout.setOrientation(1);
        final LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(screenWidth, -2);
        playerContainer = new FrameLayout(this);
        spacerLayout = new FrameLayout(this);
        playerContainer.setLayoutParams(linearLayoutParams);
        spacerLayout.setLayoutParams(linearLayoutParams);
        contentLayout.addView(playerContainer);
        contentLayout.addView(spacerLayout);
        // Added to rootLayout after the scroll view, so as the later child of the FrameLayout it
        // draws over the scrolled content.
        final FrameLayout toolbar = FileUtils.createFrameLayout(this, 0, 0, screenWidth, (int) (screenHeight * 0.06));
        toolbar.setBackgroundColor(Color.parseColor("#ffffff"));
        rootLayout.addView(toolbar);
        final ImageView backIcon = new ImageView(this);
        FileChecker.loadAsset("file:///android_asset/icon/icon_back_dark.png", Glide.with(this), backIcon);
        // The back icon is a square of 3% of the screen height, vertically centered (gravity 16)
        // with a left margin of a fortieth of the width, 27 px at 1080.
        final FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams((int) (screenHeight * 0.03), (int) (screenHeight * 0.03));
        backParams.gravity = 16;
        backParams.leftMargin = screenWidth / 40;
        backIcon.setLayoutParams(backParams);
        backIcon.setOnClickListener(new CloseClickListener(this));
        toolbar.addView(backIcon);
        final TextView textView = new TextView(this);
        textView.setText("Preview & Share");
        // setTextAppearance(Context, int) is the only form before API 23; from API 23 the
        // single-argument form is used.
        if (Build.VERSION.SDK_INT < 23) {
            textView.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        } else {
            textView.setTextAppearance(android.R.style.TextAppearance_Medium);
        }
        textView.setTextColor(Color.parseColor("#282828"));
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 17;
        textView.setLayoutParams(layoutParams);
        toolbar.addView(textView);
        textView.setOnClickListener(new NoOpClickListener(this));
        // The boolean "encode" extra chooses between encoding first and playing the given file
        // directly; it defaults to false.
        if (getIntent().getBooleanExtra("encode", false)) {
            videoWidth = (videoHeight = screenWidth);
            try {
                final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    mediaMetadataRetriever.setDataSource(videoPath);
                    // A missing value makes parseInt throw, which falls back to a square of
                    // screenWidth.
                    videoWidth = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    videoHeight = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                } finally {
                    mediaMetadataRetriever.release();
                }
            } catch (Exception ex2) {
                videoHeight = (videoWidth = screenWidth);
            }
            // In encode mode the preview's width-to-height ratio is AppState.templateWidth /
            // AppState.templateHeight, not the metadata read above. For example, 9 and 16 give 0.5625,
            // which is below 1 and picks the narrow layout. The float cast keeps the division from
            // truncating to 0. A templateHeight of 0 gives Infinity or NaN; both fail the test and the
            // frame height casts to 0.
            final float n = AppState.templateWidth / (float) AppState.templateHeight;
            if (n < 1.0f) {
                // Narrow branch: the preview is 60% of the screen width and as tall as that width
                // divided by n. For a 1080 × 1920 screen and n = 0.5625 the frame is 648 × 1152 at
                // y 0, and the share bar starts at 1152 + 96 = 1248.
                videoFrame = FileUtils.createFrameLayout(this, 0, (int) (screenHeight * 0), (int) (screenWidth * 0.6), (int) (screenWidth * 0.6 / n));
                playerContainer.addView(videoFrame);
                videoView = FileUtils.createVideoView(this, 0, 0, (int) (screenWidth * 0.6), (int) (screenWidth * 0.6 / n));
                scaledVideoHeight = (int) (screenWidth * 0.6 / n);
                // The share bar is 97% of the width and 12% of the screen height (1047 × 230 px on
                // 1080 × 1920), placed 5% of the height below the preview.
                shareBar = FileUtils.createFrameLayout(this, 0, scaledVideoHeight + (int) (screenHeight * 0.05), (int) (screenWidth * 0.97), (int) (screenHeight * 0.12));
                playerContainer.addView(shareBar);
            } else {
                // Wide branch: the preview is 97% of the width and starts 10% of the screen height
                // down. With n = 16 / 9 on 1080 × 1920 the frame is 1047 × 589 at y 192, and the
                // share bar sits at 589 + 384 = 973.
                videoFrame = FileUtils.createFrameLayout(this, 0, (int) (screenHeight * 0.1), (int) (screenWidth * 0.97), (int) (screenWidth * 0.97 / n));
                videoView = FileUtils.createVideoView(this, 0, 0, (int) (screenWidth * 0.97), (int) (screenWidth * 0.97 / n));
                scaledVideoHeight = (int) (screenWidth * 0.97 / n);
                playerContainer.addView(videoFrame);
                shareBar = FileUtils.createFrameLayout(this, 0, scaledVideoHeight + (int) (screenHeight * 0.2), (int) (screenWidth * 0.97), (int) (screenHeight * 0.12));
                playerContainer.addView(shareBar);
            }
            // The light gray background shows in the preview area while the video view has no
            // frame to draw.
            videoView.setBackgroundColor(Color.parseColor("#ededed"));
            // The video view must be inside videoFrame before the progress view is added to the
            // same frame, so the progress circle draws on top of it.
            videoFrame.addView(videoView);
            // finish() does not stop this method, so it returns here.
            if (!FileUtils.canLoadVideo(videoPath)) {
                Toast.makeText(this, "Video can't load", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            final ImageView imageView = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_facebook.png", Glide.with(this), imageView);
            // Each of the four icons is a square of 8% of the screen height (153 px at 1920).
            // Gravity 19 is CENTER_VERTICAL | LEFT, with left margins of 5% and 30% of the width
            // (54 and 324 px at 1080).
            final FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams((int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            layoutParams2.gravity = 19;
            layoutParams2.leftMargin = (int) (screenWidth * 0.05);
            imageView.setLayoutParams(layoutParams2);
            // The encoding branch wires different listener classes than the playback branch below;
            // each receives this activity.
            imageView.setOnClickListener(new ShareVideoAltClickListener(this));
            shareBar.addView(imageView);
            final ImageView imageView2 = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_insta.png", Glide.with(this), imageView2);
            final FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams((int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            layoutParams3.gravity = 19;
            layoutParams3.leftMargin = (int) (screenWidth * 0.3);
            imageView2.setLayoutParams(layoutParams3);
            imageView2.setOnClickListener(new InstagramShareClickListener2(this));
            shareBar.addView(imageView2);
            final ImageView imageView3 = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_more_share.png", Glide.with(this), imageView3);
            final FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams((int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            // Gravity 21 is CENTER_VERTICAL | RIGHT, so this icon and the delete icon are placed
            // by right margins of 30% and 5% of the width.
            layoutParams4.gravity = 21;
            layoutParams4.rightMargin = (int) (screenWidth * 0.3);
            imageView3.setLayoutParams(layoutParams4);
            imageView3.setOnClickListener(new ShareClickListener(this));
            shareBar.addView(imageView3);
            final ImageView imageView4 = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_delete_video.png", Glide.with(this), imageView4);
            final FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams((int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            layoutParams5.gravity = 21;
            layoutParams5.rightMargin = (int) (screenWidth * 0.05);
            imageView4.setLayoutParams(layoutParams5);
            imageView4.setOnClickListener(new ProcessClickListener2(this));
            shareBar.addView(imageView4);
            // Marks an encode as running; onDestroy reads this shared flag to decide whether to
            // call FFmpeg.cancel.
            AppConstants.enabled = true;
            encodingProgress = new CircularProgressView(this);
            // The progress circle is a square of 35% of the width centered in the preview (378 px
            // at 1080), counting from 0 to a maximum of 100 with a "%" suffix.
            final FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams((int) (screenWidth * 0.35), (int) (screenWidth * 0.35));
            layoutParams6.gravity = 17;
            encodingProgress.setLayoutParams(layoutParams6);
            videoFrame.addView(encodingProgress);
            encodingProgress.setProgressColor(Color.parseColor("#000000"));
            encodingProgress.setBackgroundColor(Color.parseColor("#1a000000"));
            encodingProgress.setMaxValue(100.0f);
            encodingProgress.setProgress(0.0f);
            encodingProgress.setSuffix("%");
            // Stroke and track widths are a 140th of the width and the text size a 25th, 7 px and
            // 43 at a 1080 px width, all from integer division.
            encodingProgress.setStrokeWidth(screenWidth / 140);
            encodingProgress.setBackgroundWidth(screenWidth / 140);
            encodingProgress.setPrefix("");
            encodingProgress.setTextColor(Color.parseColor("#000000"));
            encodingProgress.setTextSize(screenWidth / 25);
            // Runs before the temporary output path is built, so that path is taken after the
            // folders are set up.
            StoragePaths.createFolders();
            tempVideoPath = StoragePaths.getMvMagicPath("tempvideo.mp4");
            final PostProcessCallback postProcessCallback = new PostProcessCallback(this);
            // The encoder gets this activity and a callback that also holds this activity; the
            // callback is what receives control after the task.
            final VideoEncoderTask videoEncoderTask = new VideoEncoderTask(this, postProcessCallback);
            final Object[] array = new Object[5];
            array[0] = videoPath;
            array[1] = tempVideoPath;
            array[2] = AppState.templateWidth;
            array[3] = AppState.templateHeight;
            // Arguments are positional: source, destination, templateWidth, templateHeight, then templateWidth ×
            // templateHeight × 30. For example, 2 and 3 give 180. The task must read them in this
            // order.
            array[4] = AppState.templateWidth * AppState.templateHeight * 30;
            videoEncoderTask.execute(array);
            // While encoding, the rate prompt is skipped and the launch count stays unchanged
            return;
        } else {
            // Defaults to a square of the screen width, which is kept whenever the metadata read
            // below throws.
            videoHeight = (videoWidth = screenWidth);
            try {
                final MediaMetadataRetriever mediaMetadataRetriever2 = new MediaMetadataRetriever();
                try {
                    mediaMetadataRetriever2.setDataSource(videoPath);
                    videoWidth = Integer.parseInt(mediaMetadataRetriever2.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    videoHeight = Integer.parseInt(mediaMetadataRetriever2.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                } finally {
                    mediaMetadataRetriever2.release();
                }
            } catch (Exception ex3) {
                videoHeight = (videoWidth = screenWidth);
            }
            videoFrame = FileUtils.createFrameLayout(this, 0, (int) (screenHeight * 0), (int) (screenWidth * 0.97), (int) (screenWidth * 0.97));
            playerContainer.addView(videoFrame);
            // The float cast keeps the ratio from truncating: 1920 × 1080 gives 1.78 and picks the
            // wide layout, and 720 × 1280 gives 0.5625 and picks the narrow one. A height of 0
            // gives Infinity, which fails the test, so the frame height becomes 0.
            final float n2 = videoWidth / (float) videoHeight;
            if (n2 < 1.0f) {
                videoFrame = FileUtils.createFrameLayout(this, 0, (int) (screenHeight * 0), (int) (screenWidth * 0.6), (int) (screenWidth * 0.6 / n2));
                playerContainer.addView(videoFrame);
                videoView = FileUtils.createVideoView(this, 0, 0, (int) (screenWidth * 0.6), (int) (screenWidth * 0.6 / n2));
                scaledVideoHeight = (int) (screenWidth * 0.6 / n2);
                // In this branch the share bar is only 2% of the screen height below a narrow
                // preview, against 5% in the encoding branch.
                shareBar = FileUtils.createFrameLayout(this, 0, scaledVideoHeight + (int) (screenHeight * 0.02), (int) (screenWidth * 0.97), (int) (screenHeight * 0.12));
                playerContainer.addView(shareBar);
            } else {
                videoFrame = FileUtils.createFrameLayout(this, 0, (int) (screenHeight * 0.1), (int) (screenWidth * 0.97), (int) (screenWidth * 0.97 / n2));
                videoView = FileUtils.createVideoView(this, 0, 0, (int) (screenWidth * 0.97), (int) (screenWidth * 0.97 / n2));
                scaledVideoHeight = (int) (screenWidth * 0.97 / n2);
                playerContainer.addView(videoFrame);
                shareBar = FileUtils.createFrameLayout(this, 0, scaledVideoHeight + (int) (screenHeight * 0.2), (int) (screenWidth * 0.97), (int) (screenHeight * 0.12));
                playerContainer.addView(shareBar);
            }
            // Here the frame gets no progress view, so the video view is its only child.
            videoFrame.addView(videoView);
            if (!FileUtils.canLoadVideo(videoPath)) {
                Toast.makeText(this, "Video can't load", Toast.LENGTH_SHORT).show();
                finish();
            }
            final ImageView imageView5 = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_facebook.png", Glide.with(this), imageView5);
            final FrameLayout.LayoutParams layoutParams7 = new FrameLayout.LayoutParams((int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            layoutParams7.gravity = 19;
            layoutParams7.leftMargin = (int) (screenWidth * 0.05);
            imageView5.setLayoutParams(layoutParams7);
            imageView5.setOnClickListener(new ShareVideoClickListener(this));
            shareBar.addView(imageView5);
            final ImageView imageView6 = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_insta.png", Glide.with(this), imageView6);
            final FrameLayout.LayoutParams layoutParams8 = new FrameLayout.LayoutParams((int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            layoutParams8.gravity = 19;
            layoutParams8.leftMargin = (int) (screenWidth * 0.3);
            imageView6.setLayoutParams(layoutParams8);
            imageView6.setOnClickListener(new InstagramShareClickListener(this));
            shareBar.addView(imageView6);
            final ImageView imageView7 = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_more_share.png", Glide.with(this), imageView7);
            final FrameLayout.LayoutParams layoutParams9 = new FrameLayout.LayoutParams((int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            layoutParams9.gravity = 21;
            layoutParams9.rightMargin = (int) (screenWidth * 0.3);
            imageView7.setLayoutParams(layoutParams9);
            imageView7.setOnClickListener(new ShareVideoFallbackClickListener(this));
            shareBar.addView(imageView7);
            final ImageView imageView8 = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_delete_video.png", Glide.with(this), imageView8);
            final FrameLayout.LayoutParams layoutParams10 = new FrameLayout.LayoutParams((int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            layoutParams10.gravity = 21;
            layoutParams10.rightMargin = (int) (screenWidth * 0.05);
            imageView8.setLayoutParams(layoutParams10);
            imageView8.setOnClickListener(new ProcessClickListener(this));
            shareBar.addView(imageView8);
            // No encode runs in this branch, so the flag is cleared and onDestroy will not cancel
            // FFmpeg.
            AppConstants.enabled = false;
            // The URI and listeners are only attached here; this method never calls start on the
            // video view.
            videoView.setVideoURI(Uri.fromFile(new File(videoPath)));
            videoView.setOnPreparedListener(new PlaybackPreparedListener(this));
            videoView.setOnErrorListener(new PlaybackErrorListener(this));
            videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
        }
        // Mode 0 is MODE_PRIVATE on a preferences file named after the package, the same file the
        // rate dialog's stars write to.
        final SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), 0);
        // The prompt appears once launchCount exceeds 2, which is the fourth creation that reaches
        // this point, and never again after a star tap has stored "rate" as true.
        if (!sharedPreferences.getBoolean("rate", false) && launchCount > 2) {
            rateHelper = new RateDialog();
            // A creation whose video failed to load has already called finish(), so the prompt is
            // skipped for it while the count still increases.
            if (!isFinishing()) {
                rateHelper.showRateDialog(this);
            }
        }
        ++launchCount;
    }

    @Override
    public void onDestroy() {
        try {
            // Everything runs inside one catch that swallows exceptions, so a failure in any step
            // silently skips the steps after it.
            super.onDestroy();
            MediaUtils.dismissProgressDialog();
            if (videoView != null) {
                videoView.stopPlayback();
            }
            // Releases drawable callbacks and child views of the whole tree built in onCreate; a
            // null rootLayout is handled by unbindDrawables.
            unbindDrawables(rootLayout);
            // FFmpeg is cancelled only while the flag says an encode is running; the delete path
            // and the playback branch clear it beforehand.
            if (AppConstants.enabled) {
                FFmpeg.cancel();
            }
            if (rateHelper != null) {
                final RateDialog rateHelper = this.rateHelper;
                // The dialog field is null when showRateDialog failed or returned before creating
                // it.
                if (rateHelper.dialog != null) {
                    rateHelper.dialog.dismiss();
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back is blocked while the encoding progress is shown
        if (encodingProgress == null || encodingProgress.getVisibility() != 0) {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Walks the view tree depth first, detaching each background from its view and clearing image
     * drawables. A ViewGroup has its children unbound before it removes them, since removing first
     * would leave getChildCount at 0 and nothing would be visited.
     */
    public void unbindDrawables(final View view) {
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
            }
            // AdapterView subclasses are skipped because their children belong to the adapter and
            // AdapterView throws UnsupportedOperationException from removeAllViews.
            if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
                // The child count is read on each pass but stays fixed, since the recursive call
                // removes only the grandchildren of this view.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                if (!(view instanceof AbsSpinner) && !(view instanceof AbsListView)) {
                    ((ViewGroup) view).removeAllViews();
                }
            }
        }
    }

    /**
     * An inner, non-static class: its listeners call getSharedPreferences and startActivity on the
     * enclosing activity, while hostActivity is used for building views and isFinishing checks.
     */
    public class RateDialog {
        /**
         * Kept as a field so onDestroy can dismiss the prompt; it stays null when the host is
         * already finishing.
         */
        public Dialog dialog;

        public void showRateDialog(final Activity hostActivity) {
            try {
                if (!hostActivity.isFinishing()) {
                    dialog = new Dialog(hostActivity);
                    dialog.requestWindowFeature(1);
                    // The dialog is shown while not cancelable and made cancelable right after, so
                    // once built the back key can dismiss it.
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.layout_rate);
                    // ColorDrawable(0) is fully transparent, so only the rounded white overlay
                    // below shows as the dialog's shape.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    // The dialog is already visible before its views are added; an exception in
                    // the steps below is swallowed by the outer catch and leaves it partly built.
                    dialog.show();
                    dialog.setCancelable(true);
                    final FrameLayout frameLayout = (FrameLayout) dialog.findViewById(R.id.layoutRoot);
                    // The overlay is MATCH_PARENT (-1) and added first, so every later child draws
                    // above it.
                    final FrameLayout overlay = FileUtils.createFrameLayout(hostActivity, 0, 0, -1, -1);
                    frameLayout.addView(overlay);
                    // Replaces the root's params with a centered box of 70% by 82% of the screen
                    // width, 756 × 885 px at 1080.
                    final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.7), (int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.82));
                    layoutParams.gravity = 17;
                    frameLayout.setLayoutParams(layoutParams);
                    final GradientDrawable background = new GradientDrawable();
                    background.setColor(Color.parseColor("#ffffff"));
                    // The radius is an integer division before the float cast: 1080 / 14 gives
                    // 77.0.
                    background.setCornerRadius((float) (SaveActivityMediaEncoder_Transform.screenWidth / 14));
                    // The white rounded background with alpha 0.8 lets some of the screen behind
                    // show through the card.
                    overlay.setBackground(background);
                    overlay.setAlpha(0.8f);
                    final ImageView imageView = new ImageView(hostActivity);
                    // A square logo of 28% of the width (302 px at 1080), 4% of the width from the
                    // top, centered by gravity 49.
                    final FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams((int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.28), (int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.28));
                    layoutParams2.gravity = 49;
                    layoutParams2.topMargin = (int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.04);
                    imageView.setLayoutParams(layoutParams2);
                    frameLayout.addView(imageView);
                    try {
                        // This check uses the enclosing activity's isFinishing, while the other
                        // Glide loads check hostActivity.
                        if (!isFinishing()) {
                            Glide.with(hostActivity).load(Uri.parse("file:///android_asset/menu_new/icon_a.png")).into(imageView);
                        }
                    } catch (Exception ex) {
                    }
                    final TextView textView = new TextView(hostActivity);
                    final FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(-2, -2);
                    layoutParams3.gravity = 49;
                    // Each margin part is truncated on its own: at 1080 px, 54 + 324 gives a 378
                    // px top margin for the title.
                    layoutParams3.topMargin = (int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.05) + (int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.3);
                    textView.setLayoutParams(layoutParams3);
                    if (Build.VERSION.SDK_INT < 23) {
                        textView.setTextAppearance(hostActivity, android.R.style.TextAppearance_Small);
                    } else {
                        textView.setTextAppearance(android.R.style.TextAppearance_Small);
                    }
                    // Style 1 is Typeface.BOLD, applied on top of the current typeface.
                    textView.setTypeface(textView.getTypeface(), 1);
                    textView.setTextColor(Color.parseColor("#000000"));
                    textView.setText("Enjoying Magic?");
                    frameLayout.addView(textView);
                    final TextView textView2 = new TextView(hostActivity);
                    final FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(-2, -2);
                    layoutParams4.gravity = 49;
                    // The subtitle sits at 129 + 324 = 453 px from the top at a 1080 px width, and
                    // setGravity(17) centers both of its lines.
                    layoutParams4.topMargin = (int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.12) + (int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.3);
                    textView2.setLayoutParams(layoutParams4);
                    textView2.setGravity(17);
                    if (Build.VERSION.SDK_INT < 23) {
                        textView2.setTextAppearance(hostActivity, android.R.style.TextAppearance_Small);
                    } else {
                        textView2.setTextAppearance(android.R.style.TextAppearance_Small);
                    }
                    textView2.setTextColor(Color.parseColor("#000000"));
                    textView2.setText("Tap a star to rate it on the \nGoogle play.");
                    frameLayout.addView(textView2);
                    // Two thin rules across the card at 58% and 70% of the width from the top,
                    // each 0.3% of the width tall (3 px at 1080); the stars sit between them.
                    final FrameLayout bar = FileUtils.createFrameLayout(hostActivity, 0, (int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.58), (int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.7), (int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.003));
                    bar.setBackgroundColor(Color.parseColor("#55aaff"));
                    frameLayout.addView(bar);
                    final FrameLayout bar2 = FileUtils.createFrameLayout(hostActivity, 0, (int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.7), (int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.7), (int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.003));
                    bar2.setBackgroundColor(Color.parseColor("#55aaff"));
                    frameLayout.addView(bar2);
                    final TextView textView3 = new TextView(hostActivity);
                    final FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(-2, -2);
                    // Gravity 81 is BOTTOM | CENTER_HORIZONTAL, so "Not Now" sits centered 3.8% of
                    // the width above the card's bottom edge.
                    layoutParams5.gravity = 81;
                    layoutParams5.bottomMargin = (int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.038);
                    textView3.setLayoutParams(layoutParams5);
                    if (Build.VERSION.SDK_INT < 23) {
                        textView3.setTextAppearance(hostActivity, android.R.style.TextAppearance_Small);
                    } else {
                        textView3.setTextAppearance(android.R.style.TextAppearance_Small);
                    }
                    textView3.setTypeface(textView3.getTypeface(), 1);
                    textView3.setTextColor(Color.parseColor("#55aaff"));
                    textView3.setText("Not Now");
                    frameLayout.addView(textView3);
                    final ImageView imageView2 = new ImageView(hostActivity);
                    // Five stars of 6% of the width are placed at 61% from the top and centered by
                    // gravity 49, then shifted by left margins: this one stays centered, and the
                    // next four use -12%, +12%, +24% and -24%. At 1080 px each star is 64 px,
                    // offset by -129, 129, 259 and -259.
                    final FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams((int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.06), (int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.06));
                    layoutParams6.gravity = 49;
                    layoutParams6.topMargin = (int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.61);
                    imageView2.setLayoutParams(layoutParams6);
                    frameLayout.addView(imageView2);
                    if (!hostActivity.isFinishing()) {
                        Glide.with(hostActivity).load(Uri.parse("file:///android_asset/menu_new/star.png")).into(imageView2);
                    }
                    final ImageView imageView3 = new ImageView(hostActivity);
                    final FrameLayout.LayoutParams layoutParams7 = new FrameLayout.LayoutParams((int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.06), (int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.06));
                    layoutParams7.gravity = 49;
                    layoutParams7.topMargin = (int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.61);
                    layoutParams7.leftMargin = -(int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.12);
                    imageView3.setLayoutParams(layoutParams7);
                    frameLayout.addView(imageView3);
                    if (!hostActivity.isFinishing()) {
                        Glide.with(hostActivity).load(Uri.parse("file:///android_asset/menu_new/star.png")).into(imageView3);
                    }
                    final ImageView imageView4 = new ImageView(hostActivity);
                    final FrameLayout.LayoutParams layoutParams8 = new FrameLayout.LayoutParams((int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.06), (int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.06));
                    layoutParams8.gravity = 49;
                    layoutParams8.topMargin = (int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.61);
                    layoutParams8.leftMargin = (int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.12);
                    imageView4.setLayoutParams(layoutParams8);
                    frameLayout.addView(imageView4);
                    if (!hostActivity.isFinishing()) {
                        Glide.with(hostActivity).load(Uri.parse("file:///android_asset/menu_new/star.png")).into(imageView4);
                    }
                    final ImageView imageView5 = new ImageView(hostActivity);
                    final FrameLayout.LayoutParams layoutParams9 = new FrameLayout.LayoutParams((int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.06), (int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.06));
                    layoutParams9.gravity = 49;
                    layoutParams9.topMargin = (int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.61);
                    layoutParams9.leftMargin = (int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.24);
                    imageView5.setLayoutParams(layoutParams9);
                    frameLayout.addView(imageView5);
                    if (!hostActivity.isFinishing()) {
                        Glide.with(hostActivity).load(Uri.parse("file:///android_asset/menu_new/star.png")).into(imageView5);
                    }
                    final ImageView imageView6 = new ImageView(hostActivity);
                    final FrameLayout.LayoutParams layoutParams10 = new FrameLayout.LayoutParams((int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.06), (int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.06));
                    layoutParams10.gravity = 49;
                    layoutParams10.topMargin = (int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.61);
                    layoutParams10.leftMargin = -(int) (SaveActivityMediaEncoder_Transform.screenWidth * 0.24);
                    imageView6.setLayoutParams(layoutParams10);
                    frameLayout.addView(imageView6);
                    if (!hostActivity.isFinishing()) {
                        Glide.with(hostActivity).load(Uri.parse("file:///android_asset/menu_new/star.png")).into(imageView6);
                    }
                    // Only dismisses: "rate" stays false, so the prompt can come back on a later
                    // creation while launchCount is above 2.
                    textView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            if (dialog != null) {
                                try {
                                    if (!hostActivity.isFinishing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        }
                    });
                    // Every star does the same thing: dismiss, store "rate" as true so onCreate
                    // stops prompting, and open the store details page for this package.
                    imageView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            if (dialog != null && !hostActivity.isFinishing()) {
                                dialog.dismiss();
                            }
                            final SharedPreferences.Editor edit = getSharedPreferences(getPackageName(), 0).edit();
                            edit.putBoolean("rate", true);
                            // apply() writes asynchronously, but the in-memory value is updated at
                            // once, so a check made right after already sees true.
                            edit.apply();
                            final Intent intent = new Intent("android.intent.action.VIEW");
                            // The URL ends with this app's own package name; for a package "a.b"
                            // it ends in "?id=a.b". ACTION_VIEW lets the system pick the handler.
                            intent.setData(Uri.parse(MediaUtils.newStringBuilder("https://play.google.com/store/apps/details?id=").append(getPackageName()).toString()));
                            startActivity(intent);
                        }
                    });
                    // Same handler as the centered star, attached to the star shifted 12% of the
                    // width to the left.
                    imageView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            if (dialog != null && !hostActivity.isFinishing()) {
                                dialog.dismiss();
                            }
                            final SharedPreferences.Editor edit = getSharedPreferences(getPackageName(), 0).edit();
                            edit.putBoolean("rate", true);
                            edit.apply();
                            final Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse(MediaUtils.newStringBuilder("https://play.google.com/store/apps/details?id=").append(getPackageName()).toString()));
                            startActivity(intent);
                        }
                    });
                    // Same handler again, for the star shifted 12% to the right.
                    imageView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            if (dialog != null && !hostActivity.isFinishing()) {
                                dialog.dismiss();
                            }
                            final SharedPreferences.Editor edit = getSharedPreferences(getPackageName(), 0).edit();
                            edit.putBoolean("rate", true);
                            edit.apply();
                            final Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse(MediaUtils.newStringBuilder("https://play.google.com/store/apps/details?id=").append(getPackageName()).toString()));
                            startActivity(intent);
                        }
                    });
                    // Same handler, for the star 24% to the right.
                    imageView5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            if (dialog != null && !hostActivity.isFinishing()) {
                                dialog.dismiss();
                            }
                            final SharedPreferences.Editor edit = getSharedPreferences(getPackageName(), 0).edit();
                            edit.putBoolean("rate", true);
                            edit.apply();
                            final Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse(MediaUtils.newStringBuilder("https://play.google.com/store/apps/details?id=").append(getPackageName()).toString()));
                            startActivity(intent);
                        }
                    });
                    // Same handler, for the star 24% to the left, the fifth and last star.
                    imageView6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            if (dialog != null && !hostActivity.isFinishing()) {
                                dialog.dismiss();
                            }
                            final SharedPreferences.Editor edit = getSharedPreferences(getPackageName(), 0).edit();
                            edit.putBoolean("rate", true);
                            edit.apply();
                            final Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse(MediaUtils.newStringBuilder("https://play.google.com/store/apps/details?id=").append(getPackageName()).toString()));
                            startActivity(intent);
                        }
                    });
                }
            } catch (Exception ex2) {
            }
        }
    }
}
