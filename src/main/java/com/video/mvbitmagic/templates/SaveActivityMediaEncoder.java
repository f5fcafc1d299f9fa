/*
 * Shows a finished video for preview and sharing, and in one mode converts it first. onCreate
 * reads the video path from the intent and builds the whole screen in code: a header strip, and a
 * scroll view holding a video frame with a row of four icon buttons. The boolean "encode" extra
 * then picks one of two paths. With it, the frame is sized from AppState's template dimensions, a
 * progress ring is overlaid and a VideoConvertTask writes to a temp file. Without it, the frame is
 * sized from the file's own metadata and the VideoView plays the file. AppConstants.enabled
 * records which path ran, and onDestroy and the delete dialog read it to decide whether to cancel
 * FFmpeg.
 */
package com.video.mvbitmagic.templates;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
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
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.ActivityAppBase;

import app.common.FileChecker;
import app.ads2.AppState;
import app.ads2.ConvertResultHandler;
import app.ads2.EncoderCompletionListener;
import app.ads2.EncoderErrorListener;
import app.ads2.EncoderExitClickListener;
import app.ads2.EncoderPreparedListener;
import app.ads2.EncodeClickListener;
import app.ads2.InstagramClickListener;
import app.ads2.InstagramShareClickListener;
import app.ads2.NoOpClickListener;
import app.ads2.ShareButtonListener;
import app.ads2.ShareClickListener;
import app.ads2.ShareVideoAltClickListener;
import app.ads2.ShareVideoClickListener;
import app.ads2.StartEncodingClickListener;
import app.ads2.VideoConvertTask;
import app.media.util.MediaUtils;
import app.storage.AppConstants;
import app.media.util2.CircularProgressView;
import app.storage.FileUtils;
import app.storage.StoragePaths;

import java.io.File;

public class SaveActivityMediaEncoder extends ActivityAppBase {

    /**
     * Progress ring shown over the video during conversion. It is created only in encode mode, so
     * it stays null when the screen only plays a file.
     */
    public CircularProgressView progressView;
    /**
     * Pixel height given to the VideoView, computed from the frame width and the aspect ratio. The
     * share bar's vertical offset is this value plus a fraction of the screen height.
     */
    public int scaledVideoHeight;
    public LinearLayout contentLayout;
    public FrameLayout secondaryPanel, shareBar, rootLayout;
    public FrameLayout videoFrame, videoPanel;
    public ScrollView scrollView;
    /**
     * Output file for the conversion; set only in encode mode.
     */
    public String  tempVideoPath;
    /**
     * Display size in pixels, written by each onCreate and shared by every instance because the
     * fields are static. Every layout size here is a fraction of these two values.
     */
    public static int screenHeight, screenWidth;
    /**
     * Taken from the KEY_LINK_VIDEO intent extra; the activity closes at once when it is absent.
     */
    public String videoPath;
    public VideoView videoView;
    /**
     * Video size read from metadata, or screenWidth for both when it cannot be read.
     */
    public int sourceHeight, sourceWidth;

    /**
     * Runs before onCreate, so this copies whatever screenWidth the last created instance stored,
     * or 0 if none has run yet; onCreate overwrites both later.
     */
    public SaveActivityMediaEncoder() {
        sourceHeight = sourceWidth = screenWidth;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        try {
            Window window = getWindow();
            // Integer.MIN_VALUE is the single high bit, which the platform defines as
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS; it lets the status bar colour below take effect.
            // Any failure here is only logged, so the screen still opens.
            window.addFlags(Integer.MIN_VALUE);
            // 8192 is SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which gives dark status icons on the white
            // bar set next.
            getWindow().getDecorView().setSystemUiVisibility(8192);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.facesave_activity);

        rootLayout = findViewById(R.id.layout_root);

        // Banner setup is inherited from ActivityAppBase and runs before the path check, so it
        // also runs when the activity closes straight away.
        setupBannerAd(this, (LinearLayout) findViewById(R.id.banner));

        rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        // These getters give the pixel size of the display, and every size and margin below is
        // derived from them.
        screenWidth = defaultDisplay.getWidth();
        screenHeight = defaultDisplay.getHeight();

        videoPath = getIntent().getStringExtra("KEY_LINK_VIDEO");
        // With no path there is nothing to show, so the activity closes before any view is built
        // from the path.
        if (videoPath == null) {
            finish();
            return;
        }
        
        scrollView = new ScrollView(this);
        // The scroll view fills the screen below a header strip 6% of the screen high. With
        // screenHeight 2000 the strip is 120 px, so the scroll view is 1880 px tall with a 120 px
        // top margin.
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(screenWidth, screenHeight - (int) (((double) screenHeight ) * 0.06), android.view.Gravity.TOP);
        scrollParams.topMargin = (int) (((double) screenHeight) * 0.06);
        scrollView.setLayoutParams(scrollParams);
        rootLayout.addView(scrollView);
        
        contentLayout = new LinearLayout(this);
        // -2 is WRAP_CONTENT, so the column grows with its panels and the scroll view can scroll
        // it.
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, -2));
        scrollView.addView(contentLayout);
        // 1 is LinearLayout.VERTICAL, so videoPanel sits above secondaryPanel.
        contentLayout.setOrientation(1);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, -2);
        videoPanel = new FrameLayout(this);
        secondaryPanel = new FrameLayout(this);
        // Both panels share one LayoutParams object: full screen width and wrap-content height.
        videoPanel.setLayoutParams(layoutParams);
        secondaryPanel.setLayoutParams(layoutParams);
        contentLayout.addView(videoPanel);
        contentLayout.addView(secondaryPanel);
        
        // Added to rootLayout after the scroll view, so in the FrameLayout it draws on top. It is
        // sized to the strip that the scroll view's top margin leaves free.
        FrameLayout headerLayout = FileUtils.createFrameLayout(this, 0, 0, screenWidth, (int) (((double) screenHeight) * 0.06));
        headerLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        rootLayout.addView(headerLayout);
        
        ImageView backButton = new ImageView(this);
        FileChecker.loadAsset("file:///android_asset/icon/icon_back_dark.png", Glide.with(this), backButton);
        FrameLayout.LayoutParams backButtonParams = new FrameLayout.LayoutParams((int) (((double) screenHeight) * 0.03), (int) (((double) screenHeight) * 0.03), android.view.Gravity.CENTER_VERTICAL);
        backButtonParams.leftMargin = screenWidth / 40;
        backButton.setLayoutParams(backButtonParams);
        backButton.setOnClickListener(new EncoderExitClickListener(this));
        headerLayout.addView(backButton);
        
        TextView headerTitle = new TextView(this);
        headerTitle.setText("Preview & Share");
        headerTitle.setTextColor(Color.parseColor("#282828"));
        FrameLayout.LayoutParams headerTitleParams = new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.CENTER);
        headerTitle.setLayoutParams(headerTitleParams);
        headerLayout.addView(headerTitle);
        headerTitle.setOnClickListener(new NoOpClickListener(this));

        // Decide whether to encode or not
        if (getIntent().getBooleanExtra("encode", false)) {
            // --- ENCODER LOGIC ---
            sourceHeight = sourceWidth = screenWidth;
            // A missing key makes extractMetadata return null and parseInt throw, and a bad path
            // makes setDataSource throw. Either way the catch falls back to a square of
            // screenWidth. release() sits in finally so the retriever is freed on both paths, and
            // a failure in release itself is ignored.
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(videoPath);
                String extractedWidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String extractedHeight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                sourceWidth =  Integer.parseInt(extractedWidth);
                sourceHeight =  Integer.parseInt(extractedHeight);
            }catch (Exception e){
                sourceWidth =  screenWidth;
                sourceHeight =  screenWidth;
            } finally {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception ignored) {
                }
            }

            // In this mode the layout ratio is AppState.templateWidth / AppState.templateHeight, not the
            // sourceWidth/sourceHeight read above. This is float division, so a templateHeight of 0 does
            // not throw. It yields Infinity or NaN instead, both of which take the else branch
            // with a height of 0.
            float aspectRatio = ((float) AppState.templateWidth / AppState.templateHeight);
            // A ratio below 1 means taller than wide, so the frame is 60% of screen width with a
            // vertical offset of 0. With screenWidth 1080 and a 9x16 template the ratio is 0.5625,
            // the width is 648 and the height is 648 / 0.5625 = 1152.
            if (aspectRatio < 1.0f) {
                videoFrame = FileUtils.createTopCenterLayout(this, 0, (int) (((double) screenHeight ) * 0.),
                        (int) (((double) screenWidth ) * 0.6),
                        (int) (((double) screenWidth ) * 0.6 / ((float) AppState.templateWidth / AppState.templateHeight)));
                videoPanel.addView(videoFrame);
                videoView = FileUtils.createVideoView(this, 0, 0,
                        (int) (((double) screenWidth ) * 0.6),
                        (int) (((double) screenWidth ) * 0.6 / ((float) AppState.templateWidth / AppState.templateHeight)));
                scaledVideoHeight = (int) (((double) screenWidth ) * 0.6 / ((float) AppState.templateWidth / AppState.templateHeight));
                // The bar is 97% of the width and 12% of the height, with an offset 5% of screen
                // height past the video height. In the example with screenHeight 2000 that offset
                // is 1152 + 100 = 1252.
                shareBar = FileUtils.createFrameLayout(this, 0, scaledVideoHeight + (int) (screenHeight  * 0.05), (int) (((double) screenWidth ) * 0.97), (int) (screenHeight  * 0.12));
                videoPanel.addView(shareBar);
            } else {
                // Wide or square templates get 97% of the width and an offset of 10% of screen
                // height. A 16x9 template on a 1080-wide screen gives width (int) 1047.6 = 1047
                // and height (int) (1047.6 / 1.7777778) = 589, because the division uses the
                // untruncated double width.
                videoFrame = FileUtils.createTopCenterLayout(this, 0, (int) (((double) screenHeight ) * 0.1),
                        (int) (((double) screenWidth ) * 0.97),
                        (int) (((double) screenWidth ) * 0.97 / ((float) AppState.templateWidth / AppState.templateHeight)));
                videoView = FileUtils.createVideoView(this, 0, 0,
                        (int) (((double) screenWidth ) * 0.97),
                        (int) (((double) screenWidth ) * 0.97 / ((float) AppState.templateWidth / AppState.templateHeight)));
                scaledVideoHeight = (int) (((double) screenWidth ) * 0.97 / ((float) AppState.templateWidth / AppState.templateHeight));
                videoPanel.addView(videoFrame);
                // The bar's offset (video height plus 20% of screen height) exceeds the frame's
                // offset plus the video height by 10% of screen height. With screenHeight 2000
                // that is 989 against 789.
                shareBar = FileUtils.createFrameLayout(this, 0, scaledVideoHeight + (int) (screenHeight  * 0.2), (int) (((double) screenWidth ) * 0.97), (int) (screenHeight  * 0.12));
                videoPanel.addView(shareBar);
            }

            // Both branches only create the VideoView; it is coloured light grey and put into the
            // frame here.
            videoView.setBackgroundColor(Color.parseColor("#ededed"));
            videoFrame.addView(videoView);
            // finish() does not return from onCreate, so setup stops here explicitly.
            if (!FileUtils.fileExists(videoPath)) {
                Toast.makeText(this, "Video can't load", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // Four square icons, each 8% of screen height, fill the bar. Two have LEFT gravity
            // with margins of 5% and 30% of screen width, and two have RIGHT gravity with 30% and
            // 5%. With screenWidth 1080 the left margins are 54 and 324 px. Each icon gets a
            // listener class constructed with this activity, and this set differs from the one the
            // play branch uses.
            ImageView encodeFacebookButton = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_facebook.png", Glide.with(this), encodeFacebookButton);
            FrameLayout.LayoutParams encodeFacebookParams = new FrameLayout.LayoutParams((int) (screenHeight  * 0.08), (int) (((double) screenHeight ) * 0.08), android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.LEFT);
            encodeFacebookParams.leftMargin = (int) (screenWidth  * 0.05);
            encodeFacebookButton.setLayoutParams(encodeFacebookParams);
            encodeFacebookButton.setOnClickListener(new ShareVideoClickListener(this));
            shareBar.addView(encodeFacebookButton);

            ImageView encodeInstagramButton = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_insta.png", Glide.with(this), encodeInstagramButton);
            FrameLayout.LayoutParams encodeInstagramParams = new FrameLayout.LayoutParams((int) (((double) screenHeight ) * 0.08), (int) (((double) screenHeight ) * 0.08), android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.LEFT);
            encodeInstagramParams.leftMargin = (int) (screenWidth  * 0.3);
            encodeInstagramButton.setLayoutParams(encodeInstagramParams);
            encodeInstagramButton.setOnClickListener(new InstagramShareClickListener(this));
            shareBar.addView(encodeInstagramButton);

            ImageView encodeShareButton = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_more_share.png", Glide.with(this), encodeShareButton);
            FrameLayout.LayoutParams encodeShareParams = new FrameLayout.LayoutParams((int) (((double) screenHeight ) * 0.08), (int) (((double) screenHeight ) * 0.08), android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.RIGHT);
            encodeShareParams.rightMargin = (int) (screenWidth  * 0.3);
            encodeShareButton.setLayoutParams(encodeShareParams);
            encodeShareButton.setOnClickListener(new ShareVideoAltClickListener(this));
            shareBar.addView(encodeShareButton);

            ImageView encodeDeleteButton = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_delete_video.png", Glide.with(this), encodeDeleteButton);
            FrameLayout.LayoutParams encodeDeleteParams = new FrameLayout.LayoutParams((int) (((double) screenHeight ) * 0.08), (int) (((double) screenHeight ) * 0.08), android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.RIGHT);
            encodeDeleteParams.rightMargin = (int) (screenWidth  * 0.05);
            encodeDeleteButton.setLayoutParams(encodeDeleteParams);
            encodeDeleteButton.setOnClickListener(new EncodeClickListener(this));
            shareBar.addView(encodeDeleteButton);

            String label = AppConstants.label;
            // Marks that a conversion is running, so onDestroy cancels FFmpeg if the screen
            // closes. The confirm button in showDeleteDialog clears it again.
            AppConstants.enabled = true;
            progressView = new CircularProgressView(this);
            // The ring is a square 35% of screen width, centred over the VideoView in the same
            // frame. It starts at 0 of 100 with a % suffix.
            progressView.setLayoutParams(new FrameLayout.LayoutParams((int) (((double) screenWidth ) * 0.35), (int) (((double) screenWidth ) * 0.35), android.view.Gravity.CENTER));
            videoFrame.addView(progressView);
            progressView.setProgressColor(Color.parseColor("#000000"));
            progressView.setBackgroundColor(Color.parseColor("#1a000000"));
            progressView.setMaxValue(100.0f);
            progressView.setProgress(0.0f);
            progressView.setSuffix("%");
            // Stroke and background widths use integer division by 140, giving 7 for a 1080-wide
            // screen. The text size is screenWidth / 25, giving 43 for the same width.
            progressView.setStrokeWidth(screenWidth  / 140);
            progressView.setBackgroundWidth(screenWidth  / 140);
            progressView.setPrefix("");
            progressView.setTextColor(Color.parseColor("#000000"));
            progressView.setTextSize(screenWidth  / 25);

            StoragePaths.createFolders();

            // Every encode run writes to the same tempvideo.mp4 name under the path that
            // StoragePaths returns.
            tempVideoPath = StoragePaths.getMvMagicPath ( "tempvideo.mp4");

            // The template size is copied into locals here and passed to the task, so later
            // changes to AppState do not affect this run.
            int height = AppState.templateHeight;
            int width = AppState.templateWidth;
            String currentVideoPath = videoPath;
            
            ConvertResultHandler convertResultHandler = new ConvertResultHandler(this);
            
            // The arguments are input path, output path, width, height, and width * height * 30. That last value is computed in int arithmetic. For example, 9 and
            // 16 give 4320.
            new VideoConvertTask(this,convertResultHandler).execute(currentVideoPath, tempVideoPath, width, height, width * height * 30);
        } else {
            // --- SHOW SCREEN LOGIC ---
            sourceHeight = sourceWidth = screenWidth;
            // Same metadata read as in the encode branch, but here the result drives the layout.
            MediaMetadataRetriever mediaMetadataRetriever2 = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever2.setDataSource(videoPath);
                String showExtractedWidth = mediaMetadataRetriever2.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String showExtractedHeight = mediaMetadataRetriever2.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                sourceWidth =   Integer.parseInt(showExtractedWidth);
                sourceHeight =  Integer.parseInt(showExtractedHeight);
            }catch (Exception e){
                sourceWidth =  screenWidth;
                sourceHeight =  screenWidth;
                } finally {
                try {
                    mediaMetadataRetriever2.release();
                } catch (Exception ignored) {
                }
            }

            videoFrame = FileUtils.createTopCenterLayout(this, 0, (int) (((double) screenHeight ) * 0.),
                    (int) (((double) screenWidth ) * 0.97),
                    (int) (((double) screenWidth ) * 0.97));
            videoPanel.addView(videoFrame);
            // Float division, so a 1080x1920 portrait video gives 0.5625 and takes the 60% branch.
            // The screenWidth-square fallback gives exactly 1.0 and takes the 97% branch.
            float displayAspectRatio = ((float) sourceWidth / sourceHeight);
            if (displayAspectRatio  < 1.0f) {
                videoFrame = FileUtils.createTopCenterLayout(this, 0, (int) (((double) screenHeight ) * 0.),
                        (int) (((double) screenWidth ) * 0.6),
                        (int) (((double) screenWidth ) * 0.6 / ((float) sourceWidth / sourceHeight)));
                videoPanel.addView(videoFrame);
                videoView = FileUtils.createVideoView(this, 0, 0,
                        (int) (((double) screenWidth ) * 0.6),
                        (int) (((double) screenWidth ) * 0.6 / ((float) sourceWidth / sourceHeight)));
                scaledVideoHeight = (int) (((double) screenWidth ) * 0.6 / ((float) sourceWidth / sourceHeight));
                // Same geometry as in the encode branch, except the share bar offset adds only 2%
                // of screen height to the video height, which is 40 px when screenHeight is 2000.
                shareBar = FileUtils.createFrameLayout(this, 0, scaledVideoHeight + (int) (((double) screenHeight ) * 0.02), (int) (((double) screenWidth ) * 0.97), (int) (screenHeight  * 0.12));
                videoPanel.addView(shareBar);
            } else {
                videoFrame = FileUtils.createTopCenterLayout(this, 0, (int) (((double) screenHeight ) * 0.1),
                        (int) (((double) screenWidth ) * 0.97),
                        (int) (((double) screenWidth ) * 0.97 / ((float) sourceWidth / sourceHeight)));
                videoView = FileUtils.createVideoView(this, 0, 0,
                        (int) (((double) screenWidth ) * 0.97),
                        (int) (((double) screenWidth ) * 0.97 / ((float) sourceWidth / sourceHeight)));
                scaledVideoHeight = (int) (((double) screenWidth ) * 0.97 / ((float) sourceWidth / sourceHeight));
                videoPanel.addView(videoFrame);
                shareBar = FileUtils.createFrameLayout(this, 0, scaledVideoHeight + (int) (screenHeight  * 0.2), (int) (((double) screenWidth ) * 0.97), (int) (screenHeight  * 0.12));
                videoPanel.addView(shareBar);
            }

            videoFrame.addView(videoView);
            if (!FileUtils.fileExists(videoPath)) {
                Toast.makeText(this, "Video can't load", Toast.LENGTH_SHORT).show();
                finish();
            }

            // Same four icon positions as in encode mode, but the listener classes differ per
            // mode.
            ImageView shareFacebookButton = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_facebook.png", Glide.with(this), shareFacebookButton);
            FrameLayout.LayoutParams facebookParams = new FrameLayout.LayoutParams((int) (((double) screenHeight ) * 0.08), (int) (((double) screenHeight ) * 0.08), android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.LEFT);
            facebookParams.leftMargin = (int) (screenWidth  * 0.05);
            shareFacebookButton.setLayoutParams(facebookParams);
            shareFacebookButton.setOnClickListener(new ShareClickListener(this));
            shareBar.addView(shareFacebookButton);

            ImageView shareInstagramButton = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_insta.png", Glide.with(this), shareInstagramButton);
            FrameLayout.LayoutParams instagramParams = new FrameLayout.LayoutParams((int) (((double) screenHeight ) * 0.08), (int) (((double) screenHeight ) * 0.08), android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.LEFT);
            instagramParams.leftMargin = (int) (screenWidth  * 0.3);
            shareInstagramButton.setLayoutParams(instagramParams);
            shareInstagramButton.setOnClickListener(new InstagramClickListener(this));
            shareBar.addView(shareInstagramButton);

            ImageView shareMoreButton = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_more_share.png", Glide.with(this), shareMoreButton);
            FrameLayout.LayoutParams shareMoreParams = new FrameLayout.LayoutParams((int) (((double) screenHeight ) * 0.08), (int) (((double) screenHeight ) * 0.08), android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.RIGHT);
            shareMoreParams.rightMargin = (int) (screenWidth  * 0.3);
            shareMoreButton.setLayoutParams(shareMoreParams);
            shareMoreButton.setOnClickListener(new ShareButtonListener(this));
            shareBar.addView(shareMoreButton);

            ImageView deleteButton = new ImageView(this);
            FileChecker.loadAsset("file:///android_asset/icon/icon_delete_video.png", Glide.with(this), deleteButton);
            FrameLayout.LayoutParams deleteParams = new FrameLayout.LayoutParams((int) (((double) screenHeight ) * 0.08), (int) (((double) screenHeight ) * 0.08), android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.RIGHT);
            deleteParams.rightMargin = (int) (screenWidth  * 0.05);
            deleteButton.setLayoutParams(deleteParams);
            deleteButton.setOnClickListener(new StartEncodingClickListener(this));
            shareBar.addView(deleteButton);

            String label = AppConstants.label;
            // Cleared here so onDestroy does not cancel FFmpeg when a play-only screen closes.
            AppConstants.enabled = false;
            // The file URI is set before the listeners, which each receive this activity.
            // Preparing, errors and the end of playback are handled in those classes.
            videoView.setVideoURI(Uri.fromFile(new File(videoPath)));
            videoView.setOnPreparedListener(new EncoderPreparedListener(this));
            videoView.setOnErrorListener(new EncoderErrorListener(this));
            videoView.setOnCompletionListener(new EncoderCompletionListener(this));
        }
    }

    /**
     * Builds a two-button confirmation dialog in code over the custom_show_music layout. The left
     * button only dismisses it; the right one deletes the video and leaves the screen.
     */
    public void showDeleteDialog() {
        Dialog dialog = new Dialog(this);
        // 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.custom_show_music);
        Window window = dialog.getWindow();
        // The window is 90% of screen width and a third of that high, 972 x 324 px for a 1080-wide
        // screen. The header is 20% of that height (64 px). Each button is half the width and 40%
        // of the height (486 x 129 px), and each icon is 23% of the height (74 px).
        window.setLayout((int) (((double) screenWidth ) * 0.9), (int) ((((double) screenWidth ) * 0.9) / 3.0d));
        int dialogWidth = (int) (((double) screenWidth) * 0.9);
        int dialogHeight = (int) ((((double) screenWidth) * 0.9) / 3.0);
        FrameLayout rootDialogLayout = (FrameLayout) dialog.findViewById(R.id.layout_root_dialog);
        FrameLayout.LayoutParams rootDialogParams = new FrameLayout.LayoutParams(dialogWidth, dialogHeight);
        rootDialogLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        FrameLayout dialogHeader = new FrameLayout(this);
        FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(dialogWidth, (int) (((double) dialogHeight) * 0.2), android.view.Gravity.TOP);
        dialogHeader.setLayoutParams(headerParams);
        dialogHeader.setBackgroundColor(Color.parseColor("#ece8ed"));
        rootDialogLayout.addView(dialogHeader);
        TextView dialogMessage = new TextView(this);
        FrameLayout.LayoutParams messageParams = new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL);
        dialogMessage.setLayoutParams(messageParams);
        dialogMessage.setText("Are you sure delete this video?");
        dialogMessage.setTextColor(Color.parseColor("#484747"));
        dialogMessage.setTextSize(1, 15.0f);
        rootDialogLayout.addView(dialogMessage);
        FrameLayout confirmButton = new FrameLayout(this);
        // LEFT|BOTTOM here and RIGHT|BOTTOM below put the two buttons side by side along the
        // dialog's bottom edge.
        FrameLayout.LayoutParams confirmParams = new FrameLayout.LayoutParams(dialogWidth / 2, (int) (((double) dialogHeight) * 0.4), android.view.Gravity.LEFT | android.view.Gravity.BOTTOM);
        confirmButton.setLayoutParams(confirmParams);
        rootDialogLayout.addView(confirmButton);
        int iconSize = (int) (((double) dialogHeight) * 0.23);
        ImageView confirmIcon = FileUtils.createImageView(this, 0, 0, iconSize, iconSize);
        confirmIcon.setBackgroundResource(R.drawable.icon_cancel);
        confirmButton.addView(confirmIcon);
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Returning true on the down event is what
        // makes the view receive the later events. The press highlight is cleared and the dialog
        // dismissed only on the up event.
        confirmButton.setOnTouchListener((view, motionEvent) -> {
            int action = motionEvent.getAction();
            if (action == 0) {
                confirmButton.setBackgroundColor(Color.parseColor("#faedfc"));
                return true;
            } else if (action != 1) {
                return true;
            } else {
                confirmButton.setBackgroundColor(Color.parseColor("#ffffff"));
                dialog.dismiss();
                return true;
            }
        });
        FrameLayout playButton = new FrameLayout(this);
        FrameLayout.LayoutParams playParams = new FrameLayout.LayoutParams(dialogWidth / 2, (int) (((double) dialogHeight) * 0.4), android.view.Gravity.RIGHT | android.view.Gravity.BOTTOM);
        playButton.setLayoutParams(playParams);
        rootDialogLayout.addView(playButton);
        ImageView playIcon = FileUtils.createImageView(this, 0, 0, iconSize, iconSize);
        RequestOptions requestOptions4 =  FileChecker.newRequestOptions();

        // Priority.HIGH only changes where Glide places this load among pending requests.
        requestOptions4.priority(Priority.HIGH);

        Glide.with(this)
                .load(Uri.parse("file:///android_asset/icon/icon_ok2.png"))
                .apply(requestOptions4)
                .into(playIcon);
        playButton.addView(playIcon);
        // Same press handling as the left button, but the up event also performs the delete.
        playButton.setOnTouchListener((view, motionEvent) -> {
            int action = motionEvent.getAction();
            if (action == 0) {
                playButton.setBackgroundColor(Color.parseColor("#faedfc"));
                return true;
            } else if (action != 1) {
                return true;
            } else {
                playButton.setBackgroundColor(Color.parseColor("#ffffff"));
                dialog.dismiss();
                // The dialog is dismissed first, then the file at videoPath is removed and any
                // FFmpeg run is cancelled, with a failure there ignored. enabled is cleared before
                // finish() so onDestroy does not cancel FFmpeg a second time.
                FileUtils.deleteRecursively(new File(videoPath));
                try {
                    FFmpeg.cancel();
                } catch (Exception e) {
                }
                AppConstants.enabled = false;
                finish();
                return true;
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        try {
            // 0 is VISIBLE, so back is ignored while the progress ring shows. In play mode
            // progressView is null, and the exception path also goes back.
            if (progressView.getVisibility() != 0) {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // All steps share one try with an empty catch, so an exception in any step skips the
            // steps after it.
            super.onDestroy();
            MediaUtils.dismissProgressDialog();
            if (videoView != null) {
                // videoView stays null when onCreate returned early for a missing path.
                videoView.stopPlayback();
            }
            // Walks the whole view tree from rootLayout, dropping drawables and child views.
            unbindDrawables(rootLayout);
            // The flag is set by encode mode and cleared by play mode and by the delete confirm,
            // so a play-only screen skips the cancel.
            if (AppConstants.enabled) {
                FFmpeg.cancel();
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
     * Sends the video through an ACTION_SEND intent restricted to the Instagram package and
     * wrapped in a chooser. FileProvider exposes the file as a content URI under the authority in
     * the file_provider_authority string. It throws IllegalArgumentException if the path lies
     * outside its configured roots.
     */
    public static void shareVideo(SaveActivityMediaEncoder encoderActivity, String videoPath) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("video/*");
        intent.putExtra("android.intent.extra.SUBJECT", "Subject Here");
        intent.putExtra("android.intent.extra.TEXT", "Here is the share content body");
        
        // Set package for Instagram
        intent.setPackage("com.instagram.android");
        
        intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(encoderActivity, encoderActivity.getString(R.string.file_provider_authority), new File(videoPath)));
        encoderActivity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public void unbindDrawables(View view) {
        // Recursive teardown of the view tree. Each background's callback is cleared so the
        // drawable no longer refers to its view, ImageView drawables are cleared, and then child
        // views are processed.
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
            }
            // AdapterView is skipped because its removeAllViews throws
            // UnsupportedOperationException. Other groups are emptied only after their children
            // are processed, so the child count the loop reads stays fixed while it runs.
            if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                if (!(view instanceof AbsSpinner) && !(view instanceof AbsListView)) {
                    ((ViewGroup) view).removeAllViews();
                }
            }
        }
    }
}
