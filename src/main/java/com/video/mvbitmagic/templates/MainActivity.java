/*
 * Builds an editing and preview screen for a photo slideshow template. It reads the template's
 * description files from the project folder named by the "source_link" extra, fills the photo
 * slots with sample pictures, and lets the user crop photos and swap music. ProjectLoadTask parses
 * the template into shared AppState fields and key frame lists off the main thread, then creates
 * the media player and a TextureView. When that view's surface appears, onSurfaceTextureAvailable
 * trims the template video, muxes in the music through chained FFmpeg commands, and runFfmpegChain
 * loads the result into the player. On each rendered frame, onSurfaceTextureUpdated maps the
 * playback position to a key frame and moves, scales, rotates and fades the photo views over the
 * video, with a frame image on top.
 */
package com.video.mvbitmagic.templates;

import com.google.android.material.card.MaterialCardView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.EmptySignature;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import app.ads2.AppState;
import app.ads2.CloseActivityClickListener;
import app.ads2.FloatRect;
import app.ads2.GalleryLaunchClickListener;
import app.ads2.GalleryOpenClickListener;
import app.ads2.MakeVideoClickListener;
import app.ads2.MediaPreparedListener;
import app.ads2.MusicListClickListener;
import app.ads2.ReplaceMusicClickListener;
import app.ads2.VideoCompletionListener;
import app.common.FileChecker;
import app.media.util.MediaUtils;
import app.storage.FileUtils;
import app.storage.StoragePaths;


import java.io.File;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Acts as its own SurfaceTextureListener: ProjectLoadTask registers it on each new TextureView, so
 * the four surface callbacks at the end drive preview setup and the per-frame photo layout.
 */
public class MainActivity extends Activity implements TextureView.SurfaceTextureListener {

    /**
     * Static and set in onCreate from the default display; most sizes in this class are fractions
     * of these, e.g. 0.6 × 1080 = 648 px for a portrait player box.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public String projectPath;
    /**
     * Gates the per-frame photo layout in onSurfaceTextureUpdated; cleared on pause and whenever
     * runFfmpegChain loads a new output, set again when onResume restarts playback.
     */
    public boolean playing = false;
    /**
     * Set when a music pick arrives; onSurfaceTextureAvailable reads it to choose which audio to
     * mux and clears it at its end.
     */
    public boolean musicChanged = false;
    public String music;
    public FrameLayout rootLayout, contentFrame, pickerContent, headerRow, bottomRow;
    public ScrollView scrollView;
    public LinearLayout contentList, photoStrip;


    /**
     * photoHeight is the player box height, and the action, music and bottom rows are placed below
     * it; selectedIndex is the 0-based slot whose photo is being cropped.
     */
    public int photoHeight, selectedIndex;
    /**
     * Output file of the last finished FFmpeg chain, the file loaded into mp.
     */
    public String audioPath;
    public FrameLayout musicRow;
    public CardView playerFrame;
    public FrameLayout playeroverlayFrame, cardshadowFrame;
    public FrameLayout actionRow, musicPickRow;

    /**
     * Topmost view in playeroverlayFrame; onSurfaceTextureUpdated draws the per-key-frame image
     * into it, and resizePreviewImage and layoutPhotoViews replace it.
     */
    public ImageView frameImage;
    /**
     * Created only for templates that infor.txt marks as static images; it shows overbitmap.
     */
    public ImageView overlayimage;
    /**
     * Hidden until a new music track is applied.
     */
    public ImageView deleteimage;
    public TextureView textureView;
    public Surface mSurface;
    public FrameLayout.LayoutParams imageProperty;
    /**
     * One view per photo slot; index j matches AppState.thumbnails and the key frame list at
     * AppState.cachedObjects j.
     */
    public ArrayList<ImageView> imagetab = new ArrayList<>();
    public TextView musictitle;
    /**
     * Replaced on every ProjectLoadTask.onPostExecute and released in onDestroy.
     */
    public MediaPlayer mp;
    public TextView addphoto_textview;
    /**
     * Loaded in ProjectLoadTask for static templates and set on overlayimage each frame.
     */
    public Bitmap overbitmap;
    /**
     * Path returned by the music picker; when that file is missing it is overwritten with the
     * theme's default sound path.
     */
    public String newmusic;
    /**
     * Scratch size of the current photo, recomputed for every photo on every frame.
     */
    public int imgwidth, imgheight;
    public static final Queue<Callable<Object>> taskQueue =
            new ConcurrentLinkedQueue<Callable<Object>>();
    public static final Handler mainHandler = new Handler();
    /**
     * Static, so it is shared by every instance; onResume restarts playback only when it is true.
     */
    public static boolean paused = false;

    public boolean resume;
    /** Set by the first tap on Make, so further taps don't start the save screen again. */
    public boolean pendingReset;



    public MainActivity() {
        Priority priority = Priority.NORMAL;
        EmptySignature drawableCrossFadeFactory = EmptySignature.obtain();
        drawableCrossFadeFactory = EmptySignature.obtain();
        new Options();
        Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Depth-first: children go before their folder, since File.delete only removes empty
     * directories. Returns true only when every entry and dir itself were removed; the first
     * failing child stops the walk and returns false, leaving the rest in place. A plain file is
     * just deleted. If list() returns null, the for-each throws, the catch tries one delete and
     * false is returned.
     */
    public static boolean deleteRecursive(File dir) {
        try {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (String aChildren : children) {
                    boolean success = deleteRecursive(new File(dir, aChildren));
                    if (!success) {
                        return false;
                    }
                }
            }
            return dir.delete();
        } catch (Exception ignored) {
            dir.delete();
        }
        return false;
    }

    /**
     * Appends one thumbnail cell for slot pos to photoStrip: the cell is 6% of screen height
     * square and the image inside 5%, e.g. 120 and 100 px at a height of 2000. Glide loads the
     * path center-cropped and caches both original and transformed data on disk.
     */
    public void addPhotoThumbnail(final LinearLayout photoStrip, final String path, final int pos, boolean isActive) {
        final int thumbSize = (int) (screenHeight * 0.06);
        final int pad = 0;
        final RequestOptions requestOptionsImpl = new RequestOptions();
        requestOptionsImpl.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptionsImpl.centerCrop();

        final FrameLayout frame = FileUtils.createFrameLayout(this, 0, 0, thumbSize, thumbSize);
        final int size = (int) (screenHeight * 0.05);
        final ImageView img = FileUtils.createImageView(this, pad, pad, size, size);
        Glide.with(this).asDrawable().load(path).apply(requestOptionsImpl).into(img);
        frame.addView(img);
        photoStrip.addView(frame);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap records the slot, then opens the crop screen with an aspect ratio taken
                // from that slot's entry in infor.txt; entries there are 1-based, so pos 0 reads
                // entry 1. The crop returns through the 203 branch of onActivityResult, which
                // relies on the selectedIndex set here.
                selectedIndex = pos;
                int outIndex = selectedIndex + 1;
                StringBuilder builder = new StringBuilder();
                int imageWidth = FileChecker.themeImageWidth(projectPath, builder, "/infor.txt", outIndex);
                CropImage.ActivityBuilder cropOptions = MediaUtils.createCropOptions(Uri.fromFile(new File(path)));
                cropOptions.setAspectRatio(imageWidth, MediaUtils.getImageHeight(pos + 1, StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt"));
                cropOptions.start(MainActivity.this);
            }
        });
        // The active cell gets a centered card (gravity 17 is Gravity.CENTER) with a transparent
        // background and a red stroke 0.4% of screen height wide, marking the slot just cropped.
        if (isActive) {
            int extraPadding = (int) (screenHeight * 0.004);
            MaterialCardView borderCard = new MaterialCardView(this);
            int borderSize = (int) FileChecker.scaleSize(screenWidth, 0.97, 150.0, 720.0, 0.65);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(borderSize, borderSize);
            layoutParams.gravity = 17;
            borderCard.setLayoutParams(layoutParams);
            borderCard.setCardBackgroundColor(Color.TRANSPARENT);
            borderCard.setStrokeColor(Color.RED);
            borderCard.setStrokeWidth(extraPadding);
            frame.addView(borderCard);
        }
    }

    /**
     * Builds the whole view tree in code, then loads the template; screenWidth and screenHeight
     * are read first because every later size depends on them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Status bar styling is wrapped in try so a failure there does not stop setup; it asks for
        // dark status bar icons on a white bar.
        try {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_main);
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        rootLayout = findViewById(R.id.layoutRoot);
        rootLayout.setBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(screenWidth, screenHeight - (int) (screenHeight * 0.005));
        scrollParams.gravity = Gravity.TOP;
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(scrollParams);
        rootLayout.addView(scrollView);
        contentList = new LinearLayout(this);
        contentList.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT));
        scrollView.addView(contentList);
        contentList.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams pickerParent = new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams pickerLayout = new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        pickerLayout.gravity = Gravity.TOP;
        contentFrame = new FrameLayout(this);
        pickerContent = new FrameLayout(this);
        contentFrame.setLayoutParams(pickerParent);
        pickerContent.setLayoutParams(pickerParent);
        contentList.addView(pickerContent);
        RequestOptions requestOptions = FileChecker.addViewAndCreateOptions(contentList, contentFrame);
        Priority priority = Priority.HIGH;
        requestOptions.priority(priority);
        final String backArrowUrl = "file:///android_asset/icon/icon_back_dark.png";
        // Header row 5% of screen height tall; the second scroll view below gets the same 5% as
        // top margin so its content starts under the header.
        headerRow = FileUtils.createFrameLayout(this, 0, 0, screenWidth, (int) (screenHeight * 0.05));
        rootLayout.addView(headerRow);
        headerRow.setBackgroundColor(Color.WHITE);
        final int backBtnSize = (int) (screenHeight * 0.027);
        final ImageView backBtn = FileUtils.createImageView(this,
                (int) (screenWidth * 0.04), (int) (screenHeight * 0.0), backBtnSize, backBtnSize);
        FileChecker.loadAsset(backArrowUrl, Glide.with(this), requestOptions, backBtn);
        headerRow.addView(backBtn);
        backBtn.setOnClickListener(new CloseActivityClickListener(this));
        final TextView createdByLabel = new TextView(this);
        FrameLayout.LayoutParams createdLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        createdLayout.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        createdLayout.topMargin = (int) (screenHeight * 0.01);
        FileChecker.styleText(createdByLabel, createdLayout, 2, 12.0f, Typeface.NORMAL);
        createdByLabel.setTextColor(Color.parseColor("#808080"));
        createdByLabel.setText("Music by");
        final TextView titleLabel = new TextView(this);
        FrameLayout.LayoutParams titleLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleLayout.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        titleLayout.bottomMargin = (int) (screenHeight * 0.01);
        titleLabel.setLayoutParams(titleLayout);
        // setTextAppearance(int) needs API 23; older versions use the overload that takes a
        // Context.
        if (Build.VERSION.SDK_INT < 23) {
            titleLabel.setTextAppearance(this, android.R.style.TextAppearance_Small);
        } else {
            titleLabel.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        titleLabel.setTypeface(titleLabel.getTypeface(), Typeface.BOLD);
        titleLabel.setTextColor(Color.parseColor("#282828"));
        // The title shows the "music" extra when it is non-null and non-empty, otherwise a fixed
        // name.
        music = getIntent().getStringExtra("music");
        if (music != null && !music.equals("")) {
            titleLabel.setText(music);
        } else {
            titleLabel.setText("Magic Slideshow");
        }
        // scrollView, contentList and contentFrame are reassigned here, so from this point the
        // fields refer to this header-offset scroll view and its children, and every later addView
        // goes into it.
        FrameLayout.LayoutParams scrollLayout = new FrameLayout.LayoutParams(screenWidth, (int) (screenHeight - (screenHeight * 0.05)));
        scrollLayout.topMargin = (int) (screenHeight * 0.05);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(scrollLayout);
        rootLayout.addView(scrollView);
        contentList = new LinearLayout(this);
        contentList.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT));
        scrollView.addView(contentList);
        contentList.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams pickerParent2 = new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams pickerLayout2 = new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        pickerLayout2.gravity = Gravity.TOP;
        contentFrame = new FrameLayout(this);
        musicRow = new FrameLayout(this);
        contentFrame.setLayoutParams(pickerParent2);
        musicRow.setLayoutParams(pickerParent2);
        contentList.addView(contentFrame);
        contentList.addView(musicRow);
        final RequestOptions imageOptions = new RequestOptions();
        imageOptions.centerInside();
        imageOptions.priority(priority);
        playerFrame = new CardView(this, null);
        // The aspect ratio comes from infor.txt of the "source_link" project; 0 falls back to
        // 0.5625, a 9:16 portrait.
        String videoSizePath = StoragePaths.getSourceEffectPath(getIntent().getStringExtra("source_link")) + "/infor.txt";
        float aspectRatio = MediaUtils.getVideoAspectRatio(videoSizePath);
        if (aspectRatio == 0) {
            aspectRatio = 0.5625f;
        }
        // Ratios below 1 get a box 60% of screen width wide, and 1 or above get 96%; height is
        // width / ratio. At width 1080 and 0.5625 the box is 648 × 1152; at 16:9 it is 1036 × 583.
        // The rows below start at photoHeight plus a fraction of screen height, so they follow the
        // box.
        if (aspectRatio < 1) {
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.6f), (int) (screenWidth * 0.6f / aspectRatio));
            frameLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            frameLayoutParams.topMargin = (int) (screenHeight * 0.0);
            playerFrame.setLayoutParams(frameLayoutParams);
            playerFrame.setRadius((int) (ListDesignSlideshowActivity.screenWidth * 0.017));
            playerFrame.setElevation(0.0f);

            cardshadowFrame = FileUtils.createFrameLayout(this, 0, (int) (screenHeight * 0.0), (int) (screenWidth * 0.6f), (int) (screenWidth * 0.6f / aspectRatio));
            playeroverlayFrame = FileUtils.createFrameLayout(this, 0, 0, (int) (screenWidth * 0.6f), (int) (screenWidth * 0.6f / aspectRatio));
            photoHeight = (int) (screenWidth * 0.6f / aspectRatio);
            actionRow = FileUtils.createFrameLayout(this, 0, photoHeight + (int) (screenHeight * 0.03), screenWidth, (int) (screenHeight * 0.06));
            contentFrame.addView(actionRow);
            musicPickRow = FileUtils.createFrameLayout(this, 0, photoHeight + (int) (screenHeight * 0.12), screenWidth, (int) (screenHeight * 0.08));
            contentFrame.addView(musicPickRow);
            bottomRow = FileUtils.createFrameLayout(this, 0, photoHeight + (int) (screenHeight * 0.2), screenWidth, (int) (screenHeight * 0.1));
            contentFrame.addView(bottomRow);
        } else {
            // Wide and square boxes also get a 5% top margin, and their rows start further down
            // (10%, 17%, 25% of screen height) than the portrait rows (3%, 12%, 20%).
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.96), (int) (screenWidth * 0.96 / aspectRatio));
            frameLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            frameLayoutParams.topMargin = (int) (screenHeight * 0.05);
            playerFrame.setLayoutParams(frameLayoutParams);
            playerFrame.setRadius((int) (ListDesignSlideshowActivity.screenWidth * 0.018));
            playerFrame.setElevation(0.0f);

            cardshadowFrame = FileUtils.createFrameLayout(this, 0, (int) (screenHeight * 0.0), (int) (screenWidth * 0.96), (int) (screenWidth * 0.96 / aspectRatio));
            playeroverlayFrame = FileUtils.createFrameLayout(this, 0, 0, (int) (screenWidth * 0.96), (int) (screenWidth * 0.96 / aspectRatio));
            photoHeight = (int) (screenWidth * 0.96 / aspectRatio);
            actionRow = FileUtils.createFrameLayout(this, 0, photoHeight + (int) (screenHeight * 0.1), screenWidth, (int) (screenHeight * 0.06));
            contentFrame.addView(actionRow);
            musicPickRow = FileUtils.createFrameLayout(this, 0, photoHeight + (int) (screenHeight * 0.17), screenWidth, (int) (screenHeight * 0.08));
            contentFrame.addView(musicPickRow);
            bottomRow = FileUtils.createFrameLayout(this, 0, photoHeight + (int) (screenHeight * 0.25), screenWidth, (int) (screenHeight * 0.1));
            contentFrame.addView(bottomRow);
        }
        // Nesting is contentFrame, then playerFrame (rounded card), cardshadowFrame and
        // playeroverlayFrame; the last later holds the TextureView, the photo views, the optional
        // overlay and the frame image.
        contentFrame.addView(playerFrame);
        playerFrame.addView(cardshadowFrame);
        cardshadowFrame.addView(playeroverlayFrame);
        int pictureIconSize = (int) FileChecker.scaleSize(screenWidth, 0.97, 150.0, 720.0, 0.35);
        ImageView addPhotoIcon = FileUtils.createImageView(this,
                (int) (screenWidth * 0.02), (int) (screenWidth * 0.0), pictureIconSize, pictureIconSize);
        actionRow.addView(addPhotoIcon);
        final String addPhotoUrl = "file:///android_asset/icon/picture_icon.png";
        // Asset loads are skipped once the activity is finishing.
        if (!isFinishing()) {
            FileChecker.loadAsset(addPhotoUrl, Glide.with(this), imageOptions, addPhotoIcon);
        }
        int musicIconSize = (int) FileChecker.scaleSize(screenWidth, 0.97, 150.0, 720.0, 0.25);
        ImageView musicIcon = FileUtils.createImageView(this,
                (int) (screenWidth * 0.02), (int) (screenWidth * 0.0), musicIconSize, musicIconSize);
        musicPickRow.addView(musicIcon);
        final String musicIconUrl = "file:///android_asset/icon/music_icon.png";
        if (!isFinishing()) {
            FileChecker.loadAsset(musicIconUrl, Glide.with(this), imageOptions, musicIcon);
        }
        // The label sits right of the music icon, offset by the icon size plus 5% of screen width;
        // the photo prompt in actionRow uses the same offset.
        musictitle = FileUtils.createTextView(getApplicationContext(),
                (int) FileChecker.scaleSize(screenWidth, 0.97, 150.0, 720.0, 0.35) + (int) (screenWidth * 0.05),
                (int) (ListDesignSlideshowActivity.screenHeight * 0.0),
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (Build.VERSION.SDK_INT < 23) {
            musictitle.setTextAppearance(this, android.R.style.TextAppearance_Small);
        } else {
            musictitle.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        musictitle.setText("Replace music");
        musictitle.setTextColor(Color.parseColor("#282828"));
        musicPickRow.addView(musictitle);
        // A tap anywhere on the music row opens the music list; music results arriving under
        // request 304 are handled in onActivityResult.
        musicPickRow.setOnClickListener(new MusicListClickListener(this));
        int nextButtonMargin = (int) (screenWidth * 0.02);
        int nextButtonSize = (int) FileChecker.scaleSize(screenWidth, 0.97, 150.0, 720.0, 0.25);
        ImageView nextButton = FileUtils.createImageView(this,
                nextButtonMargin, (int) (screenWidth * 0.0), nextButtonSize, nextButtonSize);
        musicPickRow.addView(nextButton);
        final String nextIconUrl = "file:///android_asset/icon/music_next_b.png";
        if (!isFinishing()) {
            FileChecker.loadAsset(nextIconUrl, Glide.with(this), imageOptions, nextButton);
        }
        int deleteButtonMargin = (int) (screenWidth * 0.13);
        int deleteButtonSize = (int) FileChecker.scaleSize(screenWidth, 0.97, 150.0, 720.0, 0.4);
        deleteimage = FileUtils.createImageView(this,
                deleteButtonMargin, (int) (screenWidth * 0.0), deleteButtonSize, deleteButtonSize);
        musicPickRow.addView(deleteimage);
        final String deleteIconUrl = "file:///android_asset/icon/delete_icon_b.png";
        if (!isFinishing()) {
            FileChecker.assetRequest(deleteIconUrl, Glide.with(this), imageOptions).into(deleteimage);
        }
        // Shown by the 304 branch of onActivityResult and by the music branch of
        // onSurfaceTextureAvailable once a new track is applied.
        deleteimage.setVisibility(View.GONE);
        deleteimage.setOnClickListener(new ReplaceMusicClickListener(this));
        // Thumbnail strip: 85% of screen width, right-aligned in actionRow beside the add-photo
        // icon, scrolling sideways without a scroll bar; thumbnails are added to it only from
        // onActivityResult.
        HorizontalScrollView scrollView1 = new HorizontalScrollView(this);
        FrameLayout.LayoutParams stripScrollParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.85), (int) (screenHeight * 0.06));
        stripScrollParams.gravity = Gravity.RIGHT;
        scrollView1.setHorizontalScrollBarEnabled(false);
        scrollView1.setLayoutParams(stripScrollParams);
        actionRow.addView(scrollView1);
        photoStrip = new LinearLayout(this);
        FrameLayout.LayoutParams photoStripParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        photoStripParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        photoStrip.setLayoutParams(photoStripParams);
        scrollView1.addView(photoStrip);
        addphoto_textview = FileUtils.createTextView(getApplicationContext(),
                (int) FileChecker.scaleSize(screenWidth, 0.97, 150.0, 720.0, 0.35) + (int) (screenWidth * 0.05),
                (int) (ListDesignSlideshowActivity.screenHeight * 0.0),
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (Build.VERSION.SDK_INT < 23) {
            addphoto_textview.setTextAppearance(this, android.R.style.TextAppearance_Small);
        } else {
            addphoto_textview.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        // AppState.templatePhotoCount still holds the previous value here, because reset and loading
        // happen later. onPostExecute writes this text again with the parsed count.
        FileChecker.setCountText(MediaUtils.newStringBuilder("Please select "), AppState.templatePhotoCount, " photos", addphoto_textview);
        addphoto_textview.setTextColor(Color.parseColor("#282828"));
        actionRow.addView(addphoto_textview);
        addphoto_textview.setOnClickListener(new GalleryOpenClickListener(this));
        addPhotoIcon.setOnClickListener(new GalleryLaunchClickListener(this));
        // The Make button is 97% of screen width with a 720:150 shape, e.g. 1047 × 218 px at width
        // 1080, pulled up by 1% of screen height.
        int makeButtonTopMargin = -(int) (screenHeight * 0.01);
        int makeButtonWidth = (int) (screenWidth * 0.97);
        int makeButtonHeight = (int) (screenWidth * 0.97 * 150.0 / 720.0);
        ImageView makeButton = FileUtils.createCenteredImageView(this, 0, makeButtonTopMargin, makeButtonWidth, makeButtonHeight);
        final String makeIconUrl = "file:///android_asset/icon/icon_making.png";
        FileChecker.loadAsset(makeIconUrl, Glide.with(this), imageOptions, makeButton);
        bottomRow.addView(makeButton);
        makeButton.setOnClickListener(new MakeVideoClickListener(this));
        // The same "source_link" extra used above for the aspect ratio; other methods build
        // template file paths from projectPath.
        projectPath = this.getIntent().getStringExtra("source_link");
        String mediaPath = this.getIntent().getStringExtra("icon_link");
        StringBuilder builder = new StringBuilder();
        // The template loads only when infor.txt exists in the project, otherwise the activity
        // closes. AppState.reset comes before the task because the task only appends to AppState's
        // file name, thumbnail and key frame lists.
        if (FileChecker.themeFileExists(projectPath, builder, "/infor.txt")) {
            AppState.reset();
            ProjectLoadTask task = new ProjectLoadTask(projectPath);
            Void[] voids = new Void[0];
            task.execute(voids);
            // Spacer 10% of screen height tall at the end of the scroll content.
            musicRow.addView(FileUtils.createFrameLayout(this, 0, 0, screenWidth, (int) (screenHeight * 0.1f)));
        } else {
            this.finish();
        }
    }

    // Runs the command lists one after another, then plays the last output.
    public void runFfmpegChain(final ArrayList<String[]> data, final int next, final String outputPath) {
        // index is the position of the next command: data[next] runs now, and index equal to
        // data.size() means this was the last one. For two commands, next 0 runs data[0] and index
        // 1 < 2 recurses with 1; that runs data[1], index 2 reaches the size, and the output is
        // loaded. Each command starts only after the previous one returned 0, so later commands
        // can read earlier outputs.
        int offset = 1;
        int index = next + offset;
        FFmpeg.executeAsync(data.get(index - offset), new ExecuteCallback() {
            @Override
            public void apply(final long executionId, final int returnCode) {
                if (returnCode == 0) {
                    if (index >= data.size()) {
                        MediaUtils.dismissProgressDialog();
                        audioPath = outputPath;
                        boolean creating = AppState.creating;
                        // The output is loaded only while a surface exists; without one, audioPath
                        // is still set but the player is left as it was.
                        if (mSurface != null) {
                            try {
                                // playing goes false before the reset so onSurfaceTextureUpdated
                                // stops moving photos; reset returns the player to idle so a new
                                // data source can be set, and the output then loops. Any exception
                                // in this setup is swallowed.
                                MainActivity.this.playing = false;
                                MainActivity.this.mp.reset();
                                MainActivity.this.mp.setSurface(mSurface);
                                MainActivity.this.mp.setDataSource(audioPath);
                                MainActivity.this.mp.prepare();
                                MainActivity.this.mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                MainActivity.this.mp.setOnCompletionListener(new VideoCompletionListener(MainActivity.this));
                                MainActivity.this.mp.setLooping(true);
                                MainActivity.this.mp.setOnPreparedListener(new MediaPreparedListener(MainActivity.this));
                            } catch (Exception ex) {
                                ex.getMessage();
                            }
                        }

                    } else {
                        runFfmpegChain(data, index, outputPath);
                    }
                } else {
                    // A nonzero return code from any command ends the chain: the progress dialog
                    // closes, a toast reports the failure and the activity finishes.
                    MediaUtils.dismissProgressDialog();
                    Toast.makeText(MainActivity.this, "Fail create video", Toast.LENGTH_LONG).show();
                    MainActivity.this.finish();
                }
            }
        });
    }

    /**
     * Rebuilds the photo views: the old ones in imagetab are removed and one view per template
     * photo slot is added, each starting at 0 × 0 because onSurfaceTextureUpdated sets size and
     * position on every frame. A slot gets its bitmap now only if AppState.thumbnails already has
     * that index, since placeholder loading can skip slots.
     */
    public void layoutPhotoViews() {
        for (ImageView oldView : imagetab) {
            playeroverlayFrame.removeView(oldView);
        }
        imagetab.clear();
        for (int i = 0; i < AppState.templatePhotoCount; i++) {
            ImageView imageView = new ImageView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
            params.gravity = Gravity.CENTER;
            imageView.setLayoutParams(params);
            if (i < AppState.thumbnails.size()) {
                imageView.setImageBitmap(AppState.thumbnails.get(i));
            }
            playeroverlayFrame.addView(imageView);
            imagetab.add(imageView);
        }

        float aspectRatio;
        int marker;
        // marker is 1 for landscape, 0 for square and -1 for portrait; only portrait uses the 60%
        // width, so a 1:1 template gets 96%, matching the percentage >= 1 test in
        // onSurfaceTextureUpdated.
        aspectRatio = (float) AppState.templateWidth / (float) AppState.templateHeight;
        if (aspectRatio > 1)
            marker = 1;
        else
            marker = aspectRatio == 1 ? 0 : -1;


        ImageView imageView = new ImageView(this);
        frameImage = imageView;
        float percentage = (float) AppState.templateWidth * 1.0f / (float) AppState.templateHeight;

        if (marker < 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (screenWidth * 0.6), (int) (screenWidth * 0.6 / percentage));
            params.gravity = Gravity.CENTER;
            imageView.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (screenWidth * 0.96), (int) (screenWidth * 0.96 / percentage));
            params.gravity = Gravity.CENTER;
            imageView.setLayoutParams(params);
        }


        // The overlay view exists only when infor.txt marks the template as a static image.
        String folder = StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt";
        if (MediaUtils.isStaticImage(folder)) {
            ImageView imageView1 = new ImageView(this);
            overlayimage = imageView1;
            if (marker < 0) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (screenWidth * 0.6), (int) (screenWidth * 0.6 / percentage));
                params.gravity = Gravity.CENTER;
                imageView1.setLayoutParams(params);
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(((int) (screenWidth * 0.96)), ((int) (screenWidth * 0.96 / percentage)));
                params.gravity = Gravity.CENTER;
                imageView1.setLayoutParams(params);
            }
            playeroverlayFrame.addView(imageView1);
        }
        // FrameLayout draws later children on top, so frameImage, added last, lies above the
        // overlay and every photo view.
        playeroverlayFrame.addView(imageView);
    }

    /**
     * Replaces frameImage with an empty view sized like the preview box, 60% of screen width for
     * portrait and 96% otherwise, e.g. 648 × 1152 for a 720 × 1280 template at width 1080. The old
     * view is removed first, and the new one is added last so it stays on top.
     */
    public void resizePreviewImage() {
        playeroverlayFrame.removeView(frameImage);
        ImageView createdImage = new ImageView(this);
        frameImage = createdImage;
        float percentage = ((float) AppState.templateWidth) / ((float) AppState.templateHeight);

        if (percentage < 1) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (screenWidth * 0.6), (int) (screenWidth * 0.6 / percentage));
            params.gravity = Gravity.CENTER;
            createdImage.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (screenWidth * 0.96), (int) (screenWidth * 0.96 / percentage));
            params.gravity = Gravity.CENTER;
            createdImage.setLayoutParams(params);
        }
        playeroverlayFrame.addView(createdImage);
    }

    /**
     * Dispatches on the request code: 304 applies a music pick, 203 a crop result, 256 rebuilds
     * the thumbnail strip, and 288 reloads or closes. Each code is tested on its own, so at most
     * one branch runs per call.
     */
    @Override
    public void onActivityResult(int target, int result, Intent data) {
        String path;
        // Request 304 returns the chosen music.
        if (target == 304 && result == RESULT_OK) {
            newmusic = data.getStringExtra("new_music");
            String musicTitle = data.getStringExtra("name_music");
            // Titles over 20 characters are shortened by FileChecker.truncate with a ".." suffix
            // before display.
            if (musicTitle.length() > 20) {
                musicTitle = FileChecker.truncate(musicTitle, 0, 19, new StringBuilder(), "..");
            }
            musictitle.setText(musicTitle);
            musicChanged = true;
            // With a surface, the new audio is applied at once. Without one, only musicChanged and
            // the title are set, and onSurfaceTextureAvailable takes its music branch when the
            // surface appears.
            if (mSurface != null) {
                if (mp != null)
                    mp.stop();
                deleteimage.setVisibility(View.VISIBLE);
                // Order matters: the player stops, the frame image is replaced and the temp folder
                // is emptied before the photo views are rebuilt and the FFmpeg chain writes new
                // files into that folder.
                resizePreviewImage();
                String newaudio = StoragePaths.getOutTempVideoPath("new_audio.mp4");
                deleteRecursive(new File(StoragePaths.getOutTempVideoDir()));
                layoutPhotoViews();
                path = StoragePaths.getVideoTemplatePath();
                String triPath = StoragePaths.getOutTempVideoPath("trim_audio.mp4");
                musicChanged = true;
                // The assignment inside the test sets AppState.musicPath. If the chosen file does
                // not exist, both it and newmusic fall back to the theme's default music.
                if (!FileUtils.fileExists(AppState.musicPath = newmusic)) {
                    AppState.musicPath = newmusic = StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme);
                } else {
                    String title = musicTitle;
                    if (title.length() > 20) {
                        title = FileChecker.truncate(title, 0, 19, new StringBuilder(), "..");
                    }
                    musictitle.setText(title);
                }
                // The mux takes video from triPath and audio from newmusic, copies both streams
                // without re-encoding and stops at the shorter input; -s passes the template size,
                // e.g. 720x1280.
                final String[] commands = {"-i", triPath, "-i", newmusic, "-codec", "copy", "-shortest", "-s",
                        AppState.templateWidth + "x" + AppState.templateHeight, newaudio};
                // templateDurationMs / 1000 is passed to -t as seconds: 15000 gives "-t 15.0". The trim
                // must run before the mux because the mux reads triPath.
                String[] split3 = (FileChecker.buildCommand("-ss 0:0:0 -i ", path, " -t ").append(AppState.templateDurationMs / 1000f).append(" -c copy ").append(triPath).toString()).split(" ");
                // The trim command is split on single spaces, so path and triPath must not contain
                // spaces, or they would reach FFmpeg as several arguments.
                ArrayList<String[]> tasks = new ArrayList<>();
                tasks.add(split3);
                tasks.add(commands);
                // runFfmpegChain closes this dialog on its last success or on any failure.
                if (!isFinishing()) {
                    MediaUtils.showProgressDialog(this, "Creating..", false).show();
                }
                runFfmpegChain(tasks, 0, newaudio);
            }
        }

        // The crop screen opened by a thumbnail tap returns here; only RESULT_OK changes anything,
        // and result 204 just reads the crop error.
        if (target == 203) {
            CropImage.ActivityResult cropResult = MediaUtils.getCropResult(data);
            if (result == RESULT_OK) {
                final Uri resultUri = cropResult.getUri();
                // AppState.fileNames is updated before the strip is rebuilt, so the new crop shows
                // in the strip with only selectedIndex marked active.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            photoStrip.removeAllViews();
                            addphoto_textview.setVisibility(View.INVISIBLE);
                            AppState.fileNames.set(selectedIndex, resultUri.getPath());
                            for (int index = 0; index < AppState.fileNames.size(); index++) {
                                if (index != selectedIndex) {
                                    addPhotoThumbnail(photoStrip, AppState.fileNames.get(index), index, false);
                                } else {
                                    addPhotoThumbnail(photoStrip, AppState.fileNames.get(index), index, true);
                                }
                            }
                            // The bitmap is requested at the slot's size from infor.txt (entry
                            // selectedIndex + 1), and the listener writes it into
                            // AppState.thumbnails when ready. A failed load leaves the old
                            // thumbnail, and returning false from both callbacks lets Glide carry
                            // on with its normal handling.
                            int width_ = MediaUtils.getImageWidth(selectedIndex + 1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                            int height_ = MediaUtils.getImageHeight(selectedIndex + 1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                            Glide.with(MainActivity.this).asBitmap().load(resultUri.getPath()).listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onResourceReady(Bitmap resourceBitmap, Object model, Target<Bitmap> picture, DataSource dataSource, boolean isFirstResource) {
                                    Bitmap bitmap = (Bitmap) resourceBitmap;
                                    AppState.thumbnails.set(selectedIndex, bitmap);
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException exception, Object model, Target<Bitmap> picture, boolean isFirstResource) {
                                    return false;
                                }
                            }).submit(width_, height_);
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }
                });
            } else if (result == 204) {
                Exception cropError = cropResult.getError();
            }
        }

        if (target == 256 && result == RESULT_OK) {
            // Rebuilds the strip from AppState.fileNames with no slot marked and hides the prompt
            // text.
            photoStrip.removeAllViews();
            addphoto_textview.setVisibility(View.INVISIBLE);
            for (int i = 0; i < AppState.fileNames.size(); i++) {
                addPhotoThumbnail(photoStrip, AppState.fileNames.get(i), i, false);
                String videoSizePath = StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt";
                int width_ = MediaUtils.getImageWidth(i + 1, videoSizePath);
                int height_ = MediaUtils.getImageHeight(i + 1, videoSizePath);
            }

            // ShowIntroActivity opens whenever the boolean "intro" in the package-named
            // preferences is false or absent.
            SharedPreferences mSharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            boolean undsShow = mSharedPreferences.getBoolean("intro", false);
            if (!undsShow) {
                startActivity(new Intent(MainActivity.this, ShowIntroActivity.class));
            }
        }


        // On RESULT_OK the project reloads as in onCreate, but only if infor.txt still exists and
        // without adding another spacer; RESULT_CANCELED closes the activity.
        if (target == 288) {
            if (result == RESULT_OK) {
                StringBuilder builder = new StringBuilder();
                if (FileChecker.themeFileExists(this.projectPath, builder, "/infor.txt")) {
                    AppState.reset();
                    ProjectLoadTask task = new ProjectLoadTask(this.projectPath);
                    Void[] voids = new Void[0];
                    task.execute(voids);
                }
            }
            if (result == RESULT_CANCELED) {
                this.finish();
            }

        }

    }

    /**
     * Loads the template off the main thread, since it reads files and blocks on Glide futures,
     * then swaps in a new player and TextureView on the main thread in onPostExecute. It only
     * appends to AppState lists, so each execute is preceded by AppState.reset.
     */
    public class ProjectLoadTask extends AsyncTask {
        public String projectPath;

        public ProjectLoadTask(String projectPath) {
            this.projectPath = projectPath;
        }

        @Override
        public Object doInBackground(Object[] objects) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.centerCrop();
            String path = Environment.getExternalStorageDirectory().getPath();
            String folder = StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt";
            // The photo slot count from infor.txt drives both the placeholder loop and the key
            // frame loop.
            int photoCount = MediaUtils.getImageCount(folder);

            // From here on, templateWidth holds the video width and templateHeight the height. templateDurationMs
            // holds the duration, keyFrameCount the key frame count and templatePhotoCount the photo count.
            AppState.selectedTheme = projectPath;
            AppState.templatePhotoCount = photoCount;
            // Each value is read from the project's infor.txt on this background thread;
            // onPostExecute and the surface callbacks read them only after the task completes.
            AppState.templateDurationMs = MediaUtils.getVideoDuration(StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt");
            AppState.keyFrameCount = MediaUtils.getKeyFrameCount(StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt");
            AppState.templateWidth = MediaUtils.getVideoWidth(StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt");
            AppState.templateHeight = MediaUtils.getVideoHeight(StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt");

            // Sample pictures d1..d6 are reused in turn as placeholders.
            int counter = 0;
            // For 8 slots the placeholders are d1 to d6, then d1 and d2. The sample folder is
            // copied from the image_ex assets whenever the needed file is missing.
            for (int i2 = 0; i2 < photoCount; i2++) {
                if (++counter > 6) {
                    counter = 1;
                }
                try {
                    if (!FileUtils.fileExists(StoragePaths.getImageExDir() + "/d" + counter + ".jpg")) {
                        FileUtils.copyAssets(MainActivity.this, getAssets(), "image_ex", StoragePaths.getImageExDir());
                    }

                    // submit().get() blocks until the bitmap is decoded, which is why this runs in
                    // doInBackground. Every placeholder is requested at the size of slot
                    // photoCount, the last slot, not at its own slot's size.
                    Object imgObj = ((FutureTarget) Glide.with(MainActivity.this).asBitmap().load(StoragePaths.getImageExDir() + "/d" + counter + ".jpg").apply(requestOptions).submit(MediaUtils.getImageWidth(photoCount, StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt"),
                            MediaUtils.getImageHeight(photoCount, StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt"))).get();

                    Bitmap pictureBitmap = (Bitmap) imgObj;
                    // A slot whose load fails is skipped in both lists at once, so fileNames and
                    // thumbnails keep equal lengths but can be shorter than photoCount.
                    if (pictureBitmap != null) {
                        AppState.fileNames.add(StoragePaths.getImageExDir() + "/d" + counter + ".jpg");
                        AppState.thumbnails.add(pictureBitmap);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            // data1.txt to dataN.txt hold one line per key frame for each photo slot; the lists go
            // into cachedObjects in slot order, so index j - 1 matches imagetab. A missing file
            // returns at once, leaving later slots without key frames and skipping the overlay
            // load below.
            for (int j = 1; j <= photoCount; j++) {

                String data = FileUtils.readFile(StoragePaths.getSourceEffectPath(projectPath) + "/data" + j + ".txt");
                if (data == null) {
                    return null;
                }
                String[] dataArray = data.split("\n");
                ArrayList<FloatRect> keyframes = new ArrayList<>();
                // Each line is split on single spaces; fields 1 to 4 (0-based) give left, top,
                // right and bottom, and field 0 is not read. "0 360 640 50 0" gives left 360, top
                // 640, right 50, bottom 0. A sixth field adds one more value and a seventh a
                // rotation, otherwise rotation is 0. A line with fewer than five fields or a
                // non-number throws out of doInBackground; split drops trailing empty strings, so
                // a final newline is harmless.
                for (int k = 0; k < dataArray.length; k++) {
                    String[] matches = dataArray[k].split(" ");
                    float left = Float.parseFloat(matches[1]);
                    float top = Float.parseFloat(matches[2]);
                    float right = Float.parseFloat(matches[3]);
                    float bottom = Float.parseFloat(matches[4]);
                    if (matches.length > 5) {
                        float rotation = 0;
                        if (matches.length > 6) {
                            rotation = Float.parseFloat(matches[6]);
                            keyframes.add(new FloatRect(left, top, right, bottom, Float.parseFloat(matches[5]), rotation));
                        }else {
                            keyframes.add(new FloatRect(left, top, right, bottom, Float.parseFloat(matches[5]), rotation));

                        }

                    } else {
                        keyframes.add(new FloatRect(left, top, right, bottom));
                    }
                    Log.d(FileChecker.appendIndex("xxxxx", k), "" + left + " " + top + " " + right);
                }
                AppState.cachedObjects.add(keyframes);
            }

            try {
                // Loads overbitmap only for static templates; a failure is swallowed and leaves
                // overbitmap as it was.
                if (MediaUtils.isStaticImage(StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt")) {
                    overbitmap = Glide.with(MainActivity.this).asBitmap().load(StoragePaths.getStaticPngPath(projectPath)).submit().get();
                }

            } catch (Exception e) {
                e.getMessage();
            }

            return null;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();

        }

        @Override
        public void onPostExecute(Object aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after loading; the previous TextureView and player are
            // dropped before new ones are made, so a reload through request 288 starts from a
            // fresh surface.
            if (textureView != null) {
                playeroverlayFrame.removeView(textureView);
            }
            if (mp != null) {
                mp.release();
            }
            // The new player comes from FileChecker.setCountTextAndCreatePlayer, which also
            // receives the prompt view and the parsed photo count.
            mp = FileChecker.setCountTextAndCreatePlayer(MediaUtils.newStringBuilder("Please select "), AppState.templatePhotoCount, " photos", addphoto_textview);
            textureView = new TextureView(MainActivity.this);
            float percentage = (float) AppState.templateWidth / (float) AppState.templateHeight;
            // Both ratio branches give the TextureView and playeroverlayFrame the same centered
            // match-parent params.
            playeroverlayFrame.addView(textureView);
            if (percentage < 1) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                textureView.setLayoutParams(params);
                playeroverlayFrame.setLayoutParams(params);
            } else {
                FrameLayout.LayoutParams textureViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                textureViewParams.gravity = Gravity.CENTER;
                textureView.setLayoutParams(textureViewParams);
                playeroverlayFrame.setLayoutParams(textureViewParams);
            }
            // Registering this activity makes onSurfaceTextureAvailable run once the view is
            // attached and its surface exists, which starts the FFmpeg chain.
            textureView.setSurfaceTextureListener(MainActivity.this);
        }
    }

    /**
     * Detaches and releases the player and cancels any running FFmpeg command; exceptions are
     * ignored so super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (mp != null) {
                mp.setSurface(null);
                mp.release();
                mp = null;
            }

            FFmpeg.cancel();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Pauses the preview and sets the static paused flag that onResume checks.
     */
    @Override
    public void onPause() {
        if (this.mp != null && this.mp.isPlaying()) {
            this.mp.pause();
        }
        this.playing = false;
        paused = true;
        Log.d("Pause", "" + paused);
        super.onPause();
    }

    /**
     * Only a return from pause restarts playback: the frame image is replaced and the player
     * restarted from position 0. On first start paused is false, so playback begins through the
     * surface callback instead.
     */
    @Override
    public void onResume() {
        try {
            Log.d("Pause", "" + paused);

            if (paused) {
                resizePreviewImage();
                if (this.mp != null) {
                    this.mp.seekTo(0);
                    this.mp.start();
                }
                this.playing = true;
            }
            paused = false;
            this.resume = false;
        } catch (Exception ignored) {
            ignored.getMessage();
        }
        super.onResume();
    }

    /**
     * Wraps the new SurfaceTexture in the Surface that runFfmpegChain hands to the player, then
     * builds the preview video: trim the template video to templateDurationMs, mux audio onto it,
     * play the result.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width_, int height_) {
        mSurface = new Surface(surfaceTexture);
        resizePreviewImage();
        // Without a music change, the saved AppState.musicPath is used. When that file is
        // missing, it falls back to the theme's default music.
        if (musicChanged == false) {
            // The temp folder is emptied before the trim and mux run, so their output files do not
            // already exist when FFmpeg writes them.
            deleteRecursive(new File(StoragePaths.getOutTempVideoDir()));
            layoutPhotoViews();
            // The template video is the shared template path unless the project has its own
            // video.mp4.
            String path = StoragePaths.getVideoTemplatePath();

            if (FileChecker.themeFileExists(projectPath, new StringBuilder(), "/video.mp4")) {
                StringBuilder builder2 = new StringBuilder();
                path = FileChecker.themePath(projectPath, builder2, "/video.mp4");
            }
            // Output names differ by branch: this branch writes add_audio.mp4, the music branch
            // new_audio.mp4.
            final String out = StoragePaths.getOutTempVideoPath("add_audio.mp4");
            String triPath = StoragePaths.getOutTempVideoPath("tri,_audio.mp4");
            String audio = AppState.musicPath;
            if (!FileUtils.fileExists(audio)) {
                audio = StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme);
                AppState.musicPath = audio;
            }else {
                String newString = new File(audio).getName();
                if (newString.length() > 20) {
                    newString = FileChecker.truncate(newString, 0, 19, new StringBuilder(), "..");
                }
                musictitle.setText(newString);
            }
            // -to gives the end position in seconds, here templateDurationMs / 1000.
            String trim = FileChecker.buildCommand("-ss 0 -i ", path, " -to ").append(AppState.templateDurationMs / 1000f).append(" -c copy ").append(triPath).toString();
            String[] commandtri = trim.split(" ");
            // Same mux as in the music branch: video from the trimmed file, audio copied in, cut
            // to the shorter input at the template size.
            String[] command2 = {"-i", triPath, "-i", audio, "-codec", "copy", "-shortest", "-s",
                    AppState.templateWidth + "x" + AppState.templateHeight, out};
            ArrayList<String[]> tasks = new ArrayList<>();
            tasks.add(commandtri);
            tasks.add(command2);
            if (!isFinishing()) {
                MediaUtils.showProgressDialog(this, "Creating..", false).show();
            }
            runFfmpegChain(tasks, 0, out);
        } else {
            // Music was picked before the surface existed; the picked file is applied as in the
            // 304 branch, falling back to the theme's sound when it is missing.
            if (mp != null)
                mp.stop();
            deleteimage.setVisibility(View.VISIBLE);
            String output = StoragePaths.getOutTempVideoPath("new_audio.mp4");
            deleteRecursive(new File(StoragePaths.getOutTempVideoDir()));
            layoutPhotoViews();
            String path = StoragePaths.getVideoTemplatePath();

            if (FileChecker.themeFileExists(projectPath, new StringBuilder(), "/video.mp4")) {

                StringBuilder builder2 = new StringBuilder();
                path = FileChecker.themePath(projectPath, builder2, "/video.mp4");
            }
            String triPath = StoragePaths.getOutTempVideoPath("trim_audio.mp4");
            musicChanged = true;
            if (!FileUtils.fileExists(AppState.musicPath = newmusic)){
                AppState.musicPath = newmusic = StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme);
            }else {
                String temp = new File(newmusic).getName();
                String temp2 = temp;
                if (temp2.length() > 20) {
                    temp2 = FileChecker.truncate(temp2, 0, 19, new StringBuilder(), "..");
                }
                musictitle.setText(temp2);
            }
            String audio = newmusic;
            final String[] command2 = {"-i", triPath, "-i", audio, "-codec", "copy", "-shortest", "-s",
                    AppState.templateWidth + "x" + AppState.templateHeight, output};
            final String[] commandtri = FileChecker.buildCommand("-ss 0:0:0 -i ", path, " -t ").append(AppState.templateDurationMs / 1000.0f).append(" -c copy ").append(triPath).toString().split(" ");
            ArrayList<String[]> tasks = new ArrayList<>();
            tasks.add(commandtri);
            tasks.add(command2);
            if (!isFinishing()) {
                MediaUtils.showProgressDialog(this, "Creating..", false).show();
            }

            runFfmpegChain(tasks, 0, output);
        }
        // The flag is cleared after both branches. A later surface creation then uses
        // AppState.musicPath, which the music branch has set to newmusic.
        musicChanged = false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Releases the Surface wrapper and clears mSurface so the 304 branch and runFfmpegChain no
        // longer use it; returning true lets the TextureView release the SurfaceTexture.
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    /**
     * Runs for every new video frame: it turns the player position into a key frame index, lays
     * out each photo view from its key frame, then updates the overlay and frame images. Nothing
     * changes unless mp exists, is playing and playing is true.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Log.d("xx", "load");
        if (mp != null) {
            if (mp.isPlaying() && playing) {
                MediaPlayer mp1 = this.mp;
                // Key frames run at 30 per second of playback.
                long time = 30;
                // For example, 2500 ms × 30 / 1000 = 75, so key frame 75 of each list is used.
                int time2 = (int) ((mp1.getCurrentPosition() * time) / ((long) 1000));
                // keyFrameCount holds the key frame count parsed in ProjectLoadTask, so positions past
                // the last key frame leave the views as they were.
                if (time2 >= 0 && time2 < AppState.keyFrameCount && playing) {
                    for (int j = 0; j < imagetab.size(); j++) {

                        // An exception for one photo, such as a slot with no key frame list or a
                        // list shorter than time2, skips only that photo for this frame.
                        try {
                            // templateWidth holds the video width and templateHeight the video height, as
                            // set in ProjectLoadTask. centerX and centerY are therefore fractions
                            // of the video frame: left 360 in a 720-wide video gives 0.5.
                            float centerX = ((FloatRect) ((ArrayList) AppState.cachedObjects.get(j)).get(time2)).left / AppState.templateWidth;
                            float centerY = ((FloatRect) ((ArrayList) AppState.cachedObjects.get(j)).get(time2)).top / AppState.templateHeight;
                            // The code uses bottom as the rotation in degrees for setRotation,
                            // right as a scale percentage and id as an alpha percentage, where -1
                            // keeps the current alpha.
                            float lowerX = ((FloatRect) ((ArrayList) AppState.cachedObjects.get(j)).get(time2)).bottom;
                            float lowerY = ((FloatRect) ((ArrayList) AppState.cachedObjects.get(j)).get(time2)).right;
                            float rot = ((FloatRect) ((ArrayList) AppState.cachedObjects.get(j)).get(time2)).id;

                            // The slot size from infor.txt (entry j + 1) gives the photo's own
                            // aspect ratio.
                            int liedacropW =
                                    MediaUtils.getImageWidth(j + 1, StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt");
                            int liedacropH =
                                    MediaUtils.getImageHeight(j + 1, StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt");

                            float liedacropRatio = (float) liedacropW / (float) liedacropH;
                            float percentage = (float) AppState.templateWidth / (float) AppState.templateHeight;
                            int denseSize_W = 0;
                            int denseSize_H = 0;
                            // The box size matches layoutPhotoViews and resizePreviewImage: 96% of
                            // screen width for ratios of 1 or more, 60% otherwise.
                            if (percentage >= 1) {
                                denseSize_W = (int) (0.96 * screenWidth);
                                denseSize_H = (int) (0.96 * screenWidth / percentage);
                            } else {
                                denseSize_W = (int) (0.6 * screenWidth);
                                denseSize_H = (int) (0.6 * screenWidth / percentage);
                            }
                            // Every branch computes the same values: the slot width scaled from
                            // template pixels to box pixels, and a height that keeps the slot's
                            // ratio. At 720 × 1280, width 1080 and a 400 × 300 slot, the box is
                            // 648 × 1152, imgwidth is 400 × 648 / 720 = 360 and imgheight 360 /
                            // 1.333 = 270.
                            if (denseSize_W < denseSize_H) {
                                // With a box taller than wide, the scaled width goes into
                                // imgwidth and the height is derived from it.
                                if (liedacropRatio <= 1) {
                                    imgwidth = ((int) ((((float) liedacropW) * ((float) denseSize_W)) / ((float) AppState.templateWidth)));
                                    imgheight = ((int) (((float) imgwidth) / liedacropRatio));
                                } else {
                                    imgwidth = ((int) ((((float) liedacropW) * ((float) denseSize_W)) / ((float) AppState.templateWidth)));
                                    imgheight = ((int) (((float) imgwidth) / liedacropRatio));
                                }

                            } else {
                                if (liedacropRatio >= 1) {
                                    imgwidth = ((int) ((((float) liedacropW) * ((float) denseSize_W)) / ((float) AppState.templateWidth)));
                                    imgheight = ((int) (((float) imgwidth) / liedacropRatio));
                                } else {
                                    imgwidth = ((int) ((((float) liedacropW) * ((float) denseSize_W)) / ((float) AppState.templateWidth)));
                                    imgheight = ((int) (((float) imgwidth) / liedacropRatio));
                                }
                            }
                            // Both orientation branches place the view the same way: the size is
                            // imgwidth × imgheight scaled by the right percentage, and the margins
                            // center it on the key frame point inside the box. Continuing the
                            // example with right 50, left 360 and top 640: 180 × 135 px,
                            // leftMargin 324 - 90 = 234, topMargin 576 - 67 = 509.
                            if (AppState.templateWidth > AppState.templateHeight) {
                                imageProperty = new FrameLayout.LayoutParams((int) (((float) imgwidth) * lowerY / 100.0f), (int) (((float) imgheight) * lowerY / 100.0f));
                                imageProperty.gravity = Gravity.LEFT | Gravity.TOP;
                                imageProperty.leftMargin = (int) ((((float) denseSize_W) * centerX) - ((int) ((((float) imgwidth) * lowerY) / 100.0f)) / 2);
                                imageProperty.topMargin = (int) ((((float) denseSize_H) * centerY) - ((int) ((((float) imgheight) * lowerY) / 100.0f)) / 2);
                                imagetab.get(j).setRotation(lowerX);
                                imagetab.get(j).setLayoutParams(imageProperty);
                                imagetab.get(j).setImageBitmap(null);
                                // The bitmap is reassigned from AppState.thumbnails every frame,
                                // so a thumbnail replaced by the crop listener shows on the next
                                // frame.
                                imagetab.get(j).setImageBitmap(AppState.thumbnails.get(j));
                                if (rot != -1) {
                                    imagetab.get(j).setAlpha(rot / 100.0f);
                                }


                            } else {
                                imageProperty = new FrameLayout.LayoutParams((int) (((float) imgwidth) * lowerY / 100.0f), (int) (((float) imgheight) * lowerY / 100.0f));
                                imageProperty.gravity = Gravity.LEFT | Gravity.TOP;
                                imageProperty.leftMargin = (int) ((((float) denseSize_W) * centerX) - ((int) ((((float) imgwidth) * lowerY) / 100.0f)) / 2);
                                imageProperty.topMargin = (int) ((((float) denseSize_H) * centerY) - ((int) ((((float) imgheight) * lowerY) / 100.0f)) / 2);
                                imagetab.get(j).setRotation(lowerX);
                                imagetab.get(j).setLayoutParams(imageProperty);
                                imagetab.get(j).setImageBitmap(null);
                                imagetab.get(j).setImageBitmap(AppState.thumbnails.get(j));
                                if (rot != -1) {
                                    imagetab.get(j).setAlpha(rot / 100.0f);
                                }

                            }

                        } catch (Exception ignored) {

                        }

                    }

                    try {
                        // overbitmap is set on the overlay view on every frame once both exist.
                        if (overlayimage != null && overbitmap != null) {
                            overlayimage.setImageBitmap(overbitmap);
                        }

                        // The frame image for key frame time2 is data/d<time2>.png, or the .jpg of
                        // that name when no PNG exists; with neither, the previous image stays.
                        // Each file is decoded afresh with default options.
                        if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(this.projectPath) + "/data/d" + time2 + ".png")) {
                            BitmapFactory.Options options = new BitmapFactory.Options();

                            Bitmap bm = BitmapFactory.decodeFile(StoragePaths.getSourceEffectPath(this.projectPath) + "/data/d" + time2 + ".png", options);


                            if (this.frameImage != null) {
                                this.frameImage.setImageBitmap(null);
                                this.frameImage.destroyDrawingCache();
                                this.frameImage.setImageBitmap(bm);
                            }

                        } else if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(this.projectPath) + "/data/d" + time2 + ".jpg")) {
                            BitmapFactory.Options options = new BitmapFactory.Options();


                            Bitmap bm = BitmapFactory.decodeFile(StoragePaths.getSourceEffectPath(this.projectPath) + "/data/d" + time2 + ".jpg", options);

                            if (this.frameImage != null) {
                                this.frameImage.setImageBitmap(null);
                                this.frameImage.destroyDrawingCache();
                                this.frameImage.setImageBitmap(bm);
                            }
                        }
                    } catch (Exception ignored) {

                    }
                }
            }
        }
    }
}
