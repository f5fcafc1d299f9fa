/*
 * Builds the editing screen for a body-tracking video template. It loads a template's metadata and
 * per-frame motion data, shows a live preview, and lets the user pick photos, crop the first one
 * and swap the music. onCreate lays out the views and starts LoadProjectTask, which fills AppState
 * in the background; its onPostExecute creates the player and a TextureView. The TextureView's
 * surface callback runs a two-step ffmpeg job through executeCommands: it trims the background
 * video, muxes in the music, then plays the result in a loop. While the video plays, each frame
 * update reads the playback position, picks the matching key frame, moves, scales, rotates and
 * masks each body image over the video, then swaps in that frame's picture. AppState is the store
 * shared by the task, the activity results and the frame callback, so metadata must be loaded
 * before the preview is built.
 */
package com.video.mvbitmagic.templates.echo_body;
import com.bumptech.glide.load.Key;

import app.common.FileChecker;
import com.theartofdev.edmodo.cropper.CropImage;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.card.MaterialCardView;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;
import com.video.mvbitmagic.templates.ShowIntroActivity;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.signature.EmptySignature;
import app.media.util.MediaUtils;
import app.storage.StoragePaths;
import app.storage.FileUtils;
import app.ads2.FloatRect;
import app.ads2.AppState;
import app.echo.listeners.MainPreparedListener;
import app.echo.listeners.MusicPickClickListener;
import app.echo.listeners.ReplaceMusicClickListener;
import app.echo.listeners.OpenGalleryClickListener;
import app.echo.listeners.OpenGalleryButtonListener;
import app.echo.listeners.StartEncodeClickListener;
import app.echo.listeners.NoOpClickListener;
import app.echo.listeners.CloseMainClickListener;
import app.echo.listeners.PlaybackCompletionListener;
import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MainActivity_Echo_Body extends Activity implements TextureView.SurfaceTextureListener {

    /**
     * Screen size in pixels, read from the default display in onCreate. Every layout size below is
     * a fraction of these values, so they must be set before any view is built. Being static, they
     * hold whatever the most recent onCreate wrote.
     */
    public static int screenWidth;
    public static final Queue<Callable<Object>> taskQueue = new ConcurrentLinkedQueue<Callable<Object>>();
    public static final Handler mainHandler = new Handler();
    public static int screenHeight = 0;
    /**
     * Static, so it outlives a single instance. onPause sets it, and onResume uses it to decide
     * whether to rebuild the preview and restart playback from the start.
     */
    public static boolean isPaused = false;
    public String projectPath;
    public String musicName;
    public TextView musicNameView;
    public TextView photoCountView;
    public FrameLayout.LayoutParams imageParams;
    public ScrollView scrollView;
    /**
     * Size of a body image before its per-frame scale percent is applied. It is recomputed for
     * every body on every frame update, so between frames it holds only the last body's values.
     */
    public int scaledWidth;
    public int scaledHeight;
    public ImageView overlayView;
    /**
     * Wraps the TextureView's SurfaceTexture and is null until onSurfaceTextureAvailable, and
     * again after onSurfaceTextureDestroyed. executeCommands attaches the player only when this is
     * set, and the music-replace result rebuilds the video at once only when it is set.
     */
    public Surface surface;
    public TextureView textureView;
    public ImageView previewView;
    public FrameLayout previewContainer;
    public FrameLayout cardContent;
    /**
     * Last decoded per-frame picture, replaced on each drawn frame that has a data/d<frame> image.
     */
    public Bitmap overlayBitmap;
    /**
     * Full-size static picture that LoadProjectTask loads when the effect is marked as a static
     * image; it is shown in overlayView on each drawn frame.
     */
    public Bitmap backgroundBitmap;
    public CardView cardView;
    public boolean pendingRefresh;
    /**
     * Height in pixels of the preview card, computed in onCreate. The photo, music and create rows
     * are placed at fixed offsets below it.
     */
    public int rowHeight;
    public ImageView deleteButton;
    public FrameLayout footerContainer;
    public LinearLayout thumbnailRow;
    public FrameLayout makingContainer;
    public FrameLayout headerContainer;
    public LinearLayout contentLayout;
    public FrameLayout contentFrame;
    public FrameLayout musicRow;
    public FrameLayout rootLayout;
    public FrameLayout toolbar;
    public FrameLayout pictureRow;
    /**
     * Path of the video last handed to the player, set only after every command in the list has
     * succeeded.
     */
    public String outputPath;
    /**
     * Music file chosen in the "new_music" result. When that file is missing on disk, the theme's
     * own sound path replaces it before use.
     */
    public String newMusicPath;
    public MediaPlayer player;
    /**
     * Gate for the per-frame layout in onSurfaceTextureUpdated. It is cleared when a new video is
     * loaded or the activity pauses, and set on resume.
     */
    public boolean isPlaying = false;
    /**
     * Set when new music arrives. If no surface exists yet, onSurfaceTextureAvailable sees this
     * flag, runs the replace path instead of the default one, then clears it.
     */
    public boolean replacingMusic = false;
    /**
     * Body image views and their mask frames, kept as parallel lists: index i in both lists, and
     * in AppState.cachedObjects, belongs to body i + 1.
     */
    public ArrayList<ImageView> thumbnails = new ArrayList<>();
    public ArrayList<MaskableFrameLayout> maskViews = new ArrayList<>();

    public MainActivity_Echo_Body() {
        Priority defaultPriority = Priority.NORMAL;
        Key defaultKey = EmptySignature.obtain();
        Key secondKey = EmptySignature.obtain();
        new Options();
        Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Deletes a file or a whole directory tree depth first and returns whether every delete
     * succeeded. It stops at the first child that cannot be removed, leaving the rest in place and
     * returning false. If anything throws, for example when list() returns null for an unreadable
     * directory, it still tries to delete this entry and reports false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        try {
            if (fileOrDirectory.isDirectory())
                for (String child : fileOrDirectory.list())
                    if (!deleteRecursive(new File(fileOrDirectory, child)))
                        return false;

            // Reached only after all children were removed, so a directory is empty by now and
            // delete() can succeed.
            return fileOrDirectory.delete();
        } catch (Exception d) {
            fileOrDirectory.delete();
            return false;
        }
    }

    /**
     * Adds one photo thumbnail to the given row: an image 5% of screen height, centered in a frame
     * 6% of screen height and loaded by Glide with center crop and full disk caching. On a
     * 2000-pixel-tall screen that is a 100-pixel image in a 120-pixel frame. When isSelected is
     * true, a transparent MaterialCardView with a red stroke 0.4% of screen height wide (8 pixels
     * here) marks the frame.
     */
    public void addThumbnail(LinearLayout container, String path, boolean isSelected) {
        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.centerCrop();
        int frameSize = (int) (screenHeight * 0.06);
        FrameLayout frame = FileUtils.createFrameLayout(this, 0, 0, frameSize, frameSize);
        int imageSize = (int) (screenHeight * 0.05);
        ImageView iv = FileUtils.createCenteredImageView(this, 0, 0, imageSize, imageSize);
        Glide.with(this).asDrawable().load(path).apply(requestOptions).into(iv);
        frame.addView(iv);
        container.addView(frame);
        iv.setOnClickListener(new NoOpClickListener(this));
        // The card is added after the image, so its stroke draws on top of the picture.
        if (isSelected) {
            MaterialCardView cardView = new MaterialCardView(this);
            int cardSize = (int) FileChecker.scaleSize(screenWidth, 0.97, 150.0, 720.0, 0.65);
            FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(cardSize, cardSize);
            cardParams.gravity = 17;
            cardView.setLayoutParams(cardParams);
            cardView.setCardBackgroundColor(Color.TRANSPARENT);
            cardView.setStrokeColor(Color.RED);
            cardView.setStrokeWidth((int) (screenHeight * 0.004));
            frame.addView(cardView);
        }
    }

    // Runs the ffmpeg commands one after another, then plays the result
    public void executeCommands(final ArrayList<String[]> cmds, int idx, final String outName) {
        // idx is the position of the command to run now, and next is where the chain continues.
        // With two commands, idx 0 runs the trim, and its success calls back with idx 1 to run the
        // merge. After the merge, next equals the list size, so playback starts.
        final int next = idx + 1;
        FFmpeg.executeAsync(cmds.get(next - 1), new ExecuteCallback() {
            @Override
            public void apply(long executionId, int rc) {
                // Any non-zero return code ends the chain: both dialogs close, a toast is shown
                // and the activity finishes, so later commands never run.
                if (rc != 0) {
                    MediaUtils.dismissLoadingDialog();
                    MediaUtils.dismissProgressDialog();
                    Toast.makeText(MainActivity_Echo_Body.this, "Fail create video", Toast.LENGTH_LONG).show();
                    finish();
                } else if (next >= cmds.size()) {
                    // Last command succeeded: the dialogs opened by onCreate or the music-replace
                    // paths are closed, the output path is stored and the video is loaded into the
                    // player.
                    MediaUtils.dismissProgressDialog();
                    MediaUtils.dismissLoadingDialog();
                    outputPath = outName;
                    boolean isCreating = AppState.creating;
                    // The player is set up only when a surface exists. This relies on
                    // onPostExecute having already created player, which happens before the
                    // TextureView can deliver its surface. prepare() runs synchronously here, and
                    // any exception from the setup is dropped, leaving the preview without video.
                    if ((surface != null)) {
                        try {
                            // Clearing isPlaying stops onSurfaceTextureUpdated from moving the
                            // bodies until playback is marked as running again.
                            isPlaying = false;
                            player.reset();
                            player.setSurface(surface);
                            player.setDataSource(outName);
                            player.prepare();
                            player.setAudioStreamType(3);
                            player.setOnCompletionListener(new PlaybackCompletionListener(MainActivity_Echo_Body.this));
                            player.setLooping(true);
                            player.setOnPreparedListener(new MainPreparedListener(MainActivity_Echo_Body.this));
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }
                } else {
                    executeCommands(cmds, next, outName);
                }
            }
        });
    }

    /**
     * Creates one masked body view for each body in AppState.bodyCount, then adds the overlay and
     * frame-picture views on top, all inside previewContainer. Each body is an ImageView inside a
     * MaskableFrameLayout using DST_IN, so only the parts of the body picture under opaque mask
     * pixels show. Body views start at 0 x 0 and get their real size and position from
     * onSurfaceTextureUpdated. New entries are appended to thumbnails and maskViews without
     * clearing them, so both lists grow by bodyCount on every call.
     */
    public void buildPreviewViews() {
        for (int index = 0; index < AppState.bodyCount; index++) {
            ImageView bodyImage = new ImageView(this);
            FrameLayout.LayoutParams bodyParams = new FrameLayout.LayoutParams(0, 0);
            bodyParams.gravity = 17;
            bodyImage.setLayoutParams(bodyParams);
            // Every body starts with the first loaded picture; when none is loaded yet, the view
            // stays empty.
            if (AppState.thumbnails.size() > 0) {
                bodyImage.setImageBitmap(AppState.thumbnails.get(0));
            }
            FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(0, 0);
            maskParams.gravity = 17;
            MaskableFrameLayout maskFrame = new MaskableFrameLayout(this);
            maskFrame.setLayoutParams(maskParams);
            maskFrame.setPorterDuffXferMode(PorterDuff.Mode.DST_IN);
            maskFrame.addView(bodyImage);
            previewContainer.addView(maskFrame);
            thumbnails.add(bodyImage);
            maskViews.add(maskFrame);
        }
        previewView = new ImageView(this);
        // AppState.templateWidth and templateHeight hold the video width and height parsed in
        // LoadProjectTask, so they must be loaded before this runs. A portrait video (ratio below
        // 1) gets a box 60% of the screen width; square or landscape gets 96%. For 720 x 1280
        // video on a 1080-wide screen, the box is 648 x 1152.
        float aspectRatio = (float) AppState.templateWidth / AppState.templateHeight;
        // Holds 1 for landscape, 0 for square and -1 for portrait; only the negative case picks
        // the narrower box.
        int orientation = aspectRatio > 1.0f ? 1 : (aspectRatio == 1.0f ? 0 : -1);
        if (orientation < 0) {
            FrameLayout.LayoutParams previewParams = new FrameLayout.LayoutParams(
                    (int) (screenWidth * 0.6),
                    (int) (screenWidth * 0.6 / aspectRatio));
            previewParams.gravity = 17;
            previewView.setLayoutParams(previewParams);
        } else {
            FrameLayout.LayoutParams previewParams = new FrameLayout.LayoutParams(
                    (int) (screenWidth * 0.96),
                    (int) (screenWidth * 0.96 / aspectRatio));
            previewParams.gravity = 17;
            previewView.setLayoutParams(previewParams);
        }
        // The overlay view is created only when the effect's infor.txt marks a static image. It is
        // added before previewView, so the per-frame picture draws over it.
        if (MediaUtils.isStaticImage(StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt")) {
            overlayView = new ImageView(this);
            if (orientation < 0) {
                FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(
                        (int) (screenWidth * 0.6),
                        (int) (screenWidth * 0.6 / aspectRatio));
                overlayParams.gravity = 17;
                overlayView.setLayoutParams(overlayParams);
            } else {
                FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(
                        (int) (screenWidth * 0.96),
                        (int) (screenWidth * 0.96 / aspectRatio));
                overlayParams.gravity = 17;
                overlayView.setLayoutParams(overlayParams);
            }
            previewContainer.addView(overlayView);
        }
        // Added last, so the per-frame picture is the topmost child of previewContainer.
        previewContainer.addView(previewView);
    }

    /**
     * Replaces previewView with a fresh, empty ImageView sized to the same box as in
     * buildPreviewViews and appended as the last child, so it stays above the bodies. For 1280 x
     * 720 video on a 1080-wide screen the box is 1036 x 583. Any picture shown before is dropped
     * until the next frame update sets one.
     */
    public void rebuildPreview() {
        previewContainer.removeView(previewView);
        previewView = new ImageView(this);
        float aspectRatio = (float) AppState.templateWidth / AppState.templateHeight;
        if (aspectRatio < 1.0f) {
            FrameLayout.LayoutParams previewParams = new FrameLayout.LayoutParams(
                    (int) (screenWidth * 0.6),
                    (int) (screenWidth * 0.6 / aspectRatio));
            previewParams.gravity = 17;
            previewView.setLayoutParams(previewParams);
        } else {
            FrameLayout.LayoutParams previewParams = new FrameLayout.LayoutParams(
                    (int) (screenWidth * 0.96),
                    (int) (screenWidth * 0.96 / aspectRatio));
            previewParams.gravity = 17;
            previewView.setLayoutParams(previewParams);
        }
        previewContainer.addView(previewView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result that carries a new music file in the "new_music" extra and its display name in
        // "name_music". Names over 20 characters are shortened with FileChecker.truncate before
        // display.
        if ((requestCode == 304) && (resultCode == RESULT_OK)) {
            newMusicPath = data.getStringExtra("new_music");
            String musicName = data.getStringExtra("name_music");
            if (musicName.length() > 20) {
                musicName = FileChecker.truncate(musicName, 0, 19, new StringBuilder(), "..");
            }
            musicNameView.setText(musicName);
            // Set before the surface check. Without a surface the work is deferred, and
            // onSurfaceTextureAvailable later sees this flag and runs the same rebuild.
            replacingMusic = true;
            // With a surface ready, the preview video is rebuilt at once: playback stops, the
            // delete button appears, the preview views are recreated, and the temp video folder is
            // emptied before the new files are written.
            if (surface != null) {
                if ((player != null)) {
                    player.stop();
                }
                deleteButton.setVisibility(View.VISIBLE);
                rebuildPreview();
                String output = StoragePaths.getOutTempVideoPath("new_audio.mp4");
                File dir = new File(StoragePaths.getOutTempVideoDir());
                deleteRecursive(dir);
                buildPreviewViews();
                StringBuilder builder = new StringBuilder();
                String inputFile = FileChecker.themePath(projectPath, builder, "/video_background.mp4");
                String tempAudio = StoragePaths.getOutTempVideoPath("trim_audio.mp4");
                replacingMusic = true;
                // The assignment stores the picked path in AppState.musicPath before the check. If
                // that file does not exist, both fields fall back to the theme's own sound.
                if (!FileUtils.fileExists(AppState.musicPath = newMusicPath)) {
                    AppState.musicPath = newMusicPath = StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme);
                } else {
                    String shownName = (musicName.length() > 20) ? FileChecker.truncate(musicName, 0, 19, new StringBuilder(), "..") : musicName;
                    musicNameView.setText(shownName);
                }
                // templateDurationMs is divided by 1000 for -t, so 15000 becomes "15.0". The string is
                // split on spaces, so inputFile and tempAudio must contain none.
                String trimCmd = FileChecker.buildCommand("-ss 0:0:0 -i ", inputFile, " -t ")
                        .append(AppState.templateDurationMs / 1000.0f)
                        .append(" -c copy ")
                        .append(tempAudio)
                        .toString();
                int videoWidth = AppState.templateWidth;
                int videoHeight = AppState.templateHeight;
                // Second step: combines the trimmed video with the new music by stream copy and
                // passes the template size with -s. The -shortest option ends the output at the
                // shorter input.
                String[] mergeCmdArray = {"-i", tempAudio, "-i", newMusicPath, "-codec", "copy", "-shortest", "-s",
                        videoWidth + "x" + videoHeight, output};
                String[] trimCmdArray = trimCmd.split(" ");

                ArrayList<String[]> cmdList = new ArrayList<>();
                // Order matters: the merge reads tempAudio, which exists only after the trim has
                // run.
                cmdList.add(trimCmdArray);
                cmdList.add(mergeCmdArray);
                // The progress dialog is shown only while the activity is not finishing;
                // executeCommands closes it on success or failure.
                if (!isFinishing()) {
                    MediaUtils.showProgressDialog(this, "Creating..", false).show();
                }
                executeCommands(cmdList, 0, output);
            }
        }
        // Crop result. On success, the cropped file replaces the first picked photo, and the
        // thumbnail row is rebuilt with the first entry highlighted. The cropped picture is then
        // decoded in the background at body 1's size from infor.txt and stored as
        // AppState.thumbnails entry 0 once ready.
        if (requestCode == 203) {
            final CropImage.ActivityResult cropResult = MediaUtils.getCropResult(data);
            if ((resultCode == RESULT_OK)) {
                final Uri uri = cropResult.getUri();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            thumbnailRow.removeAllViews();
                            photoCountView.setVisibility(View.INVISIBLE);

                            // Throws when no photo has been picked yet; the catch below then
                            // leaves the row cleared and the prompt hidden.
                            AppState.fileNames.set(0, uri.getPath());

                            for (int i = 0; i < AppState.fileNames.size(); i++) {
                                if (i != 0) {
                                    addThumbnail(thumbnailRow, AppState.fileNames.get(i), false);
                                } else {
                                    addThumbnail(thumbnailRow, AppState.fileNames.get(i), true);
                                }
                            }

                            int param1 = MediaUtils.getImageWidth(1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                            String sourcePath = StoragePaths.getSourceEffectPath(AppState.selectedTheme);
                            Glide.with(MainActivity_Echo_Body.this).asBitmap().load(uri.getPath()).addListener(new RequestListener() {
                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                    // Runs when Glide finishes decoding; returning false lets
                                    // Glide complete the request normally.
                                    AppState.thumbnails.set(0, (Bitmap) resource);
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                    return false;
                                }
                            }).submit(param1, MediaUtils.getImageHeight(1, sourcePath + "/infor.txt"));
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                });

            } else if (resultCode == 204) {
                // For the crop library's error result, the exception is read from getError().
                Exception error = cropResult.getError();
            }
        }

        // Photo selection result. The row is rebuilt with every picked file and no highlight, and
        // each body view is given the first loaded picture.
        if ((requestCode == 256) && (resultCode == RESULT_OK)) {
            thumbnailRow.removeAllViews();
            photoCountView.setVisibility(View.INVISIBLE);

            for (int i = 0; i < AppState.fileNames.size(); i++) {
                addThumbnail(thumbnailRow, AppState.fileNames.get(i), false);
                int param1 = MediaUtils.getImageWidth(i + 1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                int param2 = MediaUtils.getImageHeight(i + 1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
            }
            // Indexes thumbnails by body number, so buildPreviewViews must already have created
            // one view per body; otherwise get throws.
            for (int index = 0; index < AppState.bodyCount; index++) {
                if (AppState.thumbnails.size() > 0) {
                    thumbnails.get(index).setImageBitmap(AppState.thumbnails.get(0));
                }
            }
            // The intro screen opens on each such result while the "intro" preference is not true;
            // this code only reads that flag.
            SharedPreferences pre = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            boolean check = pre.getBoolean("intro", false);
            if (!check) {
                startActivity(new Intent(MainActivity_Echo_Body.this, ShowIntroActivity.class));
            }

        }
        // Result that reloads the project. With a readable theme infor.txt, the shared state is
        // reset and LoadProjectTask rebuilds it; a cancelled result closes this screen.
        if (requestCode == 288) {
            if (resultCode == RESULT_OK) {
                StringBuilder param1 = new StringBuilder();
                boolean exists = FileChecker.themeFileExists(projectPath, param1, "/infor.txt");
                if (exists) {
                    AppState.reset();

                    new LoadProjectTask(projectPath).execute();
                }

            }
            if (resultCode == RESULT_CANCELED) finish();
        }
    }

    /**
     * Builds the whole layout from screen fractions, then reads the "source_link" extra as the
     * template folder. If that folder has an infor.txt, AppState is reset, a loading dialog is
     * shown and LoadProjectTask starts; otherwise the activity finishes at once. The dialog stays
     * up until executeCommands closes it after the first video is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window styling is in a try block, so a failure there leaves the screen unstyled instead
        // of stopping creation.
        try {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
            window.setNavigationBarColor(Color.parseColor("#6f6f6f"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_main);
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        rootLayout = (FrameLayout) findViewById(R.id.layoutRoot);
        rootLayout.setBackgroundColor(Color.WHITE);
        // First scroll container, 99.5% of screen height and pinned to the top; its vertical
        // content layout gets headerContainer.
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                screenWidth,
                screenHeight - (int) (screenHeight * 0.005));
        contentParams.gravity = 48;
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(contentParams);
        rootLayout.addView(scrollView);
        contentLayout = new LinearLayout(this);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, -2));
        scrollView.addView(contentLayout);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(screenWidth, -2);
        new FrameLayout.LayoutParams(screenWidth, -2).gravity = 48;
        contentFrame = new FrameLayout(this);
        headerContainer = new FrameLayout(this);
        contentFrame.setLayoutParams(headerParams);
        headerContainer.setLayoutParams(headerParams);
        contentLayout.addView(headerContainer);
        RequestOptions headerOptions = FileChecker.addViewAndCreateOptions(contentLayout, contentFrame);
        Priority priority = Priority.HIGH;
        headerOptions.priority(priority);
        // Top toolbar, 5% of screen height, added after the first scroll view so it draws above
        // it; it holds the back button.
        toolbar = FileUtils.createFrameLayout(this, 0, 0, screenWidth, (int) (screenHeight * 0.05));
        rootLayout.addView(toolbar);
        toolbar.setBackgroundColor(Color.WHITE);
        int backButtonSize = (int) (screenHeight * 0.027);
        ImageView backButton = FileUtils.createImageView(this, (int) (screenWidth * 0.04), (int) (screenHeight * 0.0), backButtonSize, backButtonSize);
        String appUri = "file:///android_asset/icon/icon_back_dark.png";
        FileChecker.loadAsset(appUri, Glide.with(this), headerOptions, backButton);
        toolbar.addView(backButton);
        backButton.setOnClickListener(new CloseMainClickListener(this));
        TextView titleTextView = new TextView(this);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(-2, -2);
        titleParams.gravity = 49;
        int margin = (int) (screenHeight * 0.01);
        titleParams.topMargin = margin;
        FileChecker.styleText(titleTextView, titleParams, 2, 12.0f, 0);
        titleTextView.setTextColor(Color.parseColor("#808080"));
        titleTextView.setText("Music by");
        TextView musicTextView = new TextView(this);
        FrameLayout.LayoutParams musicParams = new FrameLayout.LayoutParams(-2, -2);
        musicParams.gravity = 81;
        int bottomMargin = (int) (screenHeight * 0.01);
        musicParams.bottomMargin = bottomMargin;
        musicTextView.setLayoutParams(musicParams);
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel < 23) {
            musicTextView.setTextAppearance(this, android.R.style.TextAppearance_Small);
        } else {
            musicTextView.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        musicTextView.setTypeface(musicTextView.getTypeface(), Typeface.BOLD);
        musicTextView.setTextColor(Color.parseColor("#282828"));
        musicName = getIntent().getStringExtra("music");
        // A missing or empty "music" extra shows a fixed title instead.
        if (musicName == null || musicName.equals("")) {
            musicTextView.setText("Magic Slideshow");
        } else {
            musicTextView.setText(musicName);
        }
        // Second scroll container, starting below the 5% toolbar. The fields scrollView,
        // contentLayout and contentFrame are reassigned here, so all later code works with this
        // second set while the first set stays attached to rootLayout.
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(
                screenWidth,
                (int) (screenHeight - screenHeight * 0.05));
        scrollParams.topMargin = (int) (screenHeight * 0.05);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(scrollParams);
        rootLayout.addView(scrollView);
        contentLayout = new LinearLayout(this);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, -2));
        scrollView.addView(contentLayout);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams footerParams = new FrameLayout.LayoutParams(screenWidth, -2);
        new FrameLayout.LayoutParams(screenWidth, -2).gravity = 48;
        contentFrame = new FrameLayout(this);
        footerContainer = new FrameLayout(this);
        contentFrame.setLayoutParams(footerParams);
        footerContainer.setLayoutParams(footerParams);
        contentLayout.addView(contentFrame);
        contentLayout.addView(footerContainer);
        RequestOptions iconOptions = new RequestOptions();
        iconOptions.fitCenter();
        iconOptions.priority(priority);
        cardView = new CardView(this, null);
        // The preview card's ratio comes from the theme's video infor.txt. A value of 0 means it
        // could not be read, and the code falls back to 0.5625, a 9:16 portrait ratio.
        String videoPath = StoragePaths.getVideoExDir(AppState.selectedTheme) + "/infor.txt";
        float aspectRatio = MediaUtils.getVideoAspectRatio(videoPath);
        if (aspectRatio == 0.0f) {
            aspectRatio = 0.5625f;
        }
        // Portrait layout: a card 60% of screen width, with the photo, music and create rows
        // placed 3%, 12% and 20% of screen height below it. On a 1080 x 2160 screen with ratio
        // 0.5625, the card is 648 x 1152 and the rows start at 1216, 1411 and 1584.
        if (aspectRatio < 1.0f) {
            FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(
                    (int) (screenWidth * 0.6f),
                    (int) (screenWidth * 0.6f / aspectRatio));
            cardParams.gravity = 49;
            cardParams.topMargin = (int) (screenHeight * 0.0);
            cardView.setLayoutParams(cardParams);
            cardView.setRadius((int) (ListDesignSlideshowActivity.screenWidth * 0.017));
            cardView.setElevation(0.0f);
            cardContent = FileUtils.createFrameLayout(this, 0, (int) (screenHeight * 0.0),
                    (int) (screenWidth * 0.6f), (int) (screenWidth * 0.6f / aspectRatio));
            previewContainer = FileUtils.createCenterLayout(this, 0, 0,
                    (int) (screenWidth * 0.6f), (int) (screenWidth * 0.6f / aspectRatio));
            this.rowHeight = (int) (screenWidth * 0.6f / aspectRatio);
            pictureRow = FileUtils.createFrameLayout(this, 0, this.rowHeight + (int) (screenHeight * 0.03),
                    screenWidth, (int) (screenHeight * 0.06));
            contentFrame.addView(pictureRow);
            musicRow = FileUtils.createFrameLayout(this, 0, this.rowHeight + (int) (screenHeight * 0.12),
                    screenWidth, (int) (screenHeight * 0.08));
            contentFrame.addView(musicRow);
            makingContainer = FileUtils.createFrameLayout(this, 0, this.rowHeight + (int) (screenHeight * 0.2),
                    screenWidth, (int) (screenHeight * 0.1));
            contentFrame.addView(makingContainer);
        } else {
            // Square or landscape layout: a card 96% of screen width, pushed down 10% of screen
            // height, with the rows placed 20%, 27% and 35% of screen height below the card.
            FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(
                    (int) (screenWidth * 0.96),
                    (int) (screenWidth * 0.96 / aspectRatio));
            cardParams.gravity = 49;
            cardParams.topMargin = (int) (screenHeight * 0.1);
            cardView.setLayoutParams(cardParams);
            cardView.setRadius((int) (ListDesignSlideshowActivity.screenWidth * 0.018));
            cardView.setElevation(0.0f);
            cardContent = FileUtils.createFrameLayout(this, 0, (int) (screenHeight * 0.0),
                    (int) (screenWidth * 0.96), (int) (screenWidth * 0.96 / aspectRatio));
            previewContainer = FileUtils.createCenterLayout(this, 0, 0,
                    (int) (screenWidth * 0.96), (int) (screenWidth * 0.96 / aspectRatio));
            this.rowHeight = (int) (screenWidth * 0.96 / aspectRatio);
            pictureRow = FileUtils.createFrameLayout(this, 0, this.rowHeight + (int) (screenHeight * 0.2),
                    screenWidth, (int) (screenHeight * 0.06));
            contentFrame.addView(pictureRow);
            musicRow = FileUtils.createFrameLayout(this, 0, this.rowHeight + (int) (screenHeight * 0.27),
                    screenWidth, (int) (screenHeight * 0.08));
            contentFrame.addView(musicRow);
            makingContainer = FileUtils.createFrameLayout(this, 0, this.rowHeight + (int) (screenHeight * 0.35),
                    screenWidth, (int) (screenHeight * 0.1));
            contentFrame.addView(makingContainer);
        }
        // Nesting order: contentFrame holds the card, the card holds cardContent, and cardContent
        // holds previewContainer, which later receives the video, bodies and overlays.
        contentFrame.addView(cardView);
        cardView.addView(cardContent);
        cardContent.addView(previewContainer);
        int iconDimension = (int) FileChecker.scaleSize(screenWidth, 0.97, 150.0, 720.0, 0.35);
        ImageView iconView = FileUtils.createImageView(this, (int) (screenWidth * 0.02),
                (int) (screenWidth * 0.0), iconDimension, iconDimension);
        pictureRow.addView(iconView);
        String iconUri = "file:///android_asset/icon/picture_icon.png";
        if (!isFinishing()) {
            FileChecker.loadAsset(iconUri, Glide.with(this), iconOptions, iconView);
        }
        int musicIconDimension = (int) FileChecker.scaleSize(screenWidth, 0.97, 150.0, 720.0, 0.25);
        ImageView musicIconView = FileUtils.createImageView(this, (int) (screenWidth * 0.02),
                (int) (screenWidth * 0.0), musicIconDimension, musicIconDimension);
        musicRow.addView(musicIconView);
        String musicIconUri = "file:///android_asset/icon/music_icon.png";
        if (!isFinishing()) {
            FileChecker.loadAsset(musicIconUri, Glide.with(this), iconOptions, musicIconView);
        }
        musicNameView = FileUtils.createTextView(getApplicationContext(),
                (int) FileChecker.scaleSize(screenWidth, 0.97, 150.0, 720.0, 0.35) + (int) (screenWidth * 0.05),
                (int) (ListDesignSlideshowActivity.screenHeight * 0.0), -2, -2);
        if (apiLevel < 23) {
            musicNameView.setTextAppearance(this, android.R.style.TextAppearance_Small);
        } else {
            musicNameView.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        musicNameView.setText("Replace music");
        musicNameView.setTextColor(Color.parseColor("#282828"));
        musicRow.addView(musicNameView);
        musicRow.setOnClickListener(new MusicPickClickListener(this));
        int nextIconSize = (int) FileChecker.scaleSize(screenWidth, 0.97, 150.0, 720.0, 0.25);
        ImageView nextIcon = FileUtils.createImageView(this,
                (int) (screenWidth * 0.02), (int) (screenWidth * 0.0),
                nextIconSize, nextIconSize);
        musicRow.addView(nextIcon);
        String nextIconUri = "file:///android_asset/icon/music_next_b.png";
        if (!isFinishing()) {
            FileChecker.loadAsset(nextIconUri, Glide.with(this), iconOptions, nextIcon);
        }
        int deleteIconDimension = (int) FileChecker.scaleSize(screenWidth, 0.97, 150.0, 720.0, 0.4);
        deleteButton = FileUtils.createImageView(this,
                (int) (screenWidth * 0.13), (int) (screenWidth * 0.0),
                deleteIconDimension, deleteIconDimension);
        musicRow.addView(deleteButton);
        String deleteIconUri = "file:///android_asset/icon/delete_icon_b.png";
        if (!isFinishing()) {
            FileChecker.assetRequest(deleteIconUri, Glide.with(this), iconOptions).into(deleteButton);
        }
        // Hidden until new music has been applied; both music-replace paths make it visible.
        deleteButton.setVisibility(View.GONE);
        deleteButton.setOnClickListener(new ReplaceMusicClickListener(this));
        // Photo thumbnails scroll sideways in a right-aligned strip, 85% of screen width, inside
        // the photo row next to the picture icon.
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        FrameLayout.LayoutParams horizontalParams = new FrameLayout.LayoutParams(
                (int) (screenWidth * 0.85), (int) (screenHeight * 0.06));
        horizontalParams.gravity = 5;
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.setLayoutParams(horizontalParams);
        pictureRow.addView(horizontalScrollView);
        thumbnailRow = new LinearLayout(this);
        FrameLayout.LayoutParams thumbnailParams = new FrameLayout.LayoutParams(-2, -2);
        thumbnailParams.gravity = 19;
        thumbnailRow.setLayoutParams(thumbnailParams);
        horizontalScrollView.addView(thumbnailRow);
        photoCountView = FileUtils.createTextView(getApplicationContext(),
                (int) FileChecker.scaleSize(screenWidth, 0.97, 150.0, 720.0, 0.35) + (int) (screenWidth * 0.05),
                (int) (ListDesignSlideshowActivity.screenHeight * 0.0), -2, -2);
        if (apiLevel < 23) {
            photoCountView.setTextAppearance(this, android.R.style.TextAppearance_Small);
        } else {
            photoCountView.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        // Until photos are picked, the row shows a prompt with the template's photo count. At this
        // point AppState still holds values from before the reset and load further down.
        FileChecker.setCountText(MediaUtils.newStringBuilder("Please select "),
                AppState.templatePhotoCount, " photos", photoCountView);
        photoCountView.setTextColor(Color.parseColor("#282828"));
        pictureRow.addView(photoCountView);
        photoCountView.setOnClickListener(new OpenGalleryClickListener(this));
        iconView.setOnClickListener(new OpenGalleryButtonListener(this));
        int createButtonTop = -(int) (screenHeight * 0.01);
        // Create button, 97% of screen width with a 150:720 height ratio and lifted by 1% of
        // screen height; on a 1080-wide screen it is 1047 x 218.
        ImageView createButtonImage = FileUtils.createCenteredImageView(this, 0, createButtonTop,
                (int) (screenWidth * 0.97), (int) (screenWidth * 0.97 * 150.0 / 720.0));
        String createButtonUri = "file:///android_asset/icon/icon_making.png";
        FileChecker.loadAsset(createButtonUri, Glide.with(this), iconOptions, createButtonImage);
        makingContainer.addView(createButtonImage);
        createButtonImage.setOnClickListener(new StartEncodeClickListener(this));
        projectPath = this.getIntent().getStringExtra("source_link");
        this.getIntent().getStringExtra("icon_link");
        StringBuilder builder = new StringBuilder();
        boolean infoExists = FileChecker.themeFileExists(projectPath, builder, "/infor.txt");
        if (infoExists) {
            AppState.reset();
            MediaUtils.showLoadingDialog(this, "Loaing", false).show();
            new LoadProjectTask(projectPath).execute();

            int loadingWidth = screenWidth;
            int loadingHeight = (int) (screenHeight * 0.1f);
            // Adds an empty spacer, 10% of screen height, under the rows in the footer.
            footerContainer.addView(FileUtils.createFrameLayout(this, 0, 0, loadingWidth, loadingHeight));
        } else {
            finish();
        }
    }

    /**
     * Detaches the player from the surface, releases it and cancels any running ffmpeg command.
     * Errors are ignored, so super.onDestroy always runs.
     */
    @Override
    public void onDestroy() {
        try {
            if ((player != null)) {
                player.setSurface(null);
                player.release();
                player = null;
            }
            FFmpeg.cancel();
        } catch (Exception e) {
        }

        super.onDestroy();
    }

    /**
     * Pauses playback, stops frame updates and marks the screen paused, so the next onResume
     * restarts the video from the beginning.
     */
    @Override
    public void onPause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        isPlaying = false;
        isPaused = true;
        Log.d("Pause", isPaused + "");
        super.onPause();

    }

    /**
     * After a pause, the frame picture view is replaced and playback restarts from 0 with frame
     * updates enabled. A resume with no earlier pause only resets the flags.
     */
    @Override
    public void onResume() {
        try {
            Log.d("Pause", isPaused + "");
            if (isPaused) {
                rebuildPreview();
                if ((player != null)) {
                    player.seekTo(0);
                    player.start();
                }
                isPlaying = true;
            }
            isPaused = false;
            pendingRefresh = false;

        } catch (Exception e) {
            e.getMessage();
        }

        super.onResume();
    }

    /**
     * Loads a template folder into AppState on a background thread: body count, photo count, video
     * duration, size, key-frame count, 3D flag, the first body picture and one motion track per
     * body. Its Glide get() calls block, so they need a thread other than the main one.
     * onPostExecute then creates the player and TextureView that start the preview.
     */
    public class LoadProjectTask extends AsyncTask<Void, Void, Void> {
        public String dir;

        public LoadProjectTask(String dir) {
            this.dir = dir;
        }

        @Override
        public Void doInBackground(Void... voids) {

            BaseRequestOptions<RequestOptions> opts = new RequestOptions();
            opts.diskCacheStrategy(DiskCacheStrategy.ALL);
            opts.lock();
            Environment.getExternalStorageDirectory().getPath();

            StringBuilder builder = new StringBuilder();
            // number_body comes from the theme's own infor.txt; the other values come from the
            // effect folder's infor.txt.
            String inforPath = FileChecker.themePath(dir, builder, "/infor.txt");
            int numberBody = 0;
            try {
                String l = FileUtils.readFile(inforPath);
                // The first line containing "number_body" supplies the count from its second
                // space-separated token, so "number_body 3" gives 3. A missing line leaves the
                // count at 0, and an unreadable file or a non-number sets it to 0.
                for (String line : l.split("\n")) {
                    if (line.contains("number_body")) {
                        numberBody = Integer.parseInt(line.split(" ")[1]);
                        break;
                    }
                }
            } catch (Exception ex) {
                numberBody = 0;
            }
            int numberImage = MediaUtils.getImageCount(StoragePaths.getSourceEffectPath(dir) + "/infor.txt");
            // These AppState fields come from the effect's infor.txt. templateWidth and templateHeight are
            // the video width and height, templateDurationMs the duration, keyFrameCount the key-frame count,
            // and creating the 3D flag.
            AppState.selectedTheme = dir;
            AppState.templatePhotoCount = numberImage;
            AppState.bodyCount = numberBody;
            AppState.templateDurationMs = MediaUtils.getVideoDuration(StoragePaths.getSourceEffectPath(dir) + "/infor.txt");
            AppState.keyFrameCount = MediaUtils.getKeyFrameCount(StoragePaths.getSourceEffectPath(dir) + "/infor.txt");
            AppState.templateWidth = MediaUtils.getVideoWidth(StoragePaths.getSourceEffectPath(dir) + "/infor.txt");
            AppState.templateHeight = MediaUtils.getVideoHeight(StoragePaths.getSourceEffectPath(dir) + "/infor.txt");
            if (MediaUtils.get3DFlag(StoragePaths.getSourceEffectPath(dir) + "/infor.txt") == 0) {
                AppState.creating = false;
            } else {
                AppState.creating = true;
            }
            // Adds at most one picture. The first iteration where body1.png exists decodes it at
            // body i's size from infor.txt, stores its path and bitmap, and breaks. When the file
            // is missing, every iteration skips, and a decode that throws moves on to the next i.
            int lastBodyIndex = 0;
            for (int i = 1; i <= numberBody; i++) {
                int bodyIndex = lastBodyIndex + 1;
                if (bodyIndex > 6) bodyIndex = 1;
                try {
                    if (!FileUtils.fileExists(StoragePaths.getSourceEffectPath(dir) + "/body1.png")) {
                        lastBodyIndex = bodyIndex;
                        continue;
                    }
                    int width = MediaUtils.getImageWidth(i, StoragePaths.getSourceEffectPath(dir) + "/infor.txt");
                    int height = MediaUtils.getImageHeight(i, StoragePaths.getSourceEffectPath(dir) + "/infor.txt");
                    Bitmap bmp = Glide.with(MainActivity_Echo_Body.this).asBitmap()
                            .load(StoragePaths.getSourceEffectPath(dir) + "/body1.png")
                            .apply(opts)
                            .submit(width, height).get();
                    AppState.fileNames.add(StoragePaths.getSourceEffectPath(dir) + "/body1.png");
                    AppState.thumbnails.add(bmp);
                    break;
                } catch (Exception ex) {
                    ex.getMessage();
                }

            }

            // Reads one motion track per body from data1.txt, data2.txt and so on; each line is
            // one key frame, so line k drives frame k. When readFile returns null, the task stops
            // there, leaving later tracks and the static background unloaded.
            for (int j = 1; j <= numberBody; j++) {
                String data = FileUtils.readFile(StoragePaths.getSourceEffectPath(dir) + "/data" + j + ".txt");
                if (data == null) return null;

                String lines[] = data.split("\n");

                ArrayList<FloatRect> objects = new ArrayList<FloatRect>();
                for (int i = 0; i < lines.length; i++) {

                    // Tokens 1 to 4 are read as left, top, right and bottom; token 0 is not used.
                    // A sixth token is passed to FloatRect as its fifth value, and with eight or
                    // more tokens and the 3D flag set, tokens 6 and 7 become offsetX and offsetY.
                    // For "0 360 640 50 15 80 10 20", that gives left 360, top 640, right 50,
                    // bottom 15, fifth value 80, and offsets 10 and 20.
                    String datas[] = lines[i].split(" ");

                    float left = Float.parseFloat(datas[1]);
                    float top = Float.parseFloat(datas[2]);
                    float right = Float.parseFloat(datas[3]);
                    float bottom = Float.parseFloat(datas[4]);
                    if (datas.length > 5) {
                        if ((datas.length > 7) && (AppState.creating)) {
                            FloatRect floatRect = new FloatRect(left, top, right, bottom, Float.parseFloat(datas[5]), 0.0f);
                            float offsetX = Float.parseFloat(datas[6]);
                            float offsetY = Float.parseFloat(datas[7]);
                            floatRect.offsetX = offsetX;
                            floatRect.offsetY = offsetY;
                            objects.add(floatRect);
                        } else {
                            objects.add(new FloatRect(left, top, right, bottom, Float.parseFloat(datas[5]), 0.0f));
                        }

                    } else {
                        FloatRect floatRect = new FloatRect(left, top, right, bottom);

                        objects.add(floatRect);
                    }
                    Log.d(FileChecker.appendIndex("xxxxx", i), left + " " + top + " " + right);
                }

                // Track j is appended at index j - 1, which onSurfaceTextureUpdated reads as the
                // track for body view j - 1.
                AppState.cachedObjects.add(objects);
            }
            try {
                // The static background is decoded at full size only for static-image effects; a
                // failure leaves backgroundBitmap as it was.
                if (MediaUtils.isStaticImage(StoragePaths.getSourceEffectPath(dir) + "/infor.txt")) {
                    backgroundBitmap = Glide.with(MainActivity_Echo_Body.this).asBitmap()
                            .load(StoragePaths.getStaticPngPath(dir)).submit().get();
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

        /**
         * Runs on the main thread after loading. It replaces any old player, then adds a
         * TextureView that fills previewContainer. The TextureView is added before
         * buildPreviewViews adds the bodies and overlays, so those draw above the video. Its
         * listener is set last, and onSurfaceTextureAvailable then builds and starts the preview.
         */
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (player != null) {
                player.release();
            }
            // The new player comes from FileChecker.setCountTextAndCreatePlayer, which is passed
            // the same photo-count prompt pieces used in onCreate.
            player = FileChecker.setCountTextAndCreatePlayer(MediaUtils.newStringBuilder("Please select "),
                    AppState.templatePhotoCount, " photos", photoCountView);

            textureView = new TextureView(MainActivity_Echo_Body.this);
            float aspectRatio = (float) AppState.templateWidth / AppState.templateHeight;
            previewContainer.addView(textureView);
            if (aspectRatio < 1) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = 17;
                textureView.setLayoutParams(params);
                // previewContainer is also switched to fill cardContent, so the video, bodies and
                // overlays share the card's full area.
                previewContainer.setLayoutParams(params);
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = 17;
                textureView.setLayoutParams(params);
                previewContainer.setLayoutParams(params);
            }
            textureView.setSurfaceTextureListener(MainActivity_Echo_Body.this);
        }
    }

    /**
     * Called once the TextureView has a surface. It wraps that surface in a Surface for the player
     * and refreshes the preview views. It then builds the preview video, either with the saved
     * music on the default path or with the new pick when replacingMusic was set while no surface
     * existed. The flag is cleared at the end either way.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture sf, int i, int i1) {
        surface = new Surface(sf);

        rebuildPreview();
        // Default path. The loading dialog from onCreate is still up, and executeCommands closes
        // it when the video is ready or fails.
        if (!replacingMusic) {
            File dir = new File(StoragePaths.getOutTempVideoDir());
            deleteRecursive(dir);
            buildPreviewViews();

            StringBuilder builder = new StringBuilder();
            String inputFile = FileChecker.themePath(projectPath, builder, "/video_background.mp4");
            String outputVideo = StoragePaths.getOutTempVideoPath("add_audio.mp4");
            String tempAudio = StoragePaths.getOutTempVideoPath("tri,_audio.mp4");
            String musicPath = AppState.musicPath;
            // A missing AppState.musicPath falls back to the theme's sound and is stored back, so
            // later code sees the same path. An existing file shows its name, shortened when it is
            // over 20 characters.
            if (!FileUtils.fileExists(musicPath)) {
                musicPath = StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme);
                AppState.musicPath = musicPath;
            } else {
                String musicName = new File(musicPath).getName();
                String shownName = (musicName.length() > 20) ? FileChecker.truncate(musicName, 0, 19, new StringBuilder(), "..") : musicName;
                musicNameView.setText(shownName);

            }

            // templateDurationMs is divided by 1000 for -to. The trim string is split on spaces, so the
            // paths in it must contain none.
            String trimCmd = FileChecker.buildCommand("-ss 0 -i ", inputFile, " -to ")
                    .append(AppState.templateDurationMs / 1000.0f)
                    .append(" -c copy ")
                    .append(tempAudio)
                    .toString();
            String[] trimCmdArray = trimCmd.split(" ");
            // Merges the trimmed video with the music into add_audio.mp4 by stream copy, ending at
            // the shorter input.
            String[] mergeCmdArray = {"-i", tempAudio, "-i", musicPath, "-codec", "copy", "-shortest", "-s",
                    AppState.templateWidth + "x" + AppState.templateHeight, outputVideo};

            ArrayList<String[]> cmdList = new ArrayList<>();
            cmdList.add(trimCmdArray);
            cmdList.add(mergeCmdArray);
            executeCommands(cmdList, 0, outputVideo);
        } else {
            // Replace path for music chosen before the surface existed. It repeats the steps that
            // onActivityResult takes for the same result, writes new_audio.mp4 and shows a
            // progress dialog.
            if ((player != null)) {
                player.stop();
            }

            deleteButton.setVisibility(View.VISIBLE);

            String output = StoragePaths.getOutTempVideoPath("new_audio.mp4");
            File dir = new File(StoragePaths.getOutTempVideoDir());
            deleteRecursive(dir);
            buildPreviewViews();

            StringBuilder builder = new StringBuilder();
            String inputFile = FileChecker.themePath(projectPath, builder, "/video_background.mp4");
            String tempAudio = StoragePaths.getOutTempVideoPath("trim_audio.mp4");
            replacingMusic = true;
            if (!FileUtils.fileExists(AppState.musicPath = newMusicPath)) {
                AppState.musicPath = newMusicPath = StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme);
            } else {
                String musicName = new File(newMusicPath).getName();
                String shownName = (musicName.length() > 20) ? FileChecker.truncate(musicName, 0, 19, new StringBuilder(), "..") : musicName;
                musicNameView.setText(shownName);
            }

            String trimCommand = FileChecker.buildCommand("-ss 0:0:0 -i ", inputFile, " -t ")
                    .append(AppState.templateDurationMs / 1000.0f)
                    .append(" -c copy ")
                    .append(tempAudio)
                    .toString();
            int videoWidth = AppState.templateWidth;
            int videoHeight = AppState.templateHeight;
            String[] mergeCmdArray = {"-i", tempAudio, "-i", newMusicPath, "-codec", "copy", "-shortest", "-s",
                    videoWidth + "x" + videoHeight, output};
            String[] trimCmdArray = trimCommand.split(" ");

            ArrayList<String[]> cmds = new ArrayList<>();
            cmds.add(trimCmdArray);
            cmds.add(mergeCmdArray);
            if (!isFinishing()) {
                MediaUtils.showProgressDialog(this, "Creating..", false).show();
            }
            executeCommands(cmds, 0, output);
        }
        // Cleared here, so a later surface recreation takes the default path unless new music
        // arrives again.
        replacingMusic = false;

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture sf, int i, int i1) {

    }

    /**
     * Detaches the player and releases the Surface wrapper, so the player is not left drawing into
     * a released surface. While surface is null, executeCommands skips the player setup.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture sf) {
        // Returning true lets TextureView release the SurfaceTexture itself.
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    // Positions and masks each body image for the current video frame (30 fps)
    @Override
    public void onSurfaceTextureUpdated(final SurfaceTexture sf) {
        Log.d("xx", "load");
        if ((player != null) && (player.isPlaying()) && (isPlaying)) {
            // Converts the playback position in milliseconds to a frame index at 30 frames per
            // second, so 2500 ms gives frame 75. Frame updates are ignored unless the player is
            // playing and isPlaying is set.
            long pts = (player.getCurrentPosition() * 30L) / 1000L;
            int keyframe = (int) pts;

            // Only frames from 0 up to AppState.keyFrameCount minus one are drawn, where keyFrameCount is
            // the key-frame count parsed from infor.txt. At later positions the views keep their
            // last layout.
            if ((keyframe >= 0) && (keyframe < AppState.keyFrameCount) && (isPlaying)) {
                int maxWidth = 0;
                int maxHeight = 0;
                float imageWidth = 0;
                float imageRatio = 0;
                float rotationY = 0;
                float rotationX = 0;
                // For each body view, the track at the same index supplies this frame's rectangle.
                // A body without a track, or whose track lacks this frame, is skipped and keeps
                // its last layout.
                for (int i = 0; i < thumbnails.size(); i++) {
                    FloatRect rect;
                    try {
                        rect = (FloatRect) ((ArrayList) AppState.cachedObjects.get(i)).get(keyframe);
                    } catch (Exception ex) {
                        continue;
                    }
                    try {
                        // Track values are in video pixels: left and top give the body's center,
                        // right its scale percent, bottom its rotation in degrees, and the
                        // FloatRect id its alpha percent.
                        float xRatio = rect.left / AppState.templateWidth;
                        float yRatio = rect.top / AppState.templateHeight;
                        float rotation = rect.bottom;
                        float scaleFactor = rect.right;
                        float offsetX = rect.offsetX;
                        float offsetY = rect.offsetY;
                        float alpha = rect.id;
                        int bodyIndex = i + 1;
                        // Body size comes from infor.txt for image i + 1. If reading fails,
                        // imageWidth and imageRatio keep the previous body's values, or 0 for the
                        // first body.
                        try {
                            imageWidth = MediaUtils.getImageWidth(bodyIndex, StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt");
                            imageRatio = imageWidth / MediaUtils.getImageHeight(bodyIndex, StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt");
                        } catch (Exception ex) {
                        }
                        rotationX = offsetX;
                        rotationY = offsetY;

                        // This is the same preview box that buildPreviewViews uses: 96% of screen
                        // width for square or landscape video and 60% otherwise, with the height
                        // set by the video ratio.
                        float aspectRatio = (float) AppState.templateWidth / AppState.templateHeight;
                        if (aspectRatio >= 1.0f) {
                            maxWidth = (int) (screenWidth * 0.96);
                            maxHeight = (int) (screenWidth * 0.96 / aspectRatio);
                        } else {
                            maxWidth = (int) (screenWidth * 0.6);
                            maxHeight = (int) (screenWidth * 0.6 / aspectRatio);
                        }
                        // Maps the body's width from video pixels to preview pixels and derives
                        // its height from the image ratio. With 720 x 1280 video on a 1080-wide
                        // screen, the box is 648 x 1152, and a 360 x 480 image gives 648 * 360 /
                        // 720 = 324 wide by 324 / 0.75 = 432 high.
                        float videoWidth = AppState.templateWidth;
                        if (maxWidth < maxHeight) {
                            if (imageRatio <= 1.0f) {
                                scaledWidth = (int) (maxWidth * imageWidth / videoWidth);
                                scaledHeight = (int) (scaledWidth / imageRatio);
                            } else {
                                scaledWidth = (int) (maxWidth * imageWidth / videoWidth);
                                scaledHeight = (int) (scaledWidth / imageRatio);
                            }
                        } else {
                            if (imageRatio >= 1.0f) {
                                scaledWidth = (int) (maxWidth * imageWidth / videoWidth);
                                scaledHeight = (int) (scaledWidth / imageRatio);
                            } else {
                                scaledWidth = (int) (maxWidth * imageWidth / videoWidth);
                                scaledHeight = (int) (scaledWidth / imageRatio);
                            }
                        }

                        // The track's scale percent then resizes that box, and the margins put the
                        // view's center on the track point. Continuing the example with scale 50
                        // and point 360, 640: the view is 162 x 216, xRatio and yRatio are 0.5, so
                        // leftMargin is 324 - 81 = 243 and topMargin is 576 - 108 = 468.
                        if (AppState.templateWidth > AppState.templateHeight) {
                            imageParams = new FrameLayout.LayoutParams(
                                    (int) (scaledWidth * scaleFactor / 100.0f),
                                    (int) (scaledHeight * scaleFactor / 100.0f)
                            );
                            imageParams.gravity = Gravity.TOP | Gravity.LEFT;
                            imageParams.leftMargin = (int) (xRatio * maxWidth - (int) (imageParams.width / 2));
                            imageParams.topMargin = (int) (yRatio * maxHeight - (int) (imageParams.height / 2));
                            thumbnails.get(i).setRotation(rotation);
                            thumbnails.get(i).setLayoutParams(imageParams);
                            // An alpha of -1 leaves the view's opacity as it was; any other value
                            // is a percent, so 80 becomes 0.8.
                            if (alpha != -1) {
                                thumbnails.get(i).setAlpha(alpha / 100);
                            }
                        } else {
                            imageParams = new FrameLayout.LayoutParams(
                                    (int) (scaledWidth * scaleFactor / 100.0f),
                                    (int) (scaledHeight * scaleFactor / 100.0f)
                            );
                            imageParams.gravity = Gravity.TOP | Gravity.LEFT;
                            imageParams.leftMargin = (int) (xRatio * maxWidth - (int) (imageParams.width / 2));
                            imageParams.topMargin = (int) (yRatio * maxHeight - (int) (imageParams.height / 2));
                            thumbnails.get(i).setRotation(rotation);
                            thumbnails.get(i).setLayoutParams(imageParams);
                            if (alpha != -1) {
                                thumbnails.get(i).setAlpha(alpha / 100);
                            }
                        }
                        // The mask frame always covers the whole preview box, so mask pictures
                        // line up with the video while the body moves inside it.
                        maskViews.get(i).setLayoutParams(new FrameLayout.LayoutParams(maxWidth, maxHeight));

                        // When the per-frame mask mask<body>/d<frame>.png exists, it is decoded as
                        // a mutable bitmap and replaces the current mask. Frames without a file
                        // keep the last mask.
                        if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(projectPath) + "/mask" + bodyIndex + "/d" + keyframe + ".png")) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inMutable = true;
                            String sourcePath = StoragePaths.getSourceEffectPath(projectPath);
                            maskViews.get(i).setMask(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(sourcePath + "/mask" + bodyIndex + "/d" + keyframe + ".png", options)));
                        }
                        // The track offsets are applied as rotations around the X and Y axes only
                        // when the 3D flag from infor.txt is set.
                        if ((AppState.creating)) {
                            thumbnails.get(i).setRotationX(rotationX);
                            thumbnails.get(i).setRotationY(rotationY);
                        }
                    } catch (Exception ex) {

                    }

                }
                try {
                    // The static background is set again on every drawn frame, once both it and
                    // overlayView exist.
                    if (overlayView != null && backgroundBitmap != null) {
                        overlayView.setImageBitmap(backgroundBitmap);
                    }

                    // The frame picture for this key frame is data/d<frame>.png, or the .jpg when
                    // no PNG exists; with neither, previewView keeps showing the last picture. The
                    // old image is cleared before the new bitmap is set.
                    if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(projectPath) + "/data/d" + keyframe + ".png")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();

                        overlayBitmap = BitmapFactory.decodeFile(StoragePaths.getSourceEffectPath(projectPath) + "/data/d" + keyframe + ".png", options);
                        if (previewView != null) {
                            previewView.setImageBitmap(null);
                            previewView.destroyDrawingCache();
                            previewView.setImageBitmap(overlayBitmap);
                        }

                    } else if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(projectPath) + "/data/d" + keyframe + ".jpg")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();

                        overlayBitmap = BitmapFactory.decodeFile(StoragePaths.getSourceEffectPath(projectPath) + "/data/d" + keyframe + ".jpg", options);
                        if (previewView != null) {
                            previewView.setImageBitmap(null);
                            previewView.destroyDrawingCache();
                            previewView.setImageBitmap(overlayBitmap);
                        }

                    }
                } catch (Exception ex) {
                }
            }
        }
    }
}
