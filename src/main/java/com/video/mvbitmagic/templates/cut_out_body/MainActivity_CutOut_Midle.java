/*
 * Shows a live preview of a photo template. ProjectLoadTask reads the theme's infor.txt and data
 * files in the background into the shared static AppState. Its onPostExecute then adds a
 * TextureView whose listener is this activity. When that surface is ready, runFfmpegChain trims
 * the theme's background video, merges the chosen music and plays the result in a looping
 * MediaPlayer. On each drawn frame, onSurfaceTextureUpdated places one image view per slide from
 * per-frame rectangles and lays that frame's data image on top. onActivityResult feeds picked
 * photos, crops and replacement music back into AppState and rebuilds the preview.
 */
package com.video.mvbitmagic.templates.cut_out_body;
import com.bumptech.glide.load.Key;

import app.storage.FileUtils;
import app.common.FileChecker;

import app.media.util.MediaUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.load.Options;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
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
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.card.MaterialCardView;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;

import app.ads2.AppState;
import app.ads2.FloatRect;
import app.cutout.listeners2.FinishActivityClickListener;
import app.cutout.listeners2.MidleCompletionListener;
import app.cutout.listeners2.MidlePreparedListener;
import app.cutout.listeners2.OpenGalleryButtonListener;
import app.cutout.listeners2.OpenGalleryClickListener;
import app.cutout.listeners2.OpenMusicListClickListener;
import app.cutout.listeners2.ReplaceMusicClickListener;
import app.cutout.listeners2.SaveVideoClickListener;
import app.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Implements SurfaceTextureListener so the TextureView created in ProjectLoadTask.onPostExecute
 * reports surface creation, frame updates and destruction directly to this activity.
 */
public class MainActivity_CutOut_Midle extends Activity implements TextureView.SurfaceTextureListener {


    public static final Queue<Callable<Object>> commandQueue = new ConcurrentLinkedQueue<>();
    public static final Handler mainHandler = new Handler();
    /**
     * Top preview layer showing the per-frame data image. refreshFrameView and addPreviewViews
     * replace it with a new view added as the last child of previewContainer, which keeps it above
     * the slide views added before it.
     */
    public ImageView frameImage;
    /**
     * Created only when infor.txt marks the template as a static image; it shows overlayBitmap and
     * sits between the slide views and frameImage.
     */
    public ImageView overlayImage;
    public FrameLayout imageContainer;
    public FrameLayout contentLayout;
    public FrameLayout previewContainer;
    public FrameLayout headerLayout;
    public FrameLayout musicContainer;
    /**
     * frameWidth and frameHeight hold the unscaled size of the slide most recently laid out in
     * onSurfaceTextureUpdated; each slide overwrites them, so they mean nothing between calls.
     */
    public int frameHeight;
    public TextView musicLabel;
    public ImageView deleteButton;

    public TextureView textureView;
    /**
     * Created in ProjectLoadTask.onPostExecute and given the FFmpeg output in runFfmpegChain;
     * onDestroy releases it and sets it to null, which the null checks elsewhere rely on.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Wraps the TextureView's SurfaceTexture and is non-null only between
     * onSurfaceTextureAvailable and onSurfaceTextureDestroyed; runFfmpegChain starts playback only
     * while it is set.
     */
    public Surface surface;
    /**
     * Decoded by ProjectLoadTask on its background thread and applied to overlayImage on every
     * drawn frame.
     */
    public Bitmap overlayBitmap;
    /**
     * Set from the default display in onCreate. Being static, it holds the size measured by the
     * most recently created instance. The preview sizes in this class derive from 0.97 times
     * screenWidth.
     */
    public static int screenWidth;
    public static int screenHeight = 0;
    /**
     * Static, so it keeps its value across instances; onPause sets it and onResume reads it to
     * decide whether to restart the video from the start.
     */
    public static boolean paused = false;
    public ScrollView scrollView;
    public FrameLayout rootLayout;
    public LinearLayout contentColumn;
    /**
     * Path of the FFmpeg output most recently handed to mediaPlayer.
     */
    public String videoPath;
    public FrameLayout.LayoutParams frameParams;
    public boolean pendingResume;
    public FrameLayout secondContainer;
    public FrameLayout frameContainer;
    public int frameWidth;
    public LinearLayout thumbnailRow;
    public FrameLayout captionContainer;
    /**
     * Gate for onSurfaceTextureUpdated: it is cleared before the player is reset and in onPause,
     * and set in onResume.
     */
    public boolean playing = false;
    /**
     * Theme key from the source_link intent extra; theme file paths (infor.txt, background video,
     * data images) are resolved from it through StoragePaths or FileChecker.
     */
    public String sourceLink;
    /**
     * Selects which FFmpeg chain onSurfaceTextureAvailable builds. onActivityResult sets it for a
     * new music pick. If no surface exists yet, the flag waits for the next surface.
     * onSurfaceTextureAvailable clears it at its end.
     */
    public boolean replacingMusic = false;
    /**
     * One view per slide; position i is matched with AppState.thumbnails and
     * AppState.cachedObjects at i.
     */
    public ArrayList<ImageView> frameViews = new ArrayList<>();
    public TextView hintText;
    public String musicName;
    /**
     * Music path returned by the music screen; it is replaced by the theme's default sound when
     * the file does not exist.
     */
    public String newMusicPath;
    /**
     * Slide whose thumbnail was tapped last; the crop branch of onActivityResult writes its new
     * file path and bitmap into this slot.
     */
    public int selectedIndex;

    public MainActivity_CutOut_Midle() {
        Priority normal = Priority.NORMAL;
        EmptySignature signature = EmptySignature.obtain();
        EmptySignature signature2 = EmptySignature.obtain();
        new Options();
        String path = Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Deletes depth-first so each directory is empty before its own delete. It stops at the first
     * child that cannot be deleted and returns false, leaving the remaining children in place. If
     * the directory cannot be listed, file.list() returns null and the loop throws; the catch then
     * tries a plain delete and returns false.
     */
    public static boolean deleteRecursively(File file) {
        try {
            if (!file.isDirectory()) {
                return file.delete();
            }
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                if (!deleteRecursively(new File(file, children[i])))
                    return false;
            }
            boolean b = file.delete();
            return b;
        } catch (Exception e) {
            file.delete();
            return false;
        }
    }

    /**
     * Appends one square cell to rowLayout. The cell is a frame sized with factor 0.85, holding an
     * image sized with factor 0.65, both from FileChecker.scaleSize of screenWidth. index is the
     * AppState.fileNames slot that a tap selects; select adds an outline over this cell.
     */
    public void addThumbnail(LinearLayout rowLayout, String imagePath, final int index, boolean select) {
        BaseRequestOptions<RequestOptions> fitCenterTransform6 = new RequestOptions();
        // Disk and memory caching are both off, so each call reads imagePath from storage instead
        // of reusing a cached copy of an earlier image at that path.
        fitCenterTransform6.diskCacheStrategy(DiskCacheStrategy.NONE);
        fitCenterTransform6.skipMemoryCache(true);
        // After lock(), Glide throws on any further change to these options, so the settings above
        // are fixed.
        fitCenterTransform6.lock();
        int frameSize = (int) FileChecker.scaleSize(screenWidth, 0.97d, 150.0d, 720.0d, 0.85d);
        FrameLayout frameLayout = FileUtils.createFrameLayout(this, 0, 0, frameSize, frameSize);
        int thumbSize = (int) FileChecker.scaleSize(screenWidth, 0.97d, 150.0d, 720.0d, 0.65d);
        ImageView thumbView5 = FileUtils.createImageView(this, 0, 0, thumbSize, thumbSize);
        Glide.with(this).asDrawable().load(imagePath).apply(fitCenterTransform6).into(thumbView5);
        frameLayout.addView(thumbView5);
        rowLayout.addView(frameLayout);
        thumbView5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only records the slot; the crop branch of onActivityResult reads selectedIndex
                // to know which slide to replace.
                selectedIndex = index;
            }
        });
        if (select) {
            // Red outline around the selected thumbnail
            MaterialCardView strokeCardView7 = new MaterialCardView(this);
            int strokeSize = (int) FileChecker.scaleSize(screenWidth, 0.97d, 150.0d, 720.0d, 0.65d);
            FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(strokeSize, strokeSize);
            // 17 is Gravity.CENTER, and the outline uses the same 0.65 factor as the thumbnail, so
            // it lies exactly over the image.
            layoutParams4.gravity = 17;
            strokeCardView7.setLayoutParams(layoutParams4);
            strokeCardView7.setCardBackgroundColor(Color.TRANSPARENT);
            strokeCardView7.setStrokeColor(Color.RED);
            // The stroke is 0.4% of the screen height: on a 1920-pixel-high screen that is (int)
            // 7.68 = 7 pixels.
            strokeCardView7.setStrokeWidth((int) (((double) screenHeight) * 0.004d));
            frameLayout.addView(strokeCardView7);
        }
    }

    // Runs the FFmpeg commands one after another, then plays the last output
    public void runFfmpegChain(ArrayList<String[]> commands, int index, final String resultPath) {
        // index is the position of the command to run, and next is passed on so each success
        // callback starts the following command. With two commands, the call with 0 runs
        // commands[0]. Its callback sees next = 1 < 2 and calls again with 1. That callback sees 2
        // >= 2 and plays resultPath.
        final int next = index + 1;
        FFmpeg.executeAsync(commands.get(next - 1), new ExecuteCallback() {
            public void apply(long executionId, int returnCode) {
                // Any non-zero return code stops the chain: the loading dialog shown by the caller
                // is dismissed and the activity closes, so later commands never run.
                if (returnCode != 0) {
                    MediaUtils.dismissLoadingDialog();
                    Toast.makeText(MainActivity_CutOut_Midle.this, "Fail create video", Toast.LENGTH_LONG).show();
                    finish();
                } else if (next >= commands.size()) {
                    MediaUtils.dismissLoadingDialog();
                    // videoPath is updated even when no surface exists; playback starts only when
                    // a surface is present.
                    videoPath = resultPath;
                    if (surface != null) {
                        try {
                            playing = false;
                            // reset() returns the player to its idle state, so a new data source
                            // can be set on a player that was already playing an earlier output.
                            mediaPlayer.reset();
                            mediaPlayer.setSurface(surface);
                            mediaPlayer.setDataSource(videoPath);
                            // prepare() blocks until the file is ready, so the settings after it
                            // are applied to an already prepared player.
                            mediaPlayer.prepare();
                            // 3 is AudioManager.STREAM_MUSIC.
                            mediaPlayer.setAudioStreamType(3);
                            mediaPlayer.setOnCompletionListener(new MidleCompletionListener(MainActivity_CutOut_Midle.this));
                            mediaPlayer.setLooping(true);
                            mediaPlayer.setOnPreparedListener(new MidlePreparedListener(MainActivity_CutOut_Midle.this));
                        } catch (Exception e) {
                            e.getMessage();
                            Toast.makeText(MainActivity_CutOut_Midle.this, "Fail create video", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    runFfmpegChain(commands, next, resultPath);
                }
            }
        });
    }

    /**
     * Builds the preview layers in drawing order: slide views first, then the optional static
     * overlay, then frameImage. Later children of previewContainer draw above earlier ones, so
     * frameImage ends up on top.
     */
    public void addPreviewViews() {
        // One image view is added per slide, with AppState.templatePhotoCount being the image count
        // read from infor.txt. Views start at 0x0 and get their size and position per frame in
        // onSurfaceTextureUpdated. Each call appends to frameViews.
        for (int i = 0; i < AppState.templatePhotoCount; i++) {
            ImageView imageView5 = new ImageView(this);
            FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams(0, 0);
            layoutParams6.gravity = 17;
            imageView5.setLayoutParams(layoutParams6);
            // The bound check leaves a slide with no loaded thumbnail as an empty view instead of
            // throwing.
            if (i < AppState.thumbnails.size()) {
                imageView5.setImageBitmap(AppState.thumbnails.get(i));
            }
            previewContainer.addView(imageView5);
            frameViews.add(imageView5);
        }
        frameImage = new ImageView(this);
        float aspectRatio = ((float) AppState.templateWidth) / ((float) AppState.templateHeight);
        // orientation is 1 for landscape, 0 for square and -1 for portrait; only portrait uses the
        // height-bound size below.
        int orientation = aspectRatio > 1.0f ? 1 : aspectRatio == 1.0f ? 0 : -1;
        if (orientation < 0) {
            // Portrait: height is 0.97 times screenWidth and width follows the aspect ratio. With
            // screenWidth 1080 and a 720x1280 template, aspect 0.5625 gives a view 589 wide and
            // 1047 high.
            FrameLayout.LayoutParams layoutParams7 = new FrameLayout.LayoutParams((int) (((double) aspectRatio) * (((double) screenWidth) * 0.97d)), (int) (((double) screenWidth) * 0.97d));
            layoutParams7.gravity = 17;
            frameImage.setLayoutParams(layoutParams7);
        } else {
            // Landscape or square: width is 0.97 times screenWidth and height divides by the
            // aspect ratio. With screenWidth 1080 and a 1280x720 template, 1047.6 / 1.778 gives
            // 1047 wide by 589 high.
            FrameLayout.LayoutParams layoutParams8 = new FrameLayout.LayoutParams((int) (((double) screenWidth) * 0.97d), (int) (((double) screenWidth) * 0.97d / aspectRatio));
            layoutParams8.gravity = 17;
            frameImage.setLayoutParams(layoutParams8);
        }
        String infoFilePath = StoragePaths.getSourceEffectPath(sourceLink) + "/infor.txt";
        // isStaticImage reads infor.txt; only such templates get the overlay layer that
        // onSurfaceTextureUpdated fills with overlayBitmap.
        if (MediaUtils.isStaticImage(infoFilePath)) {
            overlayImage = new ImageView(this);
            if (orientation < 0) {
                FrameLayout.LayoutParams layoutParams9 = new FrameLayout.LayoutParams((int) (((double) aspectRatio) * (((double) screenWidth) * 0.97d)), (int) (((double) screenWidth) * 0.97d));
                layoutParams9.gravity = 17;
                overlayImage.setLayoutParams(layoutParams9);
            } else {
                FrameLayout.LayoutParams layoutParams10 = new FrameLayout.LayoutParams((int) (((double) screenWidth) * 0.97d), (int) (((double) screenWidth) * 0.97d / aspectRatio));
                layoutParams10.gravity = 17;
                overlayImage.setLayoutParams(layoutParams10);
            }
            previewContainer.addView(overlayImage);
        }
        previewContainer.addView(frameImage);
    }

    /**
     * Removes frameImage and adds a new empty one as the last child, so it draws above every view
     * added earlier. The size rule matches addPreviewViews, with aspect < 1 treated as portrait.
     */
    public void refreshFrameView() {
        previewContainer.removeView(frameImage);
        frameImage = new ImageView(this);
        float aspectRatio = ((float) AppState.templateWidth) / ((float) AppState.templateHeight);
        if (aspectRatio < 1.0f) {
            FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams((int) (((double) aspectRatio) * (((double) screenWidth) * 0.97d)), (int) (((double) screenWidth) * 0.97d));
            layoutParams5.gravity = 17;
            frameImage.setLayoutParams(layoutParams5);
        } else {
            FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams((int) (((double) screenWidth) * 0.97d), (int) (((double) screenWidth) * 0.97d / aspectRatio));
            layoutParams6.gravity = 17;
            frameImage.setLayoutParams(layoutParams6);
        }
        previewContainer.addView(frameImage);
    }

    /**
     * Dispatches on request code. 304 is a music pick, 256 a gallery pick, and 288 either reloads
     * the project or closes the activity. 203 is the crop request code of the CropImage library.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 304 && resultCode == RESULT_OK) {
            // Both extras must be present: a missing name_music leaves musicName null, and
            // length() then throws.
            newMusicPath = data.getStringExtra("new_music");
            String musicName = data.getStringExtra("name_music");
            if (musicName.length() > 20) {
                musicName = FileChecker.truncate(musicName, 0, 19, new StringBuilder(), "..");
            }
            musicLabel.setText(musicName);
            replacingMusic = true;
            // Without a surface, no chain starts here. replacingMusic stays true, so
            // onSurfaceTextureAvailable runs the replacement chain once a surface appears.
            if (surface != null) {
                MediaPlayer mediaPlayer2 = mediaPlayer;
                if (mediaPlayer2 != null) {
                    // Stopping first keeps the old preview from playing while FFmpeg rewrites the
                    // temp directory.
                    mediaPlayer2.stop();
                }
                deleteButton.setVisibility(View.VISIBLE);
                refreshFrameView();
                String trimAudioPath = StoragePaths.getOutTempVideoPath("new_audio.mp4");
                // Clearing the temp directory removes the files of an earlier chain before this
                // one writes outputs with the same names.
                deleteRecursively(new File(StoragePaths.getOutTempVideoDir()));
                addPreviewViews();
                StringBuilder sb3 = new StringBuilder();
                String backgroundPath = FileChecker.themePath(sourceLink, sb3, "/video_background.mp4");
                String trimInputPath = StoragePaths.getOutTempVideoPath("trim_audio.mp4");
                replacingMusic = true;
                // AppState.musicPath takes the picked path before the check. A missing file falls
                // back to the theme's default music in both fields.
                if (!FileUtils.fileExists(AppState.musicPath = newMusicPath)) {
                    newMusicPath = StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme);
                    AppState.musicPath = newMusicPath;
                } else {
                    String musicName2 = musicName;
                    if (musicName2.length() > 20) {
                        musicName2 = FileChecker.truncate(musicName2, 0, 19, new StringBuilder(), "..");
                    }
                    musicLabel.setText(musicName2);
                }
                // -codec copy takes the trimmed video and the music without re-encoding, and
                // -shortest ends the output with the shorter input, so music longer than the clip
                // is cut to the clip's length.
                String[] mergeMusicCommand = {"-i", trimInputPath, "-i", newMusicPath, "-codec", "copy", "-shortest", "-s", AppState.templateWidth + "x" + AppState.templateHeight, trimAudioPath};
                // -t takes seconds, so templateDurationMs is divided by 1000; for example, 15000 becomes
                // 15.0. The string is split on spaces like the other command, but the merge
                // command is built as an array.
                String[] trimMusicCommand = FileChecker.buildCommand("-ss 0:0:0 -i ", backgroundPath, " -t ").append(AppState.templateDurationMs / 1000.0f).append(" -c copy ").append(trimInputPath).toString().split(" ");
                ArrayList<String[]> arrayList = new ArrayList<>();
                arrayList.add(trimMusicCommand);
                arrayList.add(mergeMusicCommand);
                // isFinishing() keeps the dialog from being shown for an activity that is closing;
                // runFfmpegChain dismisses it when the chain ends or fails.
                if (!isFinishing()) {
                    MediaUtils.showProgressDialog(this, "Creating..", false).show();
                }
                // The chain starts at command 0, and the merged file at trimAudioPath is what
                // plays once both commands succeed.
                runFfmpegChain(arrayList, 0, trimAudioPath);
            }
        }
        // Request 203 goes to the crop branch. Every other code, including 304 after its own
        // handling above, is checked here against 256 and 288.
        if (requestCode != 203) {
            if (requestCode == 256 && resultCode == RESULT_OK) {
                // Rebuilds the whole row from AppState.fileNames with no cell outlined, and hides
                // the hint that asks for photos.
                thumbnailRow.removeAllViews();
                hintText.setVisibility(View.INVISIBLE);
                for (int i = 0; i < AppState.fileNames.size(); i++) {
                    addThumbnail(thumbnailRow, AppState.fileNames.get(i), i, false);
                }
                getSharedPreferences(getPackageName(), 0).getBoolean("intro", false);
            }
            if (requestCode == 288) {
                if (resultCode == RESULT_OK) {
                    StringBuilder sb = new StringBuilder();
                    if (FileChecker.themeFileExists(sourceLink, sb, "/infor.txt")) {
                        // The reset comes before ProjectLoadTask, which appends to
                        // AppState.fileNames, thumbnails and cachedObjects.
                        AppState.reset();
                        new ProjectLoadTask(sourceLink).execute(new Void[0]);
                    }
                }
                // Cancelling this request closes the activity.
                if (resultCode == RESULT_CANCELED) {
                    finish();
                }
            }
        } else {
            // The crop data is read before the result code is checked; 204 is the CropImage
            // library's crop error result code.
            CropImage.ActivityResult cropResult = MediaUtils.getCropResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = cropResult.getUri();
                // Stores the cropped path in slot selectedIndex and rebuilds the row with that
                // cell outlined. selectedIndex must lie inside AppState.fileNames, otherwise set()
                // throws and the catch drops the whole update.
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            thumbnailRow.removeAllViews();
                            hintText.setVisibility(View.INVISIBLE);
                            AppState.fileNames.set(selectedIndex, resultUri.getPath());
                            for (int i = 0; i < AppState.fileNames.size(); i++) {
                                if (i != selectedIndex) {
                                    addThumbnail(thumbnailRow, AppState.fileNames.get(i), i, false);
                                } else {
                                    addThumbnail(thumbnailRow, AppState.fileNames.get(i), i, true);
                                }
                            }
                            // infor.txt numbers slides from 1, hence selectedIndex + 1 when
                            // reading the size the bitmap is loaded at.
                            int imageWidth4 = MediaUtils.getImageWidth(selectedIndex + 1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                            // The load is asynchronous, and thumbnails[selectedIndex] changes only
                            // once it is ready; the next drawn frame then shows the new bitmap.
                            // Returning false from both callbacks leaves Glide's own handling in
                            // place.
                            Glide.with(MainActivity_CutOut_Midle.this).asBitmap().load(resultUri.getPath()).addListener(new RequestListener() {
                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                    AppState.thumbnails.set(selectedIndex, (Bitmap) resource);
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object obj, Target target, boolean z) {
                                    return false;
                                }
                            }).submit(imageWidth4, MediaUtils.getImageHeight(selectedIndex + 1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt"));
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                });
            } else if (resultCode == 204) {
                Exception error = cropResult.getError();
            }
        }
    }

    /**
     * Builds the screen in code: a header with back button and titles, then a scrolling column
     * with the preview area, a photo row, a music row and the create button. It ends by starting
     * ProjectLoadTask, or by finishing when the theme has no infor.txt.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Window window = getWindow();
            // Integer.MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which setStatusBarColor
            // needs to take effect. 8192 is SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, giving dark status
            // icons on the white bar. A failure here is only logged.
            window.addFlags(Integer.MIN_VALUE);
            getWindow().getDecorView().setSystemUiVisibility(8192);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_main);
        Display display = getWindowManager().getDefaultDisplay();
        // These statics size the views built below, so they are set before any layout is created.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        FrameLayout.LayoutParams paramsx3 = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        rootLayout = findViewById(R.id.layoutRoot);
        rootLayout.setBackgroundColor(Color.WHITE);
        paramsx3.gravity = 48;
        // This first scroll view and column hold only the header. The fields scrollView,
        // contentColumn and contentLayout are reassigned further down, while the views created
        // here stay attached to rootLayout.
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(paramsx3);
        rootLayout.addView(scrollView);
        contentColumn = new LinearLayout(this);
        contentColumn.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, -2));
        scrollView.addView(contentColumn);
        contentColumn.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(screenWidth, -2);
        new FrameLayout.LayoutParams(screenWidth, -2).gravity = 48;
        contentLayout = new FrameLayout(this);
        frameContainer = new FrameLayout(this);
        contentLayout.setLayoutParams(frameParams);
        frameContainer.setLayoutParams(frameParams);
        contentColumn.addView(frameContainer);
        RequestOptions optionsx = FileChecker.addViewAndCreateOptions(contentColumn, contentLayout);
        optionsx.priority(Priority.HIGH);
        // The header is 8% of the screen height, for example (int) 153.6 = 153 pixels on a
        // 1920-pixel-high screen.
        headerLayout = FileUtils.createFrameLayout(this, 0, 0, screenWidth, (int) (((double) screenHeight) * 0.08d));
        frameContainer.addView(headerLayout);
        headerLayout.setBackgroundColor(Color.WHITE);
        int size = (int) (((double) screenHeight) * 0.03d);
        ImageView backImage = FileUtils.createImageView(this, (int) (((double) screenWidth) * 0.04d), (int) (((double) screenHeight) * 0.0d), size, size);
        FileChecker.loadAsset("file:///android_asset/icon/icon_back_dark.png", Glide.with(this), optionsx, backImage);
        headerLayout.addView(backImage);
        backImage.setOnClickListener(new FinishActivityClickListener(this));
        TextView titleText = new TextView(this);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(-2, -2);
        // 49 is TOP | CENTER_HORIZONTAL and 81 below is BOTTOM | CENTER_HORIZONTAL, so the two
        // texts sit at the top and bottom of the header.
        titleParams.gravity = 49;
        titleParams.topMargin = (int) (((double) screenHeight) * 0.01d);
        FileChecker.styleText(titleText, titleParams, 2, 12.0f, 0);
        titleText.setTextColor(Color.parseColor("#808080"));
        headerLayout.addView(titleText);
        titleText.setText("Music by");
        TextView musicText = new TextView(this);
        FrameLayout.LayoutParams musicParams = new FrameLayout.LayoutParams(-2, -2);
        musicParams.gravity = 81;
        musicParams.bottomMargin = (int) (((double) screenHeight) * 0.01d);
        musicText.setLayoutParams(musicParams);
        // The one-argument setTextAppearance exists from API 23; older devices need the form that
        // takes a Context.
        if (Build.VERSION.SDK_INT < 23) {
            musicText.setTextAppearance(this, android.R.style.TextAppearance_Small);
        } else {
            musicText.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        musicText.setTypeface(musicText.getTypeface(), Typeface.BOLD);
        musicText.setTextColor(Color.parseColor("#282828"));
        headerLayout.addView(musicText);
        musicName = getIntent().getStringExtra("music");
        // An absent or empty music extra shows a fixed title instead.
        if (musicName == null || musicName.equals("")) {
            musicText.setText("Magic Slideshow");
        } else {
            musicText.setText(musicName);
        }

        // The second scroll view starts below the header and fills the rest of the screen. On a
        // 1920-pixel-high screen, topMargin is 153 and height is (int)(1920 - 153.6) = 1766.
        FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(screenWidth, (int) (screenHeight
                - (double) screenHeight * 0.08d));
        params4.topMargin = (int) (((double) screenHeight) * 0.08d);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(params4);
        rootLayout.addView(scrollView);
        contentColumn = new LinearLayout(this);
        contentColumn.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, -2));
        scrollView.addView(contentColumn);
        contentColumn.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams frameParams2 = new FrameLayout.LayoutParams(screenWidth, -2);
        FrameLayout.LayoutParams frameParams3 = new FrameLayout.LayoutParams(screenWidth, -2);
        frameParams3.gravity = 48;
        contentLayout = new FrameLayout(this);
        secondContainer = new FrameLayout(this);
        contentLayout.setLayoutParams(frameParams2);
        secondContainer.setLayoutParams(frameParams2);
        contentColumn.addView(contentLayout);
        contentColumn.addView(secondContainer);
        RequestOptions screenFillTransform2 = new RequestOptions();
        screenFillTransform2.centerCrop();
        screenFillTransform2.priority(Priority.HIGH);
        double pictureRowHeight = FileChecker.scaleSize(screenWidth, 0.95d, 150.0d, 720.0d);
        // The row offsets are cumulative: the picture row gets screenWidth, the music row
        // screenWidth plus the picture row height, and the caption row adds the music row height
        // as well.
        FrameLayout container4 = imageContainer = FileUtils.createFrameLayout(this, 0, screenWidth,
                screenWidth,
                (int) (((double) screenHeight) * 0.0d + pictureRowHeight));
        contentLayout.addView(container4);
        int musicTop = (int) FileChecker.scaleSize(screenWidth, 0.95d, 150.0d, 720.0d) + screenWidth;
        double musicRowHeight = FileChecker.scaleSize(screenWidth, 0.9d, 150.0d, 720.0d);
        FrameLayout container3 = musicContainer = FileUtils.createFrameLayout(this, 0,
                musicTop,
                screenWidth,
                (int) (((double) screenHeight) * 0.0d + musicRowHeight));
        contentLayout.addView(container3);

        int pictureIconSize = (int) FileChecker.scaleSize(screenWidth, 0.97d, 150.0d, 720.0d, 0.35d);
        ImageView pictureIcon = FileUtils.createImageView(this, (int) (((double) screenWidth) * 0.02d), (int) (((double) screenWidth) * 0.0d), pictureIconSize, pictureIconSize);
        imageContainer.addView(pictureIcon);
        if (!isFinishing()) {
            FileChecker.loadAsset("file:///android_asset/icon/picture_icon.png", Glide.with(this), screenFillTransform2, pictureIcon);
        }
        int musicIconSize = (int) FileChecker.scaleSize(screenWidth, 0.97d, 150.0d, 720.0d, 0.25d);
        ImageView musicIcon = FileUtils.createImageView(this, (int) (((double) screenWidth) * 0.02d), (int) (((double) screenWidth) * 0.0d), musicIconSize, musicIconSize);
        musicContainer.addView(musicIcon);
        if (!isFinishing()) {
            FileChecker.loadAsset("file:///android_asset/icon/music_icon.png", Glide.with(this), screenFillTransform2, musicIcon);
        }
        musicLabel = FileUtils.createTextView(getApplicationContext(), ((int) FileChecker.scaleSize((double) screenWidth, 0.97d, 150.0d, 720.0d, 0.35d)) + (int) (((double) screenWidth) * 0.05d), (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.0d), -2, -2);
        if (Build.VERSION.SDK_INT < 23) {
            musicLabel.setTextAppearance(this, android.R.style.TextAppearance_Small);
        } else {
            musicLabel.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        musicLabel.setText("Replace music");
        musicLabel.setTextColor(Color.parseColor("#282828"));
        musicContainer.addView(musicLabel);
        musicContainer.setOnClickListener(new OpenMusicListClickListener(this));
        int musicArrowSize = (int) FileChecker.scaleSize(screenWidth, 0.97d, 150.0d, 720.0d, 0.25d);
        ImageView musicArrow = FileUtils.createImageView(this, (int) (0.02d * ((double) screenWidth)), (int) (((double) screenWidth) * 0.0d), musicArrowSize, musicArrowSize);
        musicContainer.addView(musicArrow);
        if (!isFinishing()) {
            FileChecker.loadAsset("file:///android_asset/icon/music_next_b.png", Glide.with(this), screenFillTransform2, musicArrow);
        }
        int deleteSize = (int) FileChecker.scaleSize(screenWidth, 0.97d, 150.0d, 720.0d, 0.4d);
        deleteButton = FileUtils.createImageView(this, (int) (0.13d * ((double) screenWidth)), (int) (0.0d * ((double) screenWidth)), deleteSize, deleteSize);
        musicContainer.addView(deleteButton);
        if (!isFinishing()) {
            FileChecker.assetRequest("file:///android_asset/icon/delete_icon_b.png", Glide.with(this), screenFillTransform2).into(deleteButton);
        }
        // The delete button starts hidden; a music replacement makes it visible.
        deleteButton.setVisibility(View.GONE);
        deleteButton.setOnClickListener(new ReplaceMusicClickListener(this));
        HorizontalScrollView scrollView3 = new HorizontalScrollView(this);
        FrameLayout.LayoutParams scrollParams2 = new FrameLayout.LayoutParams((int) (0.85d * ((double) screenWidth)), (int) FileChecker.scaleSize((double) screenWidth, 0.95d, 150.0d, 720.0d));
        scrollParams2.gravity = Gravity.RIGHT;
        scrollView3.setHorizontalScrollBarEnabled(false);
        scrollView3.setLayoutParams(scrollParams2);
        imageContainer.addView(scrollView3);
        thumbnailRow = new LinearLayout(this);
        FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(-2, -2);
        rowParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        thumbnailRow.setLayoutParams(rowParams);
        scrollView3.addView(thumbnailRow);
        double captionHeight = FileChecker.scaleSize(screenWidth, 0.97d, 150.0d, 720.0d);
        captionContainer = FileUtils.createFrameLayout(this, 0, (int) captionHeight + screenWidth + (int) FileChecker.scaleSize(screenWidth, 0.9d, 150.0d, 720.0d),
                screenWidth,
                (int) (((double) screenHeight) * 0.0d + captionHeight));
        contentLayout.addView(captionContainer);
        hintText = FileUtils.createTextView(getApplicationContext(), ((int) FileChecker.scaleSize((double) screenWidth, 0.97d, 150.0d, 720.0d, 0.35d)) + (int) (((double) screenWidth) * 0.05d), (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.0d), -2, -2);
        if (Build.VERSION.SDK_INT < 23) {
            hintText.setTextAppearance(this, android.R.style.TextAppearance_Small);
        } else {
            hintText.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        // AppState.templatePhotoCount is read here before ProjectLoadTask has run for this theme;
        // onPostExecute passes the same text pieces again with the loaded count.
        FileChecker.setCountText(MediaUtils.newStringBuilder("Please select "), AppState.templatePhotoCount, " photos", hintText);
        hintText.setTextColor(Color.parseColor("#282828"));
        imageContainer.addView(hintText);
        hintText.setOnClickListener(new OpenGalleryClickListener(this));
        pictureIcon.setOnClickListener(new OpenGalleryButtonListener(this));
        double buttonWidth = ((double) screenWidth) * 0.97d;
        // The button keeps a 720:150 shape: on a 1080-pixel-wide screen it is 1047 wide and (int)
        // 218.25 = 218 high.
        ImageView startCreatingButton = FileUtils.createImageView(this, 0, -(int) (((double) screenHeight) * 0.01d), (int) buttonWidth, (int) (buttonWidth * 150.0d / 720.0d));
        FileChecker.loadAsset("file:///android_asset/icon/icon_making.png", Glide.with(this), screenFillTransform2, startCreatingButton);
        captionContainer.addView(startCreatingButton);
        startCreatingButton.setOnClickListener(new SaveVideoClickListener(this));
        // A white square of 97% of the screen width holds previewContainer, which is sized to the
        // template inside it.
        int videoAreaSize = (int) (((double) screenWidth) * 0.97d);
        FrameLayout videoArea = FileUtils.createFrameLayout(this, 0, 0, videoAreaSize, videoAreaSize);
        videoArea.setBackgroundColor(Color.WHITE);
        contentLayout.addView(videoArea);
        // ProjectLoadTask starts later in this method, so this size uses whatever AppState holds
        // now. A height of 0 falls back to a 9:16 portrait box, 589 by 1047 on a 1080-pixel-wide
        // screen. onPostExecute resizes the container once the template is known.
        if (AppState.templateHeight != 0) {
            float aspectRatio = ((float) AppState.templateWidth) / ((float) AppState.templateHeight);
            if (aspectRatio < 1.0f) {
                previewContainer = FileUtils.createFrameLayout(this, 0, 0, (int) (((double) aspectRatio) * (((double) screenWidth) * 0.97d)), (int) (((double) screenWidth) * 0.97d));
            } else {
                previewContainer = FileUtils.createFrameLayout(this, 0, 0, (int) (((double) screenWidth) * 0.97d), (int) (((double) screenWidth) * 0.97d / aspectRatio));
            }
        } else {
            previewContainer = FileUtils.createFrameLayout(this, 0, 0, (int) (((double) screenWidth) * 0.97d * 9.0d / 16.0d), (int) (((double) screenWidth) * 0.97d));
        }
        previewContainer.setBackgroundColor(Color.WHITE);
        videoArea.addView(previewContainer);
        sourceLink = getIntent().getStringExtra("source_link");
        getIntent().getStringExtra("name");
        getIntent().getStringExtra("icon_link");
        StoragePaths.getVideoExDir(sourceLink);
        StringBuilder sb = new StringBuilder();
        // Without infor.txt the theme cannot be loaded, so the activity finishes.
        if (FileChecker.themeFileExists(sourceLink, sb, "/infor.txt")) {
            AppState.reset();
            new ProjectLoadTask(sourceLink).execute(new Void[0]);
            // Adds a spacer 10% of the screen height at the bottom of the scroll column.
            secondContainer.addView(FileUtils.createFrameLayout(this, 0, 0, screenWidth, (int) (screenHeight * 0.1f)));
            return;
        }
        finish();
    }

    /**
     * Detaches and releases the player and calls FFmpeg.cancel() for a running command. Any
     * exception is ignored, so super.onDestroy() still runs.
     */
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

    public void onPause() {
        MediaPlayer mediaPlayer2 = mediaPlayer;
        // Pausing the player and clearing playing stop onSurfaceTextureUpdated from moving the
        // slide views while the activity is not in front.
        if (mediaPlayer2 != null && mediaPlayer2.isPlaying()) {
            mediaPlayer2.pause();
        }
        playing = false;
        paused = true;
        Log.d("Pause", "" + paused);
        super.onPause();
    }

    public void onResume() {
        try {
            Log.d("Pause", "" + paused);
            // Only when paused is set does this restart playback: frameImage is recreated on top,
            // the video seeks to 0 and playing is set so frame placement resumes.
            if (paused) {
                refreshFrameView();
                MediaPlayer mediaPlayer2 = mediaPlayer;
                if (mediaPlayer2 != null) {
                    // Seeking to 0 restarts the video from its first frame, so the frame index
                    // used for slide placement starts from 0 as well.
                    mediaPlayer2.seekTo(0);
                    mediaPlayer.start();
                }
                playing = true;
            }
            paused = false;
            pendingResume = false;
        } catch (Exception e) {
            e.getMessage();
        }
        super.onResume();
    }

    /**
     * Fires once the TextureView from onPostExecute is ready, and the Surface built here is the
     * one runFfmpegChain hands to mediaPlayer. Both branches clear the temp directory, rebuild the
     * preview views and run a two-command chain. They differ in the music used and the output file
     * names.
     */
    public void onSurfaceTextureAvailable(SurfaceTexture surface2, int width, int height) {
        surface = new Surface(surface2);
        refreshFrameView();
        if (!replacingMusic) {
            // Removes the previous run's outputs before this chain writes its trim and
            // add_audio.mp4 files again.
            deleteRecursively(new File(StoragePaths.getOutTempVideoDir()));
            addPreviewViews();
            StringBuilder sb3 = new StringBuilder();
            String backgroundPath = FileChecker.themePath(sourceLink, sb3, "/video_background.mp4");
            String addAudioPath = StoragePaths.getOutTempVideoPath("add_audio.mp4");
            String trimPath = StoragePaths.getOutTempVideoPath("tri,_audio.mp4");
            String musicPath = AppState.musicPath;
            // If the saved music path does not exist, the theme's default music is used and
            // written back to AppState.musicPath. The label is only changed for an existing file.
            if (!FileUtils.fileExists(musicPath)) {
                musicPath = StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme);
                AppState.musicPath = musicPath;
            } else {
                String fileName = new File(musicPath).getName();
                String musicName2 = fileName;
                if (musicName2.length() > 20) {
                    musicName2 = FileChecker.truncate(musicName2, 0, 19, new StringBuilder(), "..");
                }
                musicLabel.setText(musicName2);
            }
            String musicPath2 = musicPath;
            // The trim arguments are split on single spaces, so the project and temp paths must not
            // contain spaces. The trim output is the input of the merge command, which is why trimming is
            // added first.
            String[] trimBackgroundCommand = FileChecker.buildCommand("-ss 0 -i ", backgroundPath, " -to ").append(AppState.templateDurationMs / 1000.0f).append(" -c copy ").append(trimPath).toString().split(" ");
            // The first command's output, trimPath, is this command's video input, so the list
            // order below must stay trim first, merge second.
            String[] mergeWithMusicCommand = {"-i", trimPath, "-i", musicPath2, "-codec", "copy", "-shortest", "-s",
                    AppState.templateWidth + "x" + AppState.templateHeight, addAudioPath};
            ArrayList<String[]> arrayList2 = new ArrayList<>();
            arrayList2.add(trimBackgroundCommand);
            arrayList2.add(mergeWithMusicCommand);
            if (!isFinishing()) {
                MediaUtils.showProgressDialog(this, "Creating..", false).show();
            }
            // The merged file at addAudioPath is what runFfmpegChain plays when both commands
            // succeed.
            runFfmpegChain(arrayList2, 0, addAudioPath);
        } else {
            // Taken whenever replacingMusic is still set from a music pick in onActivityResult,
            // whether or not that pick already ran its own chain.
            MediaPlayer mediaPlayer2 = mediaPlayer;
            if (mediaPlayer2 != null) {
                mediaPlayer2.stop();
            }
            deleteButton.setVisibility(View.VISIBLE);
            String trimAudioPath = StoragePaths.getOutTempVideoPath("new_audio.mp4");
            deleteRecursively(new File(StoragePaths.getOutTempVideoDir()));
            addPreviewViews();
            StringBuilder sb3 = new StringBuilder();
            String backgroundPath = FileChecker.themePath(sourceLink, sb3, "/video_background.mp4");
            String trimInputPath = StoragePaths.getOutTempVideoPath("trim_audio.mp4");
            replacingMusic = true;
            if (!FileUtils.fileExists(AppState.musicPath = newMusicPath)) {
                newMusicPath = StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme);
                AppState.musicPath = newMusicPath;
            } else {
                String musicName = new File(newMusicPath).getName();
                if (musicName.length() > 20) {
                    musicName = FileChecker.truncate(musicName, 0, 19, new StringBuilder(), "..");
                }
                musicLabel.setText(musicName);
            }
            String[] mergeMusicCommand = {"-i", trimInputPath, "-i", newMusicPath, "-codec", "copy", "-shortest", "-s", AppState.templateWidth + "x" + AppState.templateHeight, trimAudioPath};
            String[] trimMusicCommand = FileChecker.buildCommand("-ss 0:0:0 -i ", backgroundPath, " -t ").append(AppState.templateDurationMs / 1000.0f).append(" -c copy ").append(trimInputPath).toString().split(" ");
            ArrayList<String[]> arrayList = new ArrayList<>();
            arrayList.add(trimMusicCommand);
            arrayList.add(mergeMusicCommand);
            if (!isFinishing()) {
                MediaUtils.showProgressDialog(this, "Creating..", false).show();
            }
            runFfmpegChain(arrayList, 0, trimAudioPath);
        }
        // The flag is cleared after either branch, so a later surface recreation rebuilds with
        // AppState.musicPath.
        replacingMusic = false;
    }

    // Places every body image for the current video frame (30 frames per second)
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Log.d("xx", "load");
        MediaPlayer mediaPlayer2 = mediaPlayer;
        // Called on the UI thread for each new video frame. Nothing moves unless the player
        // exists, is playing and playing is set.
        if (mediaPlayer2 != null && mediaPlayer2.isPlaying() && playing) {
            // The position in milliseconds becomes a frame index at 30 frames per second: 2500 ms
            // gives 2500 * 30 / 1000 = 75. The long arithmetic keeps the product from overflowing
            // int.
            int currentPosition = (int) (mediaPlayer.getCurrentPosition() * 30L / 1000L);
            // Only frames inside [0, AppState.keyFrameCount) are drawn. Outside that range, or when
            // paused or not yet prepared, every view keeps what it showed last.
            if (currentPosition >= 0 && currentPosition < AppState.keyFrameCount && playing) {
                for (int index = 0; index < frameViews.size(); index++) {
                    try {
                        // AppState.cachedObjects[index] is the list read from data<index+1>.txt,
                        // with one entry per frame. A missing list or frame throws, and the catch
                        // skips just this slide.
                        FloatRect cachedObject = (FloatRect) ((ArrayList) AppState.cachedObjects.get(index)).get(currentPosition);
                        // Positions are stored in video pixels and turned into fractions of the
                        // video width (templateWidth) and height (templateHeight). For example, x = 540 in
                        // a 1080-wide video gives 0.5.
                        float relativeX = cachedObject.left / AppState.templateWidth;
                        float relativeY = cachedObject.top / AppState.templateHeight;
                        // The rectangle's fields carry other values here: bottom is the rotation
                        // in degrees, right a scale in percent, and id an opacity in percent,
                        // where -1 keeps the view's current opacity.
                        float rotation = cachedObject.bottom;
                        float scale = cachedObject.right;
                        float alpha = cachedObject.id;
                        int slideNumber = index + 1;
                        // The slide's native size comes from infor.txt, read again for each slide
                        // on every drawn frame.
                        int imageWidth = MediaUtils.getImageWidth(slideNumber, StoragePaths.getSourceEffectPath(sourceLink) + "/infor.txt");
                        int imageHeight = MediaUtils.getImageHeight(slideNumber, StoragePaths.getSourceEffectPath(sourceLink) + "/infor.txt");
                        float widthValue = imageWidth;
                        float imageRatio = widthValue / imageHeight;
                        float videoRatio = ((float) AppState.templateWidth) / AppState.templateHeight;
                        int previewHeight;
                        int previewWidth;
                        // Recomputes the preview container's size. For landscape, 97% of
                        // screenWidth is the width; for portrait or square, it is the height.
                        if (videoRatio > 1.0f) {
                            previewHeight = (int) (((double) screenWidth) * 0.97d / videoRatio);
                            previewWidth = (int) (((double) screenWidth) * 0.97d);
                        } else {
                            previewHeight = (int) (((double) screenWidth) * 0.97d);
                            previewWidth = (int) (((double) screenWidth) * 0.97d * videoRatio);
                        }
                        // Every branch applies the same rule: frameWidth = previewWidth *
                        // imageWidth / templateWidth, and frameHeight follows the image ratio.
                        // With a 589-wide preview, a 720-wide template and a 360x480 image, 589 *
                        // 360 / 720 gives 294, and 294 / 0.75 gives 392.
                        if (previewWidth < previewHeight) {
                            float videoWidth = AppState.templateWidth;
                            if (imageRatio <= 1.0f) {
                                frameWidth = (int) (previewWidth * widthValue / videoWidth);
                                frameHeight = (int) (frameWidth / imageRatio);
                            } else {
                                frameWidth = (int) (previewWidth * widthValue / videoWidth);
                                frameHeight = (int) (frameWidth / imageRatio);
                            }
                        } else {
                            float videoWidth = AppState.templateWidth;
                            if (imageRatio >= 1.0f) {
                                frameWidth = (int) (previewWidth * widthValue / videoWidth);
                                frameHeight = (int) (frameWidth / imageRatio);
                            } else {
                                frameWidth = (int) (previewWidth * widthValue / videoWidth);
                                frameHeight = (int) (frameWidth / imageRatio);
                            }
                        }
                        // Both orientations are laid out the same way: the size is multiplied by
                        // scale / 100, and the margins put the view's centre on the stored point.
                        // For 294x392 at scale 50 the view is 147x196. With relativeX 0.5 in a
                        // 589-wide preview, the left margin is (int)(294.5 - 73) = 221.
                        if (AppState.templateWidth > AppState.templateHeight) {
                            frameParams = new FrameLayout.LayoutParams((int) (frameWidth * scale / 100.0f), (int) (frameHeight * scale / 100.0f));
                            // 51 is TOP | LEFT, so the margins are measured from the container's
                            // top-left corner.
                            frameParams.gravity = 51;
                            frameParams.leftMargin = (int) (previewWidth * relativeX - ((int) (frameWidth * scale / 100.0f)) / 2);
                            frameParams.topMargin = (int) (previewHeight * relativeY - ((int) (frameHeight * scale / 100.0f)) / 2);
                            frameViews.get(index).setRotation(rotation);
                            frameViews.get(index).setLayoutParams(frameParams);
                            frameViews.get(index).setImageBitmap((Bitmap) null);
                            frameViews.get(index).setImageBitmap(AppState.thumbnails.get(index));
                            if (alpha != -1.0f) {
                                frameViews.get(index).setAlpha(alpha / 100.0f);
                            }
                        } else {
                            frameParams = new FrameLayout.LayoutParams((int) (frameWidth * scale / 100.0f), (int) (frameHeight * scale / 100.0f));
                            frameParams.gravity = 51;
                            frameParams.leftMargin = (int) (previewWidth * relativeX - ((int) (frameWidth * scale / 100.0f)) / 2);
                            frameParams.topMargin = (int) (previewHeight * relativeY - ((int) (frameHeight * scale / 100.0f)) / 2);
                            frameViews.get(index).setRotation(rotation);
                            frameViews.get(index).setLayoutParams(frameParams);
                            frameViews.get(index).setImageBitmap((Bitmap) null);
                            frameViews.get(index).setImageBitmap(AppState.thumbnails.get(index));
                            if (alpha != -1.0f) {
                                frameViews.get(index).setAlpha(alpha / 100.0f);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                try {
                    // The static overlay bitmap is reapplied on every drawn frame once the
                    // background load has set it.
                    ImageView imageView17 = overlayImage;
                    if (imageView17 != null) {
                        Bitmap bitmap5 = overlayBitmap;
                        if (bitmap5 != null) {
                            imageView17.setImageBitmap(bitmap5);
                        }
                    }
                    // Frame overlays are files named d<frame>.png or d<frame>.jpg in the theme's
                    // data folder, with PNG tried first. A frame with neither leaves frameImage
                    // showing its last image. Each found file is decoded on the UI thread during
                    // this callback.
                    if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(sourceLink) + "/data/d" + currentPosition + ".png")) {
                        BitmapFactory.Options options4 = new BitmapFactory.Options();
                        Bitmap bitmap3 = BitmapFactory.decodeFile(StoragePaths.getSourceEffectPath(sourceLink) + "/data/d" + currentPosition + ".png", options4);
                        ImageView imageView3 = frameImage;
                        if (imageView3 != null) {
                            // The previous bitmap is cleared before the newly decoded one is set.
                            imageView3.setImageBitmap((Bitmap) null);
                            frameImage.destroyDrawingCache();
                            frameImage.setImageBitmap(bitmap3);
                        }
                        return;
                    } else if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(sourceLink) + "/data/d" + currentPosition + ".jpg")) {
                        BitmapFactory.Options options5 = new BitmapFactory.Options();
                        Bitmap bitmap4 = BitmapFactory.decodeFile(StoragePaths.getSourceEffectPath(sourceLink) + "/data/d" + currentPosition + ".jpg", options5);
                        ImageView imageView4 = frameImage;
                        if (imageView4 != null) {
                            imageView4.setImageBitmap((Bitmap) null);
                            frameImage.destroyDrawingCache();
                            frameImage.setImageBitmap(bitmap4);
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                } catch (Exception e2) {
                    return;
                }
            } else {
                return;
            }
        } else {
            return;
        }
    }

    /**
     * Releases the Surface wrapper; returning true lets TextureView release the SurfaceTexture
     * itself. Since runFfmpegChain checks surface for null, a chain that finishes after this point
     * does not start playback.
     */
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        return true;
    }

    /**
     * View sizes come from the template, not from the texture, so a size change needs no work
     * here.
     */
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Reads a theme's infor.txt and data files into AppState off the UI thread, then builds the
     * video view on the UI thread. It appends to AppState lists, and both places that start it
     * call AppState.reset() first.
     */
    public class ProjectLoadTask extends AsyncTask<Void, Void, Void> {
        public String projectPath;

        public ProjectLoadTask(String directoryPath) {
            projectPath = directoryPath;
        }

        /**
         * Runs on a background thread, so the blocking FutureTarget.get() calls below are allowed;
         * the metadata comes from the theme's single infor.txt.
         */
        public Void doInBackground(Void... voids) {
            BaseRequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.centerCrop();
            Environment.getExternalStorageDirectory().getPath();
            // i is the slide count; it bounds the body image loop below and, through
            // templatePhotoCount, the number of preview views.
            int i = MediaUtils.getImageCount(StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt");
            AppState.selectedTheme = projectPath;
            AppState.templatePhotoCount = i;
            AppState.templateDurationMs = MediaUtils.getVideoDuration(StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt");
            AppState.keyFrameCount = MediaUtils.getKeyFrameCount(StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt");
            AppState.templateWidth = MediaUtils.getVideoWidth(StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt");
            AppState.templateHeight = MediaUtils.getVideoHeight(StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt");
            // dataCount is the number of per-frame rectangle files, read below as data1.txt
            // through data<dataCount>.txt.
            int dataCount = MediaUtils.getBodyCount(StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt");
            // Images are numbered from 1 in infor.txt. A body image is taken as .png first, then
            // .jpg. A slide with neither, or one whose load throws, is skipped, so fileNames and
            // thumbnails can end up shorter than AppState.templatePhotoCount.
            for (int index = 1; index <= i; index++) {
                try {
                    // The body file number comes from infor.txt for this slide rather than from
                    // the slide index itself.
                    int bodyNumber = MediaUtils.getBodyNumber(StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt", index);
                    if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(projectPath) + "/body" + bodyNumber + ".png")) {
                        int imageWidth = MediaUtils.getImageWidth(index, StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt");
                        int imageHeight = MediaUtils.getImageHeight(index, StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt");
                        RequestBuilder directionBuilder2 = Glide.with(MainActivity_CutOut_Midle.this).asBitmap();
                        StringBuilder sb8 = new StringBuilder().append(StoragePaths.getSourceEffectPath(projectPath)).append("/body").append(bodyNumber).append(".png");
                        // The path is added before the blocking decode. If the decode throws,
                        // fileNames gains an entry that thumbnails does not, and later slides
                        // shift in one list relative to the other.
                        AppState.fileNames.add(new StringBuilder().append(StoragePaths.getSourceEffectPath(projectPath)).append("/body").append(bodyNumber).append(".png").toString());
                        AppState.thumbnails.add((Bitmap) ((FutureTarget) directionBuilder2.load(sb8.toString()).apply(requestOptions).submit(imageWidth, imageHeight)).get());
                    } else if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(projectPath) + "/body" + bodyNumber + ".jpg")) {
                        int imageWidth2 = MediaUtils.getImageWidth(index, StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt");
                        int imageHeight2 = MediaUtils.getImageHeight(index, StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt");
                        RequestBuilder directionBuilder3 = Glide.with(MainActivity_CutOut_Midle.this).asBitmap();
                        String l = StoragePaths.getSourceEffectPath(projectPath);
                        AppState.fileNames.add(StoragePaths.getSourceEffectPath(projectPath) + "/body" + bodyNumber + ".jpg");
                        AppState.thumbnails.add((Bitmap) ((FutureTarget) directionBuilder3.load(l + "/body" + bodyNumber + ".jpg").apply(requestOptions).submit(imageWidth2, imageHeight2)).get());
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            // Each data file becomes one list with one rectangle per line. The k-th list added to
            // cachedObjects is the one onSurfaceTextureUpdated uses for frameViews[k-1].
            for (int index5 = 1; index5 <= dataCount; index5++) {
                String text = FileUtils.readFile(StoragePaths.getSourceEffectPath(projectPath) + "/data" + index5 + ".txt");
                // A missing data file ends the task early: later data files and the static overlay
                // are not loaded, but onPostExecute still runs.
                if (text == null) {
                    return null;
                }
                String[] split = text.split("\n");
                ArrayList arrayList2 = new ArrayList();
                for (int i2 = 0; i2 < split.length; i2++) {
                    String[] split2 = split[i2].split(" ");
                    float first = Float.parseFloat(split2[1]);
                    float second = Float.parseFloat(split2[2]);
                    float third = Float.parseFloat(split2[3]);
                    float fourth = Float.parseFloat(split2[4]);
                    if (split2.length > 5) {
                        if (split2.length > 6) {
                            arrayList2.add(new FloatRect(first, second, third, fourth, Float.parseFloat(split2[5]), Float.parseFloat(split2[6])));
                        } else {
                            arrayList2.add(new FloatRect(first, second, third, fourth, Float.parseFloat(split2[5]), 0.0f));
                        }
                    } else {
                        arrayList2.add(new FloatRect(first, second, third, fourth));
                    }
                    Log.d(FileChecker.appendIndex("xxxxx", i2), first + " " + second + " " + third);
                }
                AppState.cachedObjects.add(arrayList2);
            }
            try {
                // The overlay is decoded at its original size because submit() gets no size; a
                // failure only leaves overlayBitmap unset.
                if (MediaUtils.isStaticImage(StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt")) {
                    overlayBitmap = Glide.with(MainActivity_CutOut_Midle.this).asBitmap().load(StoragePaths.getStaticPngPath(projectPath)).submit().get();
                }
            } catch (Exception e2) {
                e2.getMessage();
            }
            return null;
        }

        public void onCancelled() {
            super.onCancelled();
        }

        /**
         * Runs on the UI thread after the load. The TextureView is added to previewContainer
         * before addPreviewViews runs in onSurfaceTextureAvailable. The video is therefore the
         * bottom layer, and the slide views, overlay and frameImage draw above it.
         */
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A previous player, such as one from a reload through request 288, is released before
            // a new one is created.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = FileChecker.setCountTextAndCreatePlayer(MediaUtils.newStringBuilder("Please select "), AppState.templatePhotoCount, " photos", hintText);
            textureView = new TextureView(MainActivity_CutOut_Midle.this);
            float aspectRatio = ((float) AppState.templateWidth) / ((float) AppState.templateHeight);
            // Same orientation rule as addPreviewViews: 1 landscape, 0 square, -1 portrait, with
            // only portrait bound by height.
            int orientation = aspectRatio > 1.0f ? 1 : aspectRatio == 1.0f ? 0 : -1;
            if (orientation < 0) {
                textureView.setLayoutParams(new FrameLayout.LayoutParams((int) (((double) aspectRatio) * (((double) screenWidth) * 0.97d)), (int) (((double) screenWidth) * 0.97d)));
            } else {
                textureView.setLayoutParams(new FrameLayout.LayoutParams((int) (((double) screenWidth) * 0.97d), (int) (((double) screenWidth) * 0.97d / aspectRatio)));
            }
            previewContainer.addView(textureView);
            // The container is resized to the template with centred gravity. When templateHeight
            // is 0, it falls back to the 9:16 box used in onCreate.
            if (AppState.templateHeight == 0) {
                FrameLayout.LayoutParams textureParams2 = new FrameLayout.LayoutParams((int) (((double) screenWidth) * 0.97d * 9.0d / 16.0d), (int) (((double) screenWidth) * 0.97d));
                textureParams2.gravity = Gravity.CENTER;
                previewContainer.setLayoutParams(textureParams2);
            } else if (orientation < 0) {
                FrameLayout.LayoutParams textureParams3 = new FrameLayout.LayoutParams((int) (((double) aspectRatio) * (((double) screenWidth) * 0.97d)), (int) (((double) screenWidth) * 0.97d));
                textureParams3.gravity = Gravity.CENTER;
                previewContainer.setLayoutParams(textureParams3);
            } else {
                FrameLayout.LayoutParams textureParams4 = new FrameLayout.LayoutParams((int) (((double) screenWidth) * 0.97d), (int) (((double) screenWidth) * 0.97d / aspectRatio));
                textureParams4.gravity = Gravity.CENTER;
                previewContainer.setLayoutParams(textureParams4);
            }
            // Setting the listener last means onSurfaceTextureAvailable, and with it the FFmpeg
            // chain, starts only after AppState has been filled and the view's surface has been
            // created.
            textureView.setSurfaceTextureListener(MainActivity_CutOut_Midle.this);
        }
    }
}
