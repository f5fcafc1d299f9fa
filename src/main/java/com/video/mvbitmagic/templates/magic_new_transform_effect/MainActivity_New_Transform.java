/*
 * Builds and runs a preview screen for a photo-template video effect. onCreate lays out every view
 * in code, sizing each as a fraction of the screen. It then starts LoadProjectTask, which reads
 * the template's infor.txt, sample photos and per-holder keyframe files into the static AppState
 * on a background thread. onPostExecute then attaches a TextureView. When that view's surface
 * becomes available, executeCommands runs an FFmpeg trim and a music mux one after the other and
 * prepares MediaPlayer on the result. From then on, each frame update turns the playback position
 * into an effect frame index and moves, rotates, masks and fades the photo views built by
 * layoutPhotos, which must run before frames arrive. The screen size, paused flag and AppState are
 * static and shared.
 */
package com.video.mvbitmagic.templates.magic_new_transform_effect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.card.MaterialCardView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;
import com.video.mvbitmagic.templates.ShowIntroActivity;

import app.media.util.MediaUtils;
import app.storage.FileUtils;
import app.storage.StoragePaths;
import app.ads2.AppState;
import app.ads2.FloatRect;
import app.transform.click.FinishClickListener;
import app.transform.click.GalleryPickClickListener;
import app.transform.click.MaskableFrameLayout2;
import app.transform.click.MusicPickClickListener;
import app.transform.click.OpenGalleryClickListener;
import app.transform.click.ReplaceMusicClickListener;
import app.transform.click.SaveVideoClickListener;
import app.transform.click.TransformCompletionListener;
import app.transform.click.TransformPreparedListener;


import java.io.File;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Registers itself as the TextureView's listener in onPostExecute. onSurfaceTextureAvailable
 * therefore starts rendering only after the template data has loaded, and onSurfaceTextureUpdated
 * drives the per-frame animation.
 */
public class MainActivity_New_Transform extends Activity implements TextureView.SurfaceTextureListener {
    /**
     * Display width in pixels, set in onCreate. The card, the rows and the per-frame preview size
     * w by h are all derived from it. It is static, so every instance shares the value set by the
     * last onCreate.
     */
    public static int screenWidth;
    public static final Queue<Callable<Object>> pendingTasks = new ConcurrentLinkedQueue<Callable<Object>>();
    public static final Handler mainHandler = new Handler();
    public static int screenHeight = 0;
    /**
     * Set in onPause and read in onResume, which rebuilds the preview and restarts playback from 0
     * only when a pause came first. Being static, it starts false, so the first onResume after
     * creation does nothing to the player.
     */
    public static boolean paused = false;
    /**
     * Created in onPostExecute and reset for each render in executeCommands. onDestroy detaches
     * its surface and releases it.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Template key taken from the "source_link" extra. It builds every path to infor.txt, the mask
     * images and the frame images used by the per-frame code.
     */
    public String sourceLink, musicName;
    public TextView replaceMusicText, hintText;
    /**
     * Rebuilt for every photo on every frame in onSurfaceTextureUpdated, so it only holds the
     * params of the last photo placed.
     */
    public FrameLayout.LayoutParams overlayLayoutParams;
    public ScrollView rootParent;
    /**
     * Photo size in preview pixels before the keyframe zoom is applied, recomputed for each photo
     * on every frame.
     */
    public int videoWidth, videoHeight;
    public ImageView overlayImage;
    /**
     * Wraps the TextureView's SurfaceTexture. It is null before the texture is available and after
     * it is destroyed. executeCommands plays, and the music result re-renders, only while it is
     * non-null.
     */
    public Surface surface;
    public TextureView textureView;
    public ImageView previewImage;
    /**
     * previewFrame sits inside cardFrame. It holds the texture view, then the masked photos, the
     * static overlay and previewImage, and later children draw on top.
     */
    public FrameLayout previewFrame, cardFrame;
    /**
     * currentBitmap is the frame image decoded most recently. overlayBitmap is the static overlay
     * loaded in the background task and shown by the per-frame code.
     */
    public Bitmap currentBitmap, overlayBitmap;
    public CardView card;
    public boolean resumePending;
    /**
     * Card height in pixels. The image row, music row and making button are placed below the card
     * at this offset plus a fraction of the screen height.
     */
    public int previewHeight;
    public ImageView deleteIcon;
    /**
     * Zero-based index of the thumbnail tapped last. The crop result writes the new path and
     * bitmap into AppState at this index, and the photo lives in holder selectedIndex + 1 of
     * infor.txt.
     */
    public int selectedIndex;
    public FrameLayout photoListFrame;
    public LinearLayout thumbnailRow;
    public FrameLayout makingFrame, firstFrame;
    public LinearLayout contentLayout;
    public FrameLayout pageLayout, musicButton, layoutRoot, backBar, imageRowLayout;
    /**
     * outputPath is set only when the last FFmpeg command of a chain succeeds. newMusicPath is the
     * music picked in the requestCode 304 result, or the template's own sound when that file is
     * missing.
     */
    public String outputPath, newMusicPath;
    /**
     * Gate for the per-frame updates. executeCommands and onPause clear it, and onResume sets it
     * again.
     */
    public boolean playing = false;
    /**
     * Tells onSurfaceTextureAvailable to mux newMusicPath instead of AppState.musicPath. It is set
     * by the music result and cleared at the end of every surface callback.
     */
    public boolean musicChanged = false;
    /**
     * Parallel lists filled by layoutPhotos. Index i in photoViews, maskViews, AppState.thumbnails
     * and AppState.cachedObjects all refers to holder i + 1.
     */
    public ArrayList<ImageView> photoViews = new ArrayList<>();
    public ArrayList<MaskableFrameLayout2> maskViews = new ArrayList<>();

    public MainActivity_New_Transform() {
        Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Builds the whole screen in code and then either loads the template or finishes. A template
     * whose infor.txt is missing closes the screen before any loading starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Styling of the system bars is wrapped so a failure there is only printed and the layout
        // is still built.
        try {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // finally change the color
            window.setStatusBarColor(Color.parseColor("#ffffff"));
            window.setNavigationBarColor(Color.parseColor("#6f6f6f"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_main);
        int density = getResources().getDisplayMetrics().densityDpi;
        Display display = getWindowManager().getDefaultDisplay();
        // Display size in raw pixels. It is stored in the static fields that all later sizing
        // reads.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // layout chính
        layoutRoot = findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.WHITE);
        // phần scrollView trượt dọc
        rootParent = new ScrollView(MainActivity_New_Transform.this);
        // The first scroll view is the screen height less 0.5%; a 2000 px screen gives 2000 - 10 =
        // 1990. rootParent and contentLayout are reassigned further down, while this first pair
        // stays attached to layoutRoot.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight - (int) (screenHeight * 0.005));
        layoutParams.gravity = Gravity.TOP;
        rootParent.setLayoutParams(layoutParams);
        layoutRoot.addView(rootParent);
        // phần mô tả các tiện ích
        contentLayout = new LinearLayout(MainActivity_New_Transform.this);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(layoutParams1);
        rootParent.addView(contentLayout);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // layout từ top - cuối cùng
        FrameLayout.LayoutParams pageLayoutParams = new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams pageLayoutParams2 = new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        pageLayoutParams2.gravity = Gravity.TOP;
        pageLayout = new FrameLayout(MainActivity_New_Transform.this);
        firstFrame = new FrameLayout(MainActivity_New_Transform.this);
        pageLayout.setLayoutParams(pageLayoutParams);
        firstFrame.setLayoutParams(pageLayoutParams);
        contentLayout.addView(firstFrame);
        contentLayout.addView(pageLayout);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.priority(Priority.HIGH);
        // thanh back lên trên cùng
        backBar = FileUtils.createFrameLayout(MainActivity_New_Transform.this, 0, 0, screenWidth, (int) (screenHeight * 0.05));
        layoutRoot.addView(backBar);
        backBar.setBackgroundColor(Color.WHITE);
        // Back icon with a 4% width left margin and a square side of 2.7% of the screen height.
        // alignStart centers it vertically in the bar.
        ImageView imageViewBack = alignStart(FileUtils.createImageView(MainActivity_New_Transform.this, (int) (0.040 * screenWidth), (int) (0.00 * screenHeight), (int) (0.027 * screenHeight), (int) (0.027 * screenHeight)));
        Glide.with(MainActivity_New_Transform.this).asDrawable().load("file:///android_asset/icon/icon_back_dark.png").apply(requestOptions).into(imageViewBack);
        backBar.addView(imageViewBack);
        imageViewBack.setOnClickListener(new FinishClickListener(MainActivity_New_Transform.this));
        // đoạn text nhạc
        TextView musicBy = new TextView(MainActivity_New_Transform.this);
        FrameLayout.LayoutParams musicByParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        musicByParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        musicByParams.topMargin = (int) (0.01 * screenHeight);
        musicBy.setLayoutParams(musicByParams);
        musicBy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        musicBy.setTypeface(null, Typeface.NORMAL);
        musicBy.setTextColor(Color.parseColor("#808080"));
        musicBy.setText("Music by");
        TextView name_music = new TextView(MainActivity_New_Transform.this);
        FrameLayout.LayoutParams nameMusicParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        nameMusicParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        nameMusicParams.bottomMargin = (int) (0.01 * screenHeight);
        name_music.setLayoutParams(nameMusicParams);
        if (Build.VERSION.SDK_INT < 23) {
            name_music.setTextAppearance(MainActivity_New_Transform.this, android.R.style.TextAppearance_Small);
        } else {
            name_music.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        name_music.setTypeface(name_music.getTypeface(), Typeface.BOLD);
        name_music.setTextColor(Color.parseColor("#282828"));
        musicName = getIntent().getStringExtra("music");
        if (musicName != null && !musicName.equals("")) {
            name_music.setText(musicName);
        } else {
            name_music.setText("Magic Slideshow");
        }

        // đoạn scroll view vs  những item em đã xử lý
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(screenWidth, (int) (screenHeight - (0.05 * screenHeight)));
        layoutParams2.topMargin = (int) (screenHeight * 0.05);
        rootParent = new ScrollView(MainActivity_New_Transform.this);
        rootParent.setLayoutParams(layoutParams2);
        layoutRoot.addView(rootParent);
        contentLayout = new LinearLayout(MainActivity_New_Transform.this);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(layoutParams3);
        rootParent.addView(contentLayout);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams pageLayoutParams3 = new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams pageLayoutParams4 = new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        pageLayoutParams4.gravity = Gravity.TOP;
        pageLayout = new FrameLayout(MainActivity_New_Transform.this);
        photoListFrame = new FrameLayout(MainActivity_New_Transform.this);
        pageLayout.setLayoutParams(pageLayoutParams3);
        photoListFrame.setLayoutParams(pageLayoutParams3);
        contentLayout.addView(pageLayout);
        contentLayout.addView(photoListFrame);
        RequestOptions requestOptions2 = new RequestOptions();
        requestOptions2.fitCenter();
        requestOptions2.priority(Priority.HIGH);
        card = new CardView(MainActivity_New_Transform.this, null);
        // Reads the ratio for AppState.selectedTheme as it stands when onCreate runs.
        // LoadProjectTask sets selectedTheme only later, from the source link.
        String mp4Video2 = StoragePaths.getVideoExDir(AppState.selectedTheme) + "/infor.txt";
        float wRatio = MediaUtils.getVideoAspectRatio(mp4Video2);
        // A zero ratio falls back to 9/16, so the portrait branch is used.
        if (wRatio == 0) //ra cai Ration cho anh
            wRatio = (float) 9 / 16;
        // Portrait card: 60% of the screen width, with height equal to width divided by the ratio.
        // On a 1080 px screen with a ratio of 0.5625 this gives 648 by 1152.
        if (wRatio < 1) {
            FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams((int) (screenWidth * 0.6F), (int) (screenWidth * 0.6F / wRatio));
            layoutParams4.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            layoutParams4.topMargin = (int) (screenHeight * 0.0);
            card.setLayoutParams(layoutParams4);
            int radius = (int) (ListDesignSlideshowActivity.screenWidth * 0.017);
            card.setRadius(radius);
            card.setElevation(0);

            cardFrame = FileUtils.createFrameLayout(MainActivity_New_Transform.this, 0, (int) (screenHeight * 0.0), (int) (screenWidth * 0.6F), (int) (screenWidth * 0.6F / wRatio));
            previewFrame = FileUtils.createFrameLayout(MainActivity_New_Transform.this, 0, 0, (int) (screenWidth * 0.6F), (int) (screenWidth * 0.6F / wRatio));
            previewHeight = (int) (screenWidth * 0.6F / wRatio);
            // Rows sit below the card at previewHeight plus 3%, 12% and 20% of the screen height:
            // photos, music, then the making button.
            imageRowLayout = FileUtils.createFrameLayout(MainActivity_New_Transform.this, 0, previewHeight + (int) (0.03 * screenHeight), screenWidth, (int) (screenHeight * 0.06));
            pageLayout.addView(imageRowLayout);
            musicButton = FileUtils.createFrameLayout(MainActivity_New_Transform.this, 0, previewHeight + (int) (0.12 * screenHeight), screenWidth, (int) (screenHeight * 0.08));
            pageLayout.addView(musicButton);

            makingFrame = FileUtils.createFrameLayout(MainActivity_New_Transform.this, 0, previewHeight + (int) (0.2 * screenHeight), screenWidth, (int) (screenHeight * 0.1));
            pageLayout.addView(makingFrame);
        } else {
            // Landscape card: 96% of the width with a 10% top margin. With 1080 px and a ratio of
            // 16/9 this gives 1036 by 583.
            FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams((int) (screenWidth * 0.96), (int) (screenWidth * 0.96 / wRatio));
            layoutParams4.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            layoutParams4.topMargin = (int) (screenHeight * 0.1);
            card.setLayoutParams(layoutParams4);
            int radius = (int) (ListDesignSlideshowActivity.screenWidth * 0.018);
            card.setRadius(radius);
            card.setElevation(0);
            cardFrame = FileUtils.createFrameLayout(MainActivity_New_Transform.this, 0, (int) (screenHeight * 0.0), (int) (screenWidth * 0.96), (int) (screenWidth * 0.96 / wRatio));
            previewFrame = FileUtils.createFrameLayout(MainActivity_New_Transform.this, 0, 0, (int) (screenWidth * 0.96), (int) (screenWidth * 0.96 / wRatio));
            previewHeight = (int) (screenWidth * 0.96 / wRatio);
            // Offsets here are larger (20%, 27%, 35%) because this card sits 10% of the height
            // lower than the portrait card.
            imageRowLayout = FileUtils.createFrameLayout(MainActivity_New_Transform.this, 0, previewHeight + (int) (0.2 * screenHeight), screenWidth, (int) (screenHeight * 0.06));
            pageLayout.addView(imageRowLayout);
            musicButton = FileUtils.createFrameLayout(MainActivity_New_Transform.this, 0, previewHeight + (int) (0.27 * screenHeight), screenWidth, (int) (screenHeight * 0.08));
            pageLayout.addView(musicButton);
            makingFrame = FileUtils.createFrameLayout(MainActivity_New_Transform.this, 0, previewHeight + (int) (screenHeight * 0.35), screenWidth, (int) (screenHeight * 0.1));
            pageLayout.addView(makingFrame);
        }
        // Nesting is card, then cardFrame, then previewFrame. The card's corner radius clips the
        // preview content.
        pageLayout.addView(card);
        card.addView(cardFrame);
        cardFrame.addView(previewFrame);
        // Icon sizes come from the making button's height, 97% of the width times 150/720, scaled
        // down. On 1080 px: 1047.6 * 150 / 720 = 218.25, times 0.35 is 76.
        ImageView imageViewPhoto = alignStart(FileUtils.createImageView(MainActivity_New_Transform.this, (int) (screenWidth * 0.02), (int) (0.00 * screenWidth), (int) (screenWidth * 0.97 * 150.0 / 720.0 * 0.35), (int) (screenWidth * 0.97 * 150.0 / 720.0 * 0.35)));
        imageRowLayout.addView(imageViewPhoto);
        if (!isFinishing()) {
            Glide.with(MainActivity_New_Transform.this).asDrawable().load("file:///android_asset/icon/picture_icon.png").apply(requestOptions2).into(imageViewPhoto);
        }
        ImageView imageView = alignStart(FileUtils.createImageView(MainActivity_New_Transform.this, (int) (0.020 * screenWidth), (int) (0.00 * screenWidth), (int) (screenWidth * 0.97 * 150.0 / 720.0 * 0.25), (int) (screenWidth * 0.97 * 150.0 / 720.0 * 0.25)));
        musicButton.addView(imageView);
        if (!isFinishing()) {
            Glide.with(MainActivity_New_Transform.this).asDrawable().load("file:///android_asset/icon/music_icon.png").apply(requestOptions2).into(imageView);
        }
        // The left margin is the photo icon's size plus 5% of the width, so the text starts just
        // right of the icon.
        replaceMusicText = alignStart(FileUtils.createTextView(getApplicationContext(), (int) (screenWidth * 0.97 * 150.0 / 720.0 * 0.35) + (int) (0.05 * screenWidth), (int) (ListDesignSlideshowActivity.screenHeight * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (Build.VERSION.SDK_INT < 23) {
            replaceMusicText.setTextAppearance(MainActivity_New_Transform.this, android.R.style.TextAppearance_Small);
        } else {
            replaceMusicText.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        replaceMusicText.setText("Replace music");
        replaceMusicText.setTextColor(Color.parseColor("#282828"));
        musicButton.addView(replaceMusicText);
        // The whole music row is clickable. A picked track comes back through the requestCode 304
        // branch of onActivityResult.
        musicButton.setOnClickListener(new MusicPickClickListener(MainActivity_New_Transform.this));
        // alignEnd turns the 2% left margin into a right margin, so the arrow sits at the row's
        // right edge.
        ImageView imageViewMusic = alignEnd(FileUtils.createImageView(MainActivity_New_Transform.this, (int) (0.02 * screenWidth), (int) (0.00 * screenWidth), (int) (screenWidth * 0.97 * 150.0 / 720.0 * 0.25), (int) (screenWidth * 0.97 * 150.0 / 720.0 * 0.25)));
        musicButton.addView(imageViewMusic);
        if (!isFinishing()) {
            Glide.with(MainActivity_New_Transform.this).asDrawable().load("file:///android_asset/icon/music_next_b.png").apply(requestOptions2).into(imageViewMusic);
        }
        // Delete icon 13% of the width in from the right, to the left of the arrow. It stays
        // hidden until a new track has been muxed.
        deleteIcon = alignEnd(FileUtils.createImageView(MainActivity_New_Transform.this, (int) (0.13 * screenWidth), (int) (0.00 * screenWidth), (int) (screenWidth * 0.97 * 150.0 / 720.0 * 0.4), (int) (screenWidth * 0.97 * 150.0 / 720.0 * 0.4)));
        musicButton.addView(deleteIcon);
        if (!isFinishing()) {
            Glide.with(MainActivity_New_Transform.this).asDrawable().load("file:///android_asset/icon/delete_icon_b.png").apply(requestOptions2).into(deleteIcon);
        }
        deleteIcon.setVisibility(View.GONE);
        deleteIcon.setOnClickListener(new ReplaceMusicClickListener(MainActivity_New_Transform.this));
        // The thumbnail strip takes the right 85% of the image row and leaves the left part for
        // the picture icon.
        HorizontalScrollView rowLayout = new HorizontalScrollView(MainActivity_New_Transform.this);
        FrameLayout.LayoutParams layoutParams7 = new FrameLayout.LayoutParams((int) (screenWidth * 0.85), (int) (screenHeight * 0.06));
        layoutParams7.gravity = Gravity.RIGHT;
        rowLayout.setHorizontalScrollBarEnabled(false);
        rowLayout.setLayoutParams(layoutParams7);
        imageRowLayout.addView(rowLayout);
        thumbnailRow = new LinearLayout(MainActivity_New_Transform.this);
        FrameLayout.LayoutParams layoutParams8 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams8.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        thumbnailRow.setLayoutParams(layoutParams8);
        rowLayout.addView(thumbnailRow);
        hintText = alignStart(FileUtils.createTextView(getApplicationContext(), (int) (screenWidth * 0.97 * 150.0 / 720.0 * 0.35) + (int) (0.05 * screenWidth), (int) (ListDesignSlideshowActivity.screenHeight * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (Build.VERSION.SDK_INT < 23) {
            hintText.setTextAppearance(MainActivity_New_Transform.this, android.R.style.TextAppearance_Small);
        } else {
            hintText.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        // Shows the count from before loading. onPostExecute rewrites this text once the
        // template's real photo count is known.
        hintText.setText("Please select " + AppState.templatePhotoCount + " photos");
        hintText.setTextColor(Color.parseColor("#282828"));
        imageRowLayout.addView(hintText);
        hintText.setOnClickListener(new OpenGalleryClickListener(MainActivity_New_Transform.this));
        imageViewPhoto.setOnClickListener(new GalleryPickClickListener(MainActivity_New_Transform.this));
        // Making button 97% of the width, with height in the 150:720 proportion, shifted up by 1%
        // of the screen height.
        ImageView makeButtonIcon = FileUtils.createCenteredImageView(MainActivity_New_Transform.this, 0, -(int) (screenHeight * 0.01), (int) (screenWidth * 0.97), (int) (screenWidth * 0.97 * 150.0 / 720.0));
        Glide.with(MainActivity_New_Transform.this).asDrawable().load("file:///android_asset/icon/icon_making.png").apply(requestOptions2).into(makeButtonIcon);
        makingFrame.addView(makeButtonIcon);
        makeButtonIcon.setOnClickListener(new SaveVideoClickListener(MainActivity_New_Transform.this));

        sourceLink = getIntent().getStringExtra("source_link");
        String iconLink = getIntent().getStringExtra("icon_link");
        String exphoto = StoragePaths.getSourceEffectPath(sourceLink) + "/infor.txt";
        // Loads only when the template's infor.txt exists. AppState.reset runs first so the lists
        // the task appends to start empty.
        if (FileUtils.fileExists(exphoto)) {
            AppState.reset();
            LoadProjectTask loadProjectTask = new LoadProjectTask(sourceLink);
            loadProjectTask.execute();

            // Spacer of 10% of the screen height at the end of the scroll content, so the last row
            // can scroll clear of the bottom.
            photoListFrame.addView(FileUtils.createFrameLayout(MainActivity_New_Transform.this, 0, 0, screenWidth, (int) (screenHeight * 0.1F)));
        } else finish();

    }

    /**
     * Fills AppState off the main thread. onPostExecute runs on the UI thread and only then sets
     * the surface listener, so layoutPhotos and the frame code see the finished lists.
     */
    public class LoadProjectTask extends AsyncTask<Void, Void, Void> {
        public String projectPath;

        public LoadProjectTask(String projectPath) {
            this.projectPath = projectPath;
        }

        @Override
        public Void doInBackground(Void... voids) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.centerCrop();

            String rootPath = Environment.getExternalStorageDirectory().getPath();
            String exphoto = StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt";
            // Number of photo holders in the template. It bounds both the sample-photo loop and
            // the keyframe loop below.
            int holderCount = MediaUtils.getImageCount(exphoto);
            // templateDurationMs receives the parsed video duration, which the music path divides by 1000F
            // to pass as seconds. keyFrameCount receives the keyframe count, templateWidth the video width
            // and templateHeight the video height.
            AppState.selectedTheme = projectPath;
            // The lines below store template facts in static AppState fields read later by
            // rendering and per-frame code.
            AppState.templatePhotoCount = holderCount;
            AppState.templateDurationMs = MediaUtils.getVideoDuration(StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt");
            AppState.keyFrameCount = MediaUtils.getKeyFrameCount(StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt");
            AppState.templateWidth = MediaUtils.getVideoWidth(StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt");
            AppState.templateHeight = MediaUtils.getVideoHeight(StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt");
            int data = MediaUtils.get3DFlag(StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt");
            // A non-zero flag sets creating. That enables reading offsets from keyframe lines and
            // applying them as rotationX and rotationY.
            if (data == 0) {
                AppState.creating = false;
            } else AppState.creating = true;
            // aa cycles through the sample names 1 to 6. Holder 7 moves aa to 7, the check resets
            // it to 1, so holder 7 reuses d1.jpg.
            int aa = 0;
            for (int i = 1; i <= holderCount; i++) {
                aa++;
                if (aa >= 1 && aa <= 6) {
                } else aa = 1;
                try {
                    // The whole image_ex asset folder is copied whenever the sample needed for
                    // this holder is missing.
                    if (!FileUtils.fileExists(StoragePaths.getImageExDir() + "/d" + aa + ".jpg")) {
                        FileUtils.copyAssets(MainActivity_New_Transform.this, getAssets(), "image_ex", StoragePaths.getImageExDir());
                    }
                    // Decode size is the holder's own width and height from infor.txt, so each
                    // placeholder matches its slot's shape.
                    int d = MediaUtils.getImageWidth(i, StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt");
                    int e = MediaUtils.getImageHeight(i, StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt");
                    // submit followed by get blocks until Glide decodes. That is allowed here
                    // because doInBackground does not run on the main thread.
                    FutureTarget<Bitmap> y = (FutureTarget<Bitmap>) Glide.with(MainActivity_New_Transform.this).asBitmap().load(StoragePaths.getImageExDir() + "/d" + aa + ".jpg").apply(requestOptions).submit(d, e);
                    Bitmap b = y.get();
                    // Path and bitmap are added together, so fileNames and thumbnails keep equal
                    // lengths. A holder that throws adds neither, and the holders after it move
                    // down one index.
                    if (b != null) {
                        AppState.fileNames.add(StoragePaths.getImageExDir() + "/d" + aa + ".jpg");
                        AppState.thumbnails.add(b);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            // Each dataN.txt holds one keyframe per line for holder N. A missing file returns at
            // once, leaving cachedObjects short and skipping the overlay load below.
            for (int i = 1; i <= holderCount; i++) {
                String txt = FileUtils.readFile(StoragePaths.getSourceEffectPath(projectPath) + "/data" + i + ".txt");
                if (txt == null) {
                    return null;
                }
                // Token 0 is not read; tokens 1 to 4 are left, top, right and bottom. For "k 540
                // 960 100 15" the frame code centers at 540,960 with zoom 100% and rotation 15.
                String lines[] = txt.split("\n");
                ArrayList<FloatRect> rectCache = new ArrayList<>();
                for (int j = 0; j < lines.length; ++j) {
                    String[] parts = lines[j].split(" ");
                    float left = Float.parseFloat(parts[1]);
                    float top = Float.parseFloat(parts[2]);
                    float right = Float.parseFloat(parts[3]);
                    float bottom = Float.parseFloat(parts[4]);
                    // A sixth token is passed to FloatRect's constructor. When creating is set and
                    // there are more than seven tokens, tokens 6 and 7 become offsetX and offsetY.
                    if (parts.length > 5) {
                        if (parts.length > 7 && AppState.creating) {
                            FloatRect rect = new FloatRect(left, top, right, bottom, Float.parseFloat(parts[5]), 0);
                            rect.offsetX = Float.parseFloat(parts[6]);
                            rect.offsetY = Float.parseFloat(parts[7]);
                            rectCache.add(rect);
                        } else
                            rectCache.add(new FloatRect(left, top, right, bottom, Float.parseFloat(parts[5]), 0));
                    } else {
                        rectCache.add(new FloatRect(left, top, right, bottom));
                    }
                    Log.d("xxxxx" + j, "" + left + " " + top + " " + right);
                }
                // One keyframe list per holder, added in holder order, so list i belongs to holder
                // i + 1.
                AppState.cachedObjects.add(rectCache);
            }

            try {
                // Loads the template's static PNG at full size when infor.txt marks it. Failures
                // are swallowed and leave overlayBitmap as it was.
                if (MediaUtils.isStaticImage(StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt")) {
                    FutureTarget<Bitmap> f = (FutureTarget<Bitmap>) Glide.with(MainActivity_New_Transform.this).asBitmap().load(StoragePaths.getStaticPngPath(projectPath)).submit();
                    overlayBitmap = f.get();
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
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Releases a player left from an earlier load, since the requestCode 288 result can
            // run this task again.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            hintText.setText("Please select " + AppState.templatePhotoCount + " photos");

            // The texture view is the first child of previewFrame, so the photo masks, overlay and
            // previewImage added later draw above the video.
            textureView = new TextureView(MainActivity_New_Transform.this);
            float p = (float) AppState.templateWidth;
            float r = (float) AppState.templateHeight;
            float wRatio = p / r;
            previewFrame.addView(textureView);
            // Both branches set the same match-parent, centered params. The texture view and
            // previewFrame fill cardFrame whatever the ratio.
            if (wRatio < 1) {
                FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                l.gravity = Gravity.CENTER;
                textureView.setLayoutParams(l);
                previewFrame.setLayoutParams(l);
            } else {
                FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                l.gravity = Gravity.CENTER;
                textureView.setLayoutParams(l);
                previewFrame.setLayoutParams(l);
            }
            // Set last, so the surface callback that starts rendering comes only after the data
            // above is in place.
            textureView.setSurfaceTextureListener(MainActivity_New_Transform.this);
        }
    }

    /**
     * Runs commands[i] asynchronously and starts the next one from the callback, so commands run
     * strictly in order. With two commands: i=0 succeeds and calls i=1; i=1 succeeds and 2 >= 2,
     * so the player is set up.
     */
    public void executeCommands(final ArrayList<String[]> commands, final int i, final String outputFile) {
        FFmpeg.executeAsync(commands.get(i), new ExecuteCallback() {
            @Override
            public void apply(final long executionId, final int resultCo) {
                // Any non-zero result ends the chain and closes the screen, and later commands are
                // not run.
                if (resultCo != 0) {
                    MediaUtils.dismissProgressDialog();
                    Toast.makeText(MainActivity_New_Transform.this, "Fail create video", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    if (i + 1 >= commands.size()) {
                        MediaUtils.dismissProgressDialog();
                        outputPath = outputFile;

                        // tất cả đã sẵn sàng ta sẽ play lên
                        if (surface != null) {
                            try {
                                // Frame updates stop while the player is reset. playing is set
                                // true again by onResume.
                                playing = false;
                                // reset returns the player to its idle state, so setDataSource is
                                // allowed again on each render.
                                mediaPlayer.reset();
                                mediaPlayer.setSurface(surface);
                                mediaPlayer.setDataSource(outputFile);
                                // prepare is synchronous, so the file is ready to play when it
                                // returns.
                                mediaPlayer.prepare();
                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mediaPlayer.setOnCompletionListener(new TransformCompletionListener(MainActivity_New_Transform.this));
                                mediaPlayer.setLooping(true);
                                mediaPlayer.setOnPreparedListener(new TransformPreparedListener(MainActivity_New_Transform.this));

                            } catch (Exception e) {
                                e.getMessage();
                                Toast.makeText(MainActivity_New_Transform.this, "Cannot play video", Toast.LENGTH_LONG).show();
                            }

                        }
                    } else {
                        executeCommands(commands, i + 1, outputFile);
                    }
                }
            }
        });
    }

    /** Centres a view made by FileUtils vertically, keeping its left margin. */
    public static <T extends View> T alignStart(T view) {
        ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        return view;
    }

    /** Centres a view made by FileUtils vertically at the right edge, its left margin becoming its right one. */
    public static <T extends View> T alignEnd(T view) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        params.rightMargin = params.leftMargin;
        params.leftMargin = 0;
        return view;
    }

    /**
     * Deletes depth-first and stops at the first child that fails, returning false. If list()
     * yields null the loop throws, and the catch still tries to delete the entry and returns
     * false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        try {
            if (fileOrDirectory.isDirectory()) {
                for (String child : fileOrDirectory.list()) {
                    if (!deleteRecursive(new File(fileOrDirectory, child))) {
                        return false;
                    }
                }
            }
            return fileOrDirectory.delete();
        } catch (Exception e) {
            fileOrDirectory.delete();
            return false;
        }

    }

    /**
     * Detaches the surface before release, cancels any running FFmpeg command and swallows errors,
     * so super.onDestroy always runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(null);
                mediaPlayer.release();
                mediaPlayer = null;
            }
            FFmpeg.cancel();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Pauses playback and clears playing so frame updates stop. It also marks paused, which makes
     * onResume restart from the beginning.
     */
    @Override
    public void onPause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        playing = false;
        paused = true;
        Log.d("Pause", paused + "");
        super.onPause();
    }

    /**
     * After a pause, swaps in a fresh previewImage and restarts the player from 0. Setting playing
     * true re-enables the per-frame updates.
     */
    @Override
    public void onResume() {
        try {
            Log.d("Pause", paused + "");
            if (paused) {
                resetPreview();
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
                playing = true;
            }
            paused = false;
            resumePending = false;
        } catch (Exception e) {
            e.getMessage();
        }
        super.onResume();
    }

    /**
     * Replaces previewImage with a fresh view sized like the card and adds it as the last child,
     * so it draws above the photos. A zero templateHeight gives Infinity or NaN here rather than an
     * exception, and both take the landscape branch with height 0.
     */
    public void resetPreview() {
        previewFrame.removeView(previewImage);
        previewImage = new ImageView(MainActivity_New_Transform.this);
        float p = (float) AppState.templateWidth;
        float r = (float) AppState.templateHeight;
        float wRatio = p / r;
        if (wRatio < 1) {
            FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams((int) (screenWidth * 0.6), (int) (screenWidth * 0.6 / wRatio));
            layoutParams6.gravity = Gravity.CENTER;
            previewImage.setLayoutParams(layoutParams6);
        } else {
            FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams((int) (screenWidth * 0.96), (int) (screenWidth * 0.96 / wRatio));
            layoutParams6.gravity = Gravity.CENTER;
            previewImage.setLayoutParams(layoutParams6);
        }
        previewFrame.addView(previewImage);
    }

    /**
     * Builds one masked photo view per holder that has a thumbnail, each sized 0x0 until the first frame update. Child
     * order is draw order: photos, then the static overlay, then previewImage on top. Views are
     * appended to photoViews and maskViews, and index i in both refers to holder i + 1.
     */
    public void layoutPhotos() {
        // Stops at the smaller of the holder count and the thumbnail count, so holders that failed
        // to load get no view.
        for (int i = 0; i < AppState.templatePhotoCount && i < AppState.thumbnails.size(); i++) {
            ImageView imageView = new ImageView(MainActivity_New_Transform.this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);
            layoutParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(layoutParams);
            if (i < AppState.thumbnails.size()) {
                imageView.setImageBitmap(AppState.thumbnails.get(i));
            }
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(0, 0);
            layoutParams2.gravity = Gravity.CENTER;
            // The mask starts as the thumbnail itself with DST_IN. The per-frame code replaces it
            // with the frame's mask PNG when one exists.
            MaskableFrameLayout2 frameLayout = new MaskableFrameLayout2(MainActivity_New_Transform.this, new BitmapDrawable(getResources(), AppState.thumbnails.get(i)), PorterDuff.Mode.DST_IN, false);
            frameLayout.setLayoutParams(layoutParams2);
            frameLayout.setPorterDuffXferMode(PorterDuff.Mode.DST_IN);
            frameLayout.addView(imageView);
            previewFrame.addView(frameLayout);
            photoViews.add(imageView);
            maskViews.add(frameLayout);
        }
        previewImage = new ImageView(MainActivity_New_Transform.this);

        float p = (float) AppState.templateWidth;
        float r = (float) AppState.templateHeight;
        float wRatio = p / r;
        if (wRatio < 1) {
            FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams((int) (screenWidth * 0.6), (int) (screenWidth * 0.6 / wRatio));
            layoutParams6.gravity = Gravity.CENTER;
            previewImage.setLayoutParams(layoutParams6);
        } else {
            FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams((int) (screenWidth * 0.96), (int) (screenWidth * 0.96 / wRatio));
            layoutParams6.gravity = Gravity.CENTER;
            previewImage.setLayoutParams(layoutParams6);
        }
        // The overlay view is added only for templates that infor.txt marks as static. Its bitmap
        // is assigned in onSurfaceTextureUpdated.
        String exphoto = StoragePaths.getSourceEffectPath(sourceLink) + "/infor.txt";
        if (MediaUtils.isStaticImage(exphoto)) {
            overlayImage = new ImageView(MainActivity_New_Transform.this);
            if (wRatio < 1) {
                FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams((int) (screenWidth * 0.6), (int) (screenWidth * 0.6 / wRatio));
                layoutParams6.gravity = Gravity.CENTER;
                overlayImage.setLayoutParams(layoutParams6);
            } else {
                FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams((int) (screenWidth * 0.96), (int) (screenWidth * 0.96 / wRatio));
                layoutParams6.gravity = Gravity.CENTER;
                overlayImage.setLayoutParams(layoutParams6);
            }
            previewFrame.addView(overlayImage);
        }
        previewFrame.addView(previewImage);
    }

    /**
     * Handles four results: 304 picked music, 203 cropped photo, 256 photos added, 288 template
     * ready or cancelled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // music picked
        if (requestCode == 304 && resultCode == RESULT_OK) {
            newMusicPath = data.getStringExtra("new_music");//music_path
            String nameMusic = data.getStringExtra("name_music");
            // Names over 20 characters become their first 19 plus "..". A 25-character name is
            // shown as 21 characters.
            if (nameMusic.length() > 20) {
                nameMusic = nameMusic.substring(0, 19) + "..";
            }
            replaceMusicText.setText(nameMusic);
            musicChanged = true;
            // Re-renders at once only while a surface exists. Otherwise musicChanged makes
            // onSurfaceTextureAvailable use newMusicPath later.
            if (surface != null) {
                ArrayList<String[]> commands = new ArrayList<>();
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                deleteIcon.setVisibility(View.VISIBLE);
                resetPreview();
                String outFinal = StoragePaths.getOutTempVideoPath("new_audio.mp4");
                // Clears the temp output folder before new files are written into it.
                deleteRecursive(new File(StoragePaths.getOutTempVideoDir()));
                layoutPhotos();
                String source = StoragePaths.getVideoTemplatePath();
                String tmp = StoragePaths.getOutTempVideoPath("trim_audio.mp4");

                musicChanged = true;
                AppState.musicPath = newMusicPath;
                // When the picked file is missing, falls back to the template's own sound and
                // keeps that in AppState.musicPath.
                if (!FileUtils.fileExists(AppState.musicPath)) {
                    newMusicPath = StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme);
                    AppState.musicPath = newMusicPath;
                } else {
                    String name = nameMusic;
                    if (name.length() > 20) {
                        name = name.substring(0, 19) + "..";
                    }
                    replaceMusicText.setText(name);
                }
                // This command is split on single spaces, so the template and temp paths must
                // contain none. templateDurationMs / 1000F turns the duration into seconds, for example
                // 15000 into 15.0.
                String inputCommand = "-ss 0:0:0 -i " + source + " -t " + AppState.templateDurationMs / 1000F + " -c copy " + tmp;
                // Copies both streams without re-encoding. -shortest ends the output with the
                // shorter of the trimmed video and the music.
                String[] muxCommand = {"-i", tmp, "-i", newMusicPath
                        , "-codec", "copy", "-shortest", "-s"
                        , "" + AppState.templateWidth + "x" + AppState.templateHeight, outFinal};
                String[] trimCommand = inputCommand.split(" ");
                commands.add(trimCommand);
                commands.add(muxCommand);
                if (!isFinishing()) {
                    MediaUtils.showProgressDialog(MainActivity_New_Transform.this, "Creating..", false).show();
                }
                // Starts the chain at index 0. The last command's output, new_audio.mp4, is what
                // the player loads.
                executeCommands(commands, 0, outFinal);
            }
        }

        // image cropped
        if (requestCode == 203) {

            // The crop result is read before resultCode is checked, because the error branch below
            // also needs it.
            final CropImage.ActivityResult result = MediaUtils.getCropResult(data);

            if (resultCode == Activity.RESULT_OK) {
                final Uri resultUri = result.getUri();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Rebuilds the strip from fileNames with the edited index highlighted,
                            // after the path at selectedIndex has been replaced.
                            thumbnailRow.removeAllViews();
                            hintText.setVisibility(View.INVISIBLE);
                            AppState.fileNames.set(selectedIndex, resultUri.getPath());
                            for (int i = 0; i < AppState.fileNames.size(); i++) {
                                if (i != selectedIndex) {
                                    addThumbnail(thumbnailRow, AppState.fileNames.get(i), i, false);
                                } else addThumbnail(thumbnailRow, AppState.fileNames.get(i), i, true);
                            }
                            // The replacement bitmap is decoded at holder selectedIndex + 1's
                            // size, like the placeholders in LoadProjectTask.
                            int d = MediaUtils.getImageWidth(selectedIndex + 1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                            int e = MediaUtils.getImageHeight(selectedIndex + 1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                            Glide.with(MainActivity_New_Transform.this).asBitmap().load(resultUri.getPath()).addListener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    // Swaps the thumbnail when the decode finishes, without
                                    // waiting here. The frame code sets thumbnails.get(i) on every
                                    // frame, so the next frame shows it. Returning false keeps
                                    // Glide's own handling.
                                    AppState.thumbnails.set(selectedIndex, resource);
                                    return false;
                                }
                            }).submit(d, e);
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                });
            } else if (resultCode == 204) {
                Exception error = result.getError();
                Toast.makeText(MainActivity_New_Transform.this, "Crop failed", Toast.LENGTH_LONG).show();
            }
        }
        // photos added
        if (requestCode == 256 && resultCode == RESULT_OK) {
            // Rebuilds the strip with no selection and hides the hint now that photos exist.
            thumbnailRow.removeAllViews();
            hintText.setVisibility(View.INVISIBLE);
            for (int i = 0; i < AppState.fileNames.size(); ++i) {
                addThumbnail(thumbnailRow, AppState.fileNames.get(i), i, false);
                int d = MediaUtils.getImageWidth(i + 1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                int e = MediaUtils.getImageHeight(i + 1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
            }
            // Shows the intro screen while the "intro" preference is still false.
            if (!getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("intro", false)) {
                startActivity(new Intent(this, ShowIntroActivity.class));
            }
        }
        if (requestCode == 288) {
            // A successful result reloads the template from scratch, with AppState cleared first.
            // A cancelled one closes the screen.
            if (resultCode == RESULT_OK) {
                String exphoto = StoragePaths.getSourceEffectPath(sourceLink) + "/infor.txt";
                if (FileUtils.fileExists(exphoto)) {
                    AppState.reset();
                    LoadProjectTask loadProjectTask = new LoadProjectTask(sourceLink);
                    loadProjectTask.execute();
                }
            }
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }

    /**
     * Adds a square frame 6% of the screen height wide to the strip, holding a centered image 5%
     * high. A 2000 px screen gives 120 and 100.
     */
    public void addThumbnail(LinearLayout parent, final String path, final int index, boolean isSelected) {
        final RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.centerCrop();

        FrameLayout imageFrame = FileUtils.createFrameLayout(MainActivity_New_Transform.this, 0, 0, (int) (screenHeight * 0.06), (int) (screenHeight * 0.06));
        ImageView imageView = FileUtils.createCenteredImageView(MainActivity_New_Transform.this, 0, 0, (int) (screenHeight * 0.05), (int) (screenHeight * 0.05));
        Glide.with(MainActivity_New_Transform.this).asDrawable().load(path).apply(requestOptions).into(imageView);
        imageFrame.addView(imageView);
        parent.addView(imageFrame);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The crop aspect comes from holder index + 1, so the cropped photo matches its
                // slot. The result returns under requestCode 203 and lands at selectedIndex.
                selectedIndex = index;
                int aspectX = MediaUtils.getImageWidth(index + 1, StoragePaths.getSourceEffectPath(sourceLink) + "/infor.txt");
                int aspectY = MediaUtils.getImageHeight(index + 1, StoragePaths.getSourceEffectPath(sourceLink) + "/infor.txt");
                Uri imageUri = Uri.fromFile(new File(path));
                CropImage.ActivityBuilder c = MediaUtils.createCropOptions(imageUri);
                c.setAspectRatio(aspectX, aspectY);
                c.start(MainActivity_New_Transform.this);
            }
        });
        // The selected thumbnail gets a transparent card with a red stroke 0.4% of the screen
        // height thick. On a 1080 px screen the card is 218.25 * 0.65 = 141 px square.
        if (isSelected) {

            MaterialCardView cardView = new MaterialCardView(MainActivity_New_Transform.this);
            int size = (int) (screenWidth * 0.97 * 150.0 / 720.0 * 0.65);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
            layoutParams.gravity = Gravity.CENTER;
            cardView.setLayoutParams(layoutParams);
            cardView.setCardBackgroundColor(Color.TRANSPARENT);
            cardView.setStrokeColor(Color.RED);
            cardView.setStrokeWidth((int) (screenHeight * 0.004));
            imageFrame.addView(cardView);
        }
    }

    /**
     * Renders the playable video whenever the surface appears. The default branch muxes
     * AppState.musicPath; the other muxes newMusicPath after a music pick. Both end by clearing
     * musicChanged.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        surface = new Surface(surfaceTexture);
        ArrayList<String[]> commands = new ArrayList<>();
        // Puts a fresh previewImage in place before layoutPhotos adds the photo views, overlay and
        // its own previewImage.
        resetPreview();
        if (!musicChanged) {
            deleteRecursive(new File(StoragePaths.getOutTempVideoDir()));
            layoutPhotos();
            String source = StoragePaths.getVideoTemplatePath();
            String outFinal = StoragePaths.getOutTempVideoPath("add_audio.mp4");

            String tmp = StoragePaths.getOutTempVideoPath("tri,_audio.mp4");
            String musicPath = AppState.musicPath;
            // When the stored music is missing, falls back to the template's sound. Otherwise the
            // file name, cut to 21 characters, is shown.
            if (!FileUtils.fileExists(musicPath)) {
                musicPath = StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme);
                AppState.musicPath = musicPath;
            } else {
                File file = new File(musicPath);
                String name = file.getName();
                if (name.length() > 20) {
                    name = name.substring(0, 19) + "..";
                }
                replaceMusicText.setText(name);
            }
            // The trim command is split on single spaces, so its paths may not contain spaces.
            String inputCommand = "-ss 0 -i " + source + " -to " + AppState.templateDurationMs / 1000F + " -c copy " + tmp;
            // With "-ss 0", "-to" marks the end time, so 15000 ms gives "-to 15.0", the same cut
            // as "-t" in the other branch.
            String[] trimCommand = inputCommand.split(" ");
            String[] muxCommand1 = {"-i", tmp, "-i", musicPath, "-codec", "copy", "-shortest", "-s",
                    AppState.templateWidth + "x" + AppState.templateHeight, outFinal};
            commands.add(trimCommand);
            commands.add(muxCommand1);
            if (!isFinishing()) {
                MediaUtils.showProgressDialog(MainActivity_New_Transform.this, "Creating..", false).show();
            }
            executeCommands(commands, 0, outFinal);
        } else {
            // Mirrors the requestCode 304 path. It covers a music pick that arrived while no
            // surface existed.
            ArrayList<String[]> commands1 = new ArrayList<>();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            deleteIcon.setVisibility(View.VISIBLE);
            String outFinal = StoragePaths.getOutTempVideoPath("new_audio.mp4");
            deleteRecursive(new File(StoragePaths.getOutTempVideoDir()));
            layoutPhotos();
            String source = StoragePaths.getVideoTemplatePath();
            String tmp = StoragePaths.getOutTempVideoPath("trim_audio.mp4");
            musicChanged = true;
            AppState.musicPath = newMusicPath;
            if (!FileUtils.fileExists(AppState.musicPath)) {
                newMusicPath = StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme);
                AppState.musicPath = newMusicPath;
            } else {
                File file = new File(newMusicPath);

                String name = file.getName();
                if (name.length() > 20) {
                    name = name.substring(0, 19) + "..";
                }
                replaceMusicText.setText(name);
            }
            String inputCommand = "-ss 0:0:0 -i " + source + " -t " + AppState.templateDurationMs / 1000F + " -c copy " + tmp;
            String[] muxCommand = {"-i", tmp, "-i", newMusicPath
                    , "-codec", "copy", "-shortest", "-s"
                    , "" + AppState.templateWidth + "x" + AppState.templateHeight, outFinal};
            String[] trimCommand = inputCommand.split(" ");
            commands1.add(trimCommand);
            commands1.add(muxCommand);
            if (!isFinishing()) {
                MediaUtils.showProgressDialog(MainActivity_New_Transform.this, "Creating..", false).show();
            }
            executeCommands(commands1, 0, outFinal);
        }
        // Cleared in both branches, so a surface recreated later falls back to AppState.musicPath,
        // which this branch has set to the new track.
        musicChanged = false;

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    /**
     * Detaches and releases the surface. Returning true lets the TextureView release its
     * SurfaceTexture. A later available callback renders again.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    /**
     * Called for each new video frame. It runs only while the player is playing and playing is
     * set, and it maps the position to a keyframe for every photo.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        Log.d("xx", "load");
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            if (playing) {
                // Position in milliseconds. 2500 ms gives frame 2500 * 30 / 1000 = 75 on the next
                // line.
                long time = mediaPlayer.getCurrentPosition();

                // effect frame index, the effect runs at 30 frames per second
                int c = (int) ((time * 30L) / 1000L);
                int w = 0;
                int h = 0;
                float imageWidth = 0;
                float imageRatio = 0;
                float x = 0;
                float y = 0;

                // Only frames 0 to keyFrameCount - 1 have keyframe data, since keyFrameCount holds the
                // keyframe count read from infor.txt. Past the last keyframe the photos and
                // overlay keep their last state.
                if (c >= 0 && c < AppState.keyFrameCount) {
                    if (playing) {
                        // Each photo is handled in its own try. A missing keyframe list or frame
                        // skips that photo for this frame only.
                        for (int i = 0; i < photoViews.size(); i++) {
                            try {
                                ArrayList<FloatRect> rectCache = (ArrayList<FloatRect>) AppState.cachedObjects.get(i);
                                FloatRect objectRect = rectCache.get(c);
                                float t = objectRect.left;
                                float t1 = objectRect.top;
                                // Keyframe centers are in video pixels. Dividing by templateWidth
                                // (video width) and templateHeight (video height) gives a 0..1
                                // position, which is then scaled to the preview size w by h.
                                float l = t / AppState.templateWidth;
                                float u = t1 / AppState.templateHeight;
                                // bottom is the rotation in degrees and right the zoom percentage.
                                // The offsets feed setRotationX (offsetX) and setRotationY
                                // (offsetY) when creating is set.
                                float a = objectRect.bottom;
                                float zk = objectRect.right;
                                y = objectRect.offsetX;
                                x = objectRect.offsetY;
                                float al = objectRect.id;

                                // Holder size is read from infor.txt again on every frame. Its
                                // ratio sets the photo's height.
                                imageWidth = MediaUtils.getImageWidth(i + 1, StoragePaths.getSourceEffectPath(sourceLink) + "/infor.txt");
                                imageRatio = imageWidth / MediaUtils.getImageHeight(i + 1, StoragePaths.getSourceEffectPath(sourceLink) + "/infor.txt");

                                // Same preview size as the card: 96% of the width for landscape,
                                // 60% for portrait, with height equal to width divided by the
                                // ratio.
                                float wRatio = (float) AppState.templateWidth / AppState.templateHeight;
                                if (wRatio >= 1) {
                                    w = (int) (screenWidth * 0.96);
                                    h = (int) (screenWidth * 0.96 / wRatio);
                                } else {
                                    w = (int) (screenWidth * 0.6);
                                    h = (int) (screenWidth * 0.6 / wRatio);
                                }

                                // All four branches compute the same thing. With w 1036,
                                // imageWidth 720 and templateWidth 1920, the width is 388; a ratio
                                // of 1.5 gives a height of 258.
                                if (w < h) {
                                    if (imageRatio <= 1) {
                                        videoWidth = (int) (w * imageWidth / AppState.templateWidth);
                                        videoHeight = (int) (videoWidth / imageRatio);
                                    } else {
                                        videoWidth = (int) (w * imageWidth / AppState.templateWidth);
                                        videoHeight = (int) (videoWidth / imageRatio);
                                    }
                                } else {
                                    if (imageRatio >= 1) {
                                        videoWidth = (int) (w * imageWidth / AppState.templateWidth);
                                        videoHeight = (int) (videoWidth / imageRatio);
                                    } else {
                                        videoWidth = (int) (w * imageWidth / AppState.templateWidth);
                                        videoHeight = (int) (videoWidth / imageRatio);
                                    }
                                }

                                // Both branches build the same params: size scaled by zk/100, and
                                // the margins put the photo's center at w*l, h*u. At 100% zoom,
                                // 388 wide and l 0.5 with w 1036, the left margin is 518 - 194 =
                                // 324.
                                if (AppState.templateWidth > AppState.templateHeight) {
                                    overlayLayoutParams = new FrameLayout.LayoutParams((int) (videoWidth * zk / 100), (int) (videoHeight * zk / 100));
                                    overlayLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                                    overlayLayoutParams.leftMargin = (int) (w * l - (int) (videoWidth * zk / 100) / 2);
                                    overlayLayoutParams.topMargin = (int) (h * u - (int) (videoHeight * zk / 100) / 2);

                                    photoViews.get(i).setRotation(a);
                                    photoViews.get(i).setLayoutParams(overlayLayoutParams);
                                    // Clearing first and then setting the current thumbnail picks
                                    // up a bitmap replaced by the crop result.
                                    photoViews.get(i).setImageBitmap(null);
                                    photoViews.get(i).setImageBitmap(AppState.thumbnails.get(i));
                                    // The id value is an alpha percentage, so 80 gives 0.8. A
                                    // value of -1 leaves the alpha unchanged.
                                    if (al != -1) photoViews.get(i).setAlpha((float) al / 100);
                                } else {
                                    overlayLayoutParams = new FrameLayout.LayoutParams((int) (videoWidth * zk / 100), (int) (videoHeight * zk / 100));
                                    overlayLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                                    overlayLayoutParams.leftMargin = (int) (w * l - (int) (videoWidth * zk / 100) / 2);
                                    overlayLayoutParams.topMargin = (int) (h * u - (int) (videoHeight * zk / 100) / 2);

                                    photoViews.get(i).setRotation(a);
                                    photoViews.get(i).setLayoutParams(overlayLayoutParams);
                                    photoViews.get(i).setImageBitmap(null);
                                    photoViews.get(i).setImageBitmap(AppState.thumbnails.get(i));
                                    if (al != -1) photoViews.get(i).setAlpha((float) al / 100);
                                }
                                // The mask frame covers the whole preview, so the photo's margins
                                // are measured from the preview's top-left corner.
                                maskViews.get(i).setLayoutParams(new FrameLayout.LayoutParams(w, h));

                                // Mask per holder per frame, mask{i+1}/d{c}.png. When the file is
                                // missing, the previous frame's mask stays on.
                                String mask = StoragePaths.getSourceEffectPath(sourceLink) + "/mask" + (i + 1) + "/d" + c + ".png";

                                if (FileUtils.fileExists(mask)) {
                                    BitmapFactory.Options options23 = new BitmapFactory.Options();
                                    options23.inMutable = true;
                                    maskViews.get(i).setMask(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(StoragePaths.getSourceEffectPath(sourceLink) + "/mask" + (i + 1) + "/d" + c + ".png", options23)));
                                }
                                // Offsets turn into 3D tilts only when infor.txt's flag set
                                // creating.
                                if (AppState.creating) {
                                    photoViews.get(i).setRotationX(y);
                                    photoViews.get(i).setRotationY(x);
                                }
                            } catch (Exception e2) {
                            }
                        }
                        try {
                            // The static overlay bitmap is assigned again on every frame whenever
                            // both the view and the bitmap exist.
                            if (overlayImage != null && overlayBitmap != null)
                                overlayImage.setImageBitmap(overlayBitmap);
                            // The frame image is tried as PNG first, then as JPG. With neither
                            // file present, previewImage keeps the last frame shown.
                            String pngFile = StoragePaths.getSourceEffectPath(sourceLink) + "/data/d" + c + ".png";
                            if (FileUtils.fileExists(pngFile)) {

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                currentBitmap = BitmapFactory.decodeFile(StoragePaths.getSourceEffectPath(sourceLink) + "/data/d" + c + ".png", options);
                                if (previewImage != null) {

                                    previewImage.setImageBitmap(null);
                                    previewImage.destroyDrawingCache();
                                    previewImage.setImageBitmap(currentBitmap);
                                }
                            } else {

                                String jpgFile = StoragePaths.getSourceEffectPath(sourceLink) + "/data/d" + c + ".jpg";
                                if (FileUtils.fileExists(jpgFile)) {

                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    currentBitmap = BitmapFactory.decodeFile(StoragePaths.getSourceEffectPath(sourceLink) + "/data/d" + c + ".jpg", options);
                                    if (previewImage != null) {

                                        previewImage.setImageBitmap(null);
                                        previewImage.destroyDrawingCache();
                                        previewImage.setImageBitmap(currentBitmap);
                                    }
                                }
                            }
                        } catch (Exception e2) {
                        }
                    }
                }
            }

        }
    }

}
