/*
 * Builds a preview screen for a photo-slideshow template. A background task reads the template's
 * infor.txt values and per-slot keyframe files into AppState and fills each photo slot with a
 * sample picture. It then attaches a TextureView. When that view's surface is ready, two FFmpeg
 * commands cut the template background video to the template length and mux in the chosen music,
 * and the MediaPlayer plays the result on that surface. On each new video frame,
 * onSurfaceTextureUpdated moves every slot's ImageView to its keyframe and swaps in that frame's
 * overlay picture. Picking a photo goes through the image cropper and replaces one slot; picking
 * music rebuilds the video the same way.
 */
package com.video.mvbitmagic.templates.cut_out_body;
import com.bumptech.glide.load.Key;

import app.common.FileChecker;

import app.media.util.MediaUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DataSource;
import com.google.android.material.card.MaterialCardView;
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

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;
import com.video.mvbitmagic.templates.ShowIntroActivity;

import app.ads2.AppState;
import app.ads2.FloatRect;
import app.cutout.listeners2.FinishType5Listener;
import app.cutout.listeners2.GalleryOpenType5Listener;
import app.cutout.listeners2.GalleryPickType5Listener;
import app.cutout.listeners2.MainCutOutPreparedListener;
import app.cutout.listeners2.MediaCompletionType5Listener;
import app.cutout.listeners2.MusicPickType5Listener;
import app.cutout.listeners2.ReplaceMusicType5Listener;
import app.cutout.listeners2.SaveVideoType5Listener;
import app.storage.FileUtils;
import app.storage.StoragePaths;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.EmptySignature;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

public class MainActivityType5 extends Activity implements TextureView.SurfaceTextureListener {
    /**
     * Theme source passed in the "source_link" extra; every path to infor.txt, the background
     * video and the per-frame overlay pictures is built from it.
     */
    public String sourceLink;

    /**
     * Loaded by the background task only for templates that isStaticImage reports as static;
     * onSurfaceTextureUpdated copies it into maskView on each animated frame.
     */
    public Bitmap coverBitmap;

    /**
     * Created in SlideshowLoadTask.onPostExecute, pointed at the finished video by runFfmpegChain,
     * and released and set to null in onDestroy.
     */
    public MediaPlayer mediaPlayer;

    public TextureView textureView;

    /**
     * Gates the keyframe animation together with MediaPlayer.isPlaying; cleared on pause and
     * before a new video is loaded, and set again by onResume.
     */
    public boolean isPlaying = false;

    public TextView hintLabel;

    public static final Handler mainHandler = new Handler();

    /**
     * Path of the last video the FFmpeg chain finished, the trimmed background with music, which
     * becomes the player's data source.
     */
    public String audioPath;

    public static final Queue<Callable<Object>> pendingTasks = new ConcurrentLinkedQueue<>();

    /**
     * Zero-based slot last tapped in the thumbnail strip; the crop result writes into this
     * position of AppState.fileNames and AppState.thumbnails.
     */
    public int selectedIndex;

    public FrameLayout topContainer;
    /**
     * Rebuilt for each slot on every frame, so no two slot views share one LayoutParams object.
     */
    public FrameLayout.LayoutParams frameParams;
    /**
     * Static, so the sizes read by the most recent onCreate are the ones every method and the
     * loader task use.
     */
    public static int screenWidth;
    public static int screenHeight = 0;
    public FrameLayout rootLayout;
    public FrameLayout photoPanel;
    public FrameLayout musicPanel;
    public FrameLayout bottomContainer;
    public FrameLayout headerLayout;
    public FrameLayout hintContainer;
    public LinearLayout contentLayout;

    public ScrollView scrollView;
    public FrameLayout videoContainer;
    public ImageView previewView;

    public boolean needsReload;
    /**
     * Set by the music picker result; tells onSurfaceTextureAvailable to build with newMusicPath,
     * and is cleared once that build has started.
     */
    public boolean musicChanged = false;
    /**
     * One ImageView per photo slot in slot order; entry i is drawn from AppState.thumbnails and
     * AppState.cachedObjects at the same i.
     */
    public ArrayList<ImageView> frameViews = new ArrayList<>();
    /**
     * Exists only for static templates; it sits above the slot views and below previewView.
     */
    public ImageView maskView;

    /**
     * Slot size before the keyframe scale is applied, recomputed per slot on each frame, so these
     * fields only hold the last slot's values.
     */
    public int scaledHeight;
    public int scaledWidth;
    public LinearLayout thumbnailStrip;
    public String musicName;
    public TextView replaceMusicLabel;
    public ImageView deleteButton;
    /**
     * Wraps the TextureView's SurfaceTexture; null while no texture is live, and runFfmpegChain
     * only sets up playback when it is set.
     */
    public Surface surface;
    /**
     * Path returned by the music picker; replaced by the theme's default sound when that file does
     * not exist.
     */
    public String newMusicPath;

    public MainActivityType5() {
        Priority priority = Priority.NORMAL;
        Key signature = EmptySignature.obtain();
        Key signature1 = EmptySignature.obtain();
        new Options();
        Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Deletes a directory bottom-up and returns true only if every child and then the entry itself
     * were removed; it stops at the first child that fails. Any exception during the walk lands in
     * the catch, which makes one more delete attempt on this entry and returns false.
     */
    public static boolean deleteRecursive(File file) {
        try {

            if (file.isDirectory()) for (
                    String child : file.list()) {
                if (!deleteRecursive(new File(file, child))) return false;
            }
            return file.delete();

        } catch (Exception e) {
            file.delete();
        }

        return false;
    }

    /**
     * Adds one square cell for slot i to the strip, loading the picture at link center-cropped;
     * isSelected draws a red outline over it. Tapping the picture stores i in selectedIndex before
     * opening the cropper, so the crop result knows which slot to replace.
     */
    public void addThumbnail(LinearLayout layout, String link, int i, boolean isSelected) {

        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.centerCrop();

        // The cell and the picture use the same scaleSize base with factors 0.85 and 0.65, so the
        // picture sits inside a larger cell; the outline card below uses the 0.65 size to match
        // the picture.
        int widthHeight = (int) FileChecker.scaleSize(screenWidth, 0.97, 150.0, 720.0, 0.85);
        FrameLayout frameLayout = FileUtils.createFrameLayout(this, 0, 0, widthHeight, widthHeight);

        int widthHeight1 = (int) FileChecker.scaleSize(screenWidth, 0.97, 150.0, 720.0, 0.65);
        ImageView imageView = FileUtils.createImageView(this, 0, 0, widthHeight1, widthHeight1);
        Glide.with(this).asDrawable().load(link).apply(requestOptions).into(imageView);
        frameLayout.addView(imageView);
        layout.addView(frameLayout);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedIndex = i;
                // Keys in infor.txt are 1-based, so slot 0 reads entry 1.
                int keyIndex = i + 1;
                StringBuilder builder = new StringBuilder();
                int cropWidth = FileChecker.themeImageWidth(sourceLink, builder, "/infor.txt", keyIndex);
                CropImage.ActivityBuilder cropOptions = MediaUtils.createCropOptions(Uri.fromFile(new File(link)));
                // The slot's width and height from infor.txt fix the crop box ratio; a 360 by 480
                // slot gives a 3:4 crop.
                cropOptions.setAspectRatio(cropWidth, MediaUtils.getImageHeight(i + 1, StoragePaths.getSourceEffectPath(sourceLink) + "/infor.txt"));
                cropOptions.start(MainActivityType5.this);
            }
        });
        if (isSelected) {
            MaterialCardView materialCardView = new MaterialCardView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    (int) FileChecker.scaleSize(screenWidth, 0.97, 150.0, 720.0, 0.65),
                    (int) FileChecker.scaleSize(screenWidth, 0.97, 150.0, 720.0, 0.65));
            // Gravity 17 centers the card over the picture inside the cell.
            layoutParams.gravity = 17;
            materialCardView.setLayoutParams(layoutParams);
            materialCardView.setCardBackgroundColor(0);
            materialCardView.setStrokeColor(Color.RED);
            // Stroke width is 0.4% of the screen height, 7 pixels on a 1920-pixel-tall screen.
            materialCardView.setStrokeWidth((int) (0.004 * screenHeight));
            frameLayout.addView(materialCardView);
        }
    }

    /**
     * Returns the bitmap unchanged unless infor.txt gives effect type 1 for this 1-based slot; in
     * that case a grayscale copy made through GPUImage is returned, and any other type also
     * returns the input. The path comes from AppState.selectedTheme, so the loader sets that
     * before calling.
     */
    public Bitmap applyGpuFilter(Bitmap bitmap, int index) {
        int filterType = MediaUtils.getEffectType(index, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
        Bitmap outBitmap = bitmap;
        if (filterType != 0) {
            if (filterType == 1) {
                GPUImage pipeline = new GPUImage(this);

                GPUImageFilterGroup filterChain = new GPUImageFilterGroup(null);
                GPUImageGrayscaleFilter effect = new GPUImageGrayscaleFilter();
                new LinkedList<>();
                filterChain.addFilter(effect);

                pipeline.setFilter(filterChain);
                outBitmap = pipeline.getBitmapWithFilterApplied(bitmap);
            }
        }
        return outBitmap;
    }

    // Runs the commands one after another and plays the final output when all succeeded
    public void runFfmpegChain(ArrayList<String[]> commands, int i, String outputPath) {
        // i is the position of the command to run, and the callback continues with nextIndex: a
        // two-command list runs index 0, then index 1, and at nextIndex 2 it moves to playback.
        int nextIndex = i + 1;
        FFmpeg.executeAsync(commands.get(nextIndex - 1), new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                // A nonzero return code ends the chain at once; later commands never run and the
                // activity closes.
                if (returnCode != 0) {
                    MediaUtils.dismissProgressDialog();
                    Toast.makeText(MainActivityType5.this, "Fail create video", Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                if (nextIndex < commands.size())
                    runFfmpegChain(commands, nextIndex, outputPath);
                else {
                    MediaUtils.dismissProgressDialog();
                    // audioPath is set even when surface is null; the player is only set up when a
                    // surface exists.
                    audioPath = outputPath;
                    if (surface != null)
                        try {
                            isPlaying = false;
                            // reset returns the player to its idle state so a new data source can
                            // be set, even while it holds an earlier build.
                            mediaPlayer.reset();
                            mediaPlayer.setSurface(surface);
                            mediaPlayer.setDataSource(audioPath);
                            // prepare is synchronous, so the file is ready when it returns; an
                            // exception from any call in this block is caught and ignored.
                            mediaPlayer.prepare();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setOnCompletionListener(new MediaCompletionType5Listener(MainActivityType5.this));
                            // Looping keeps the preview running; the completion and prepared
                            // listeners are separate classes that receive this activity.
                            mediaPlayer.setLooping(true);
                            mediaPlayer.setOnPreparedListener(new MainCutOutPreparedListener(MainActivityType5.this));
                        } catch (Exception e) {
                            e.getMessage();
                        }
                }
            }
        });
    }

    /**
     * Adds one ImageView per template slot to videoContainer, then the optional mask and a fresh
     * previewView. Children added later draw above earlier ones, so the order is slot photos, then
     * mask, then the per-frame overlay on top.
     */
    public void populateFrames() {
        int orientation = 0;
        for (int index = 0; index < AppState.templatePhotoCount; index++) {
            ImageView frameView = new ImageView(this);
            // A 0 by 0 size keeps each slot invisible until onSurfaceTextureUpdated gives it its
            // keyframe size and position.
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(0, 0);
            frameLayoutParams.gravity = 17;
            frameView.setLayoutParams(frameLayoutParams);
            // The loader skips slots whose sample failed to load, so there can be fewer thumbnails
            // than slots; such slots get a view with no picture.
            if (index < AppState.thumbnails.size()) {
                frameView.setImageBitmap(AppState.thumbnails.get(index));
            }

            videoContainer.addView(frameView);
            frameViews.add(frameView);
        }

        previewView = new ImageView(this);
        // A ratio above 1 is landscape and below 1 portrait; exactly 1 leaves orientation 0 and
        // takes the width-filling branch, which gives a square.
        float ratio = (float) AppState.templateWidth / AppState.templateHeight;
        if (ratio > 1.0F) {
            orientation = 1;
        } else if (ratio != 1.0F) {
            orientation = -1;
        }

        // Portrait fills the height with 97% of the screen width: a 720 by 1280 template on a
        // 1440-wide screen gives side 1396.8, so 785 wide and 1396 tall.
        if (orientation < 0) {
            double side = screenWidth * 0.97;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (ratio * side), (int) side);
            layoutParams.gravity = 17;
            previewView.setLayoutParams(layoutParams);
        } else {
            // Landscape or square fills the width: 1280 by 720 on a 1080-wide screen gives 1047
            // wide and 1047.6 / 1.778, so 589 tall.
            double side = screenWidth * 0.97;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) side, (int) (side / ratio));
            layoutParams.gravity = 17;
            previewView.setLayoutParams(layoutParams);
        }

        // Only static templates get the mask view, sized like previewView so both cover the same
        // area.
        if (MediaUtils.isStaticImage(StoragePaths.getSourceEffectPath(sourceLink) + "/infor.txt")) {
            maskView = new ImageView(this);
            if (orientation < 0) {
                double side = screenWidth * 0.97;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (ratio * side), (int) side);
                layoutParams.gravity = 17;
                maskView.setLayoutParams(layoutParams);
            } else {
                double side = screenWidth * 0.97;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) side, (int) (side / ratio));
                layoutParams.gravity = 17;
                maskView.setLayoutParams(layoutParams);
            }

            videoContainer.addView(maskView);
        }
        videoContainer.addView(previewView);
    }

    /**
     * Replaces previewView with a new, empty ImageView of the template's shape. Because it is
     * added last, it draws above every child already in the container.
     */
    public void resetPreviewView() {
        videoContainer.removeView(previewView);
        previewView = new ImageView(this);
        float ratio = (float) AppState.templateWidth / AppState.templateHeight;
        // Here a ratio of exactly 1 also falls to the else branch, giving a square.
        if (ratio < 1.0F) {
            double side = screenWidth * 0.97;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (ratio * side), (int) side);
            layoutParams.gravity = 17;
            previewView.setLayoutParams(layoutParams);
        } else {
            double side = screenWidth * 0.97;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) side, (int) (side / ratio));
            layoutParams.gravity = 17;
            previewView.setLayoutParams(layoutParams);
        }

        videoContainer.addView(previewView);
    }

    /**
     * Handles request codes 304, 203, 256 and 288, each checked by its own if, so a call runs only
     * the branch whose code matches.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This is the music picker result. Names longer than 20 characters are
        // cut to their first 19 plus "..", so a 25-character name shows as 21.
        if (requestCode == 304 && resultCode == RESULT_OK) {
            // The picker returns both the file path and a display name in separate extras.
            newMusicPath = data.getStringExtra("new_music");
            String music_name = data.getStringExtra("name_music");
            if (music_name.length() > 20) {
                music_name = FileChecker.truncate(music_name, 0, 19, new StringBuilder(), "..");
            }
            replaceMusicLabel.setText(music_name);
            musicChanged = true;
            // With no live surface nothing is rebuilt here; musicChanged stays set, so
            // onSurfaceTextureAvailable builds with newMusicPath when the surface returns.
            if (surface != null) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                // The delete button appears only once a picked track is in use.
                deleteButton.setVisibility(View.VISIBLE);

                resetPreviewView();

                String newAudio = StoragePaths.getOutTempVideoPath("new_audio.mp4");
                // The temp directory is wiped before the commands, so the trim and merge outputs
                // are written fresh.
                deleteRecursive(new File(StoragePaths.getOutTempVideoDir()));
                populateFrames();
                StringBuilder builder = new StringBuilder();
                String backgroundPath = FileChecker.themePath(sourceLink, builder, "/video_background.mp4");
                String trimAudio = StoragePaths.getOutTempVideoPath("trim_audio.mp4");
                musicChanged = true;

                String music_dd;
                // If the picked file is missing, the theme's default music goes into both
                // newMusicPath and AppState.musicPath.
                if (!FileUtils.fileExists(AppState.musicPath = newMusicPath)) {
                    AppState.musicPath = newMusicPath = StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme);
                } else {
                    music_dd = music_name;
                    if (music_name.length() > 20) {
                        music_dd = FileChecker.truncate(music_name, 0, 19, new StringBuilder(), "..");
                    }
                    replaceMusicLabel.setText(music_dd);
                }

                // The merge copies both streams without re-encoding, and -shortest stops at the
                // shorter input, so a song longer than the trimmed video ends with the video.
                String[] mergeCommand = new String[]{"-i", trimAudio, "-i", newMusicPath, "-codec", "copy", "-shortest", "-s", AppState.templateWidth + "x" + AppState.templateHeight, newAudio};
                // -t takes the template duration in seconds: 15000 ms gives 15.0.
                String[] trimCommand = FileChecker.buildCommand("-ss 0:0:0 -i ", backgroundPath, " -t ").append(AppState.templateDurationMs / 1000.0F).append(" -c copy ").append(trimAudio).toString().split(" ");
                ArrayList<String[]> commands = new ArrayList<>();
                commands.add(trimCommand);
                commands.add(mergeCommand);
                // The dialog is shown only while the activity is not finishing; runFfmpegChain
                // dismisses it on success and on failure.
                if (!isFinishing()) {
                    MediaUtils.showProgressDialog(this, "Creating..", false).show();
                }

                runFfmpegChain(commands, 0, newAudio);
            }
        }

        // Request 203 comes back from the cropper started in addThumbnail; getCropResult reads the
        // outcome from data.
        if (requestCode == 203) {
            CropImage.ActivityResult cropResult = MediaUtils.getCropResult(data);
            if (resultCode == RESULT_OK) {
                final Uri cropUri = cropResult.getUri();
                MainActivityType5.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The strip is rebuilt from AppState.fileNames, so the new crop shows
                            // and its slot gets the outline.
                            thumbnailStrip.removeAllViews();
                            hintLabel.setVisibility(View.INVISIBLE);

                            // The cropped file path replaces the slot's entry; selectedIndex was
                            // stored when the thumbnail was tapped.
                            AppState.fileNames.set(selectedIndex, cropUri.getPath());

                            for (int index = 0; index < AppState.fileNames.size(); ++index) {
                                if (index != selectedIndex) {
                                    addThumbnail(thumbnailStrip, AppState.fileNames.get(index), index, false);
                                } else {
                                    addThumbnail(thumbnailStrip, AppState.fileNames.get(index), index, true);
                                }
                            }

                            int width = MediaUtils.getImageWidth(selectedIndex + 1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                            // The cropped file is decoded at the slot's size from infor.txt.
                            // submit returns at once and the listener replaces the thumbnail
                            // later, so the animation picks up the new photo on a later frame.
                            Glide.with(MainActivityType5.this).asBitmap().load(cropUri.getPath()).addListener(new RequestListener() {
                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                    Bitmap bitmap = (Bitmap) resource;
                                    ArrayList<Bitmap> thumbnails = AppState.thumbnails;
                                    int index = selectedIndex;
                                    // The filter takes the 1-based slot number, as in the loader,
                                    // so the crop keeps the slot's grayscale or plain look.
                                    thumbnails.set(index, applyGpuFilter(bitmap, index + 1));
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
                                    // Returning false in both callbacks lets Glide finish the
                                    // request normally; the bitmap is used only through
                                    // AppState.thumbnails.
                                    return false;
                                }
                            }).submit(width, MediaUtils.getImageHeight(selectedIndex + 1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt"));
                        } catch (Exception e) {
                            e.getMessage();
                        }

                    }
                });
            } else if (resultCode == 204) {
                Exception error = cropResult.getError();
            }
        }

        // Request 256 rebuilds the strip from AppState.fileNames with no slot outlined.
        if (requestCode == 256 && resultCode == RESULT_OK) {
            this.thumbnailStrip.removeAllViews();
            hintLabel.setVisibility(View.INVISIBLE);
            int index = 0;

            while (true) {
                if (index < AppState.fileNames.size()) {
                    this.addThumbnail(this.thumbnailStrip, AppState.fileNames.get(index), index, false);
                    MediaUtils.getImageWidth(index + 1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                    MediaUtils.getImageHeight(index + 1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                    ++index;
                    continue;
                }

                break;
            }

            // The intro screen opens here while the "intro" flag in the package-named preferences
            // is false or absent.
            SharedPreferences preferences = this.getSharedPreferences(this.getPackageName(), 0);
            if (!preferences.getBoolean("intro", false)) {
                this.startActivity(new Intent(this, ShowIntroActivity.class));
            }
        }

        // Request 288 reloads the template from scratch when its infor.txt exists; a cancelled
        // result closes this screen.
        if (requestCode == 288) {
            if (resultCode == RESULT_OK) {
                StringBuilder builder = new StringBuilder();
                boolean exists = FileChecker.themeFileExists(sourceLink, builder, "/infor.txt");

                if (exists) {
                    AppState.reset();
                    (new MainActivityType5.SlideshowLoadTask(sourceLink)).execute(new Void[0]);
                }
            }

            if (resultCode == RESULT_CANCELED) {
                this.finish();
            }
        }
    }

    /**
     * Builds the whole screen in code under layoutRoot, then reads the template source and starts
     * the loader. All sizes are fractions of the display size read here, which later methods use
     * through the static fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Status bar styling is inside try, so an exception there does not stop the rest of
            // the screen from being built.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(com.torverel.statusmaker.mbitvideo.magicvideoeditor.R.layout.activity_main);
        Display display = getWindowManager().getDefaultDisplay();
        // getWidth and getHeight give the display size in pixels; every layout value below scales
        // from these two numbers.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // Root layout
        rootLayout = findViewById(com.torverel.statusmaker.mbitvideo.magicvideoeditor.R.id.layoutRoot);
        rootLayout.setBackgroundColor(Color.WHITE);

        final RequestOptions requestOptions = new RequestOptions();
        requestOptions.fitCenter();
        Priority priority = Priority.HIGH;
        requestOptions.priority(priority);

        // Header layout
        headerLayout = FileUtils.createFrameLayout(this, 0, 0, screenWidth, (int) (screenHeight * 0.08));
        rootLayout.addView(headerLayout);
        headerLayout.setBackgroundColor(Color.WHITE);

        int widthHeight = (int) (screenHeight * 0.03);
        final ImageView backButton = FileUtils.createImageView(this,
                (int) (screenWidth * 0.04), (int) (screenHeight * 0.0),
                widthHeight,
                widthHeight
        );
        // Icons load from the app's assets through Glide with fitCenter and high priority.
        FileChecker.loadAsset("file:///android_asset/icon/icon_back_dark.png", Glide.with(this), requestOptions, backButton);
        headerLayout.addView(backButton);
        backButton.setOnClickListener(new FinishType5Listener(this));

        TextView musicArtist = new TextView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.topMargin = (int) (screenHeight * 0.01);
        FileChecker.styleText(musicArtist, params, 2, 12.0f, 0);
        musicArtist.setTextColor(Color.parseColor("#808080"));
        headerLayout.addView(musicArtist);
        musicArtist.setText("Music by");

        // This local TextView shadows the musicName field; the field gets the "music" extra below,
        // and the view shows it, or a fixed title when it is null or empty.
        final TextView musicName = new TextView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.bottomMargin = (int) (screenHeight * 0.01);
        musicName.setLayoutParams(layoutParams);
        // Below API 23 setTextAppearance needs a Context argument; newer versions take only the
        // style.
        if (Build.VERSION.SDK_INT < 23) {
            musicName.setTextAppearance(this, android.R.style.TextAppearance_Small);
        } else {
            musicName.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        musicName.setTypeface(musicName.getTypeface(), Typeface.BOLD);
        musicName.setTextColor(Color.parseColor("#282828"));
        headerLayout.addView(musicName);

        this.musicName = getIntent().getStringExtra("music");
        if (this.musicName != null && !this.musicName.equals("")) {
            musicName.setText(this.musicName);
        } else {
            musicName.setText("Magic Slideshow");
        }

        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(screenWidth, (int) (screenHeight - (screenHeight * 0.08)));
        layoutParams1.topMargin = (int) (screenHeight * 0.08);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(layoutParams1);
        rootLayout.addView(scrollView);

        contentLayout = new LinearLayout(this);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, -2));
        scrollView.addView(contentLayout);
        // Orientation 1 is vertical, so topContainer sits above bottomContainer.
        contentLayout.setOrientation(1);

        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                screenWidth, -2);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(
                screenWidth, -2);
        layoutParams3.gravity = Gravity.TOP;
        topContainer = new FrameLayout(this);
        bottomContainer = new FrameLayout(this);
        topContainer.setLayoutParams(layoutParams2);
        bottomContainer.setLayoutParams(layoutParams2);
        contentLayout.addView(topContainer);
        contentLayout.addView(bottomContainer);

        final RequestOptions requestOptions1 = new RequestOptions();
        requestOptions1.fitCenter();
        requestOptions1.priority(priority);

        // The offset after 0 grows by each earlier block's height: screenWidth for the photo
        // panel, plus the 0.95 block for the music panel, plus the 0.97 and 0.9 blocks for the
        // hint container, so the blocks follow one another under the preview square.
        photoPanel = FileUtils.createFrameLayout(this, 0,
                screenWidth,
                screenWidth,
                (int) (FileChecker.scaleSize(screenWidth, 0.95, 150, 720)) + (int) (screenHeight * 0.0));
        topContainer.addView(photoPanel);

        musicPanel = FileUtils.createFrameLayout(this,
                0,
                screenWidth + ((int) FileChecker.scaleSize(screenWidth, 0.95, 150, 720)),
                screenWidth,
                (int) (FileChecker.scaleSize(screenWidth, 0.9, 150, 720)) + (int) (screenHeight * 0.0));
        topContainer.addView(musicPanel);

        ImageView imagePickerIcon = FileUtils.createImageView(
                this,
                (int) (screenWidth * 0.02),
                (int) (screenWidth * 0.0),
                (int) FileChecker.scaleSize(screenWidth, 0.97, 150, 720, 0.35),
                (int) FileChecker.scaleSize(screenWidth, 0.97, 150, 720, 0.35)
        );
        photoPanel.addView(imagePickerIcon);
        if (!isFinishing()) {
            FileChecker.loadAsset("file:///android_asset/icon/picture_icon.png", Glide.with(this), requestOptions1, imagePickerIcon);
        }

        ImageView musicNoteIcon = FileUtils.createImageView(
                this,
                (int) (screenWidth * 0.02),
                (int) (screenWidth * 0.0),
                (int) FileChecker.scaleSize(screenWidth, 0.97, 150, 720, 0.25),
                (int) FileChecker.scaleSize(screenWidth, 0.97, 150, 720, 0.25)
        );
        musicPanel.addView(musicNoteIcon);
        if (!isFinishing()) {
            FileChecker.loadAsset("file:///android_asset/icon/music_icon.png", Glide.with(this), requestOptions1, musicNoteIcon);
        }

        Context applicationContext = getApplicationContext();
        replaceMusicLabel = FileUtils.createTextView(
                applicationContext,
                (int) (screenWidth * 0.05) + (int) FileChecker.scaleSize(screenWidth, 0.97, 150, 720, 0.35),
                (int) (ListDesignSlideshowActivity.screenHeight * 0.0),
                -2,
                -2);
        if (Build.VERSION.SDK_INT < 23) {
            replaceMusicLabel.setTextAppearance(this, android.R.style.TextAppearance_Small);
        } else {
            replaceMusicLabel.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        replaceMusicLabel.setText("Replace music");
        replaceMusicLabel.setTextColor(Color.parseColor("#282828"));
        musicPanel.addView(replaceMusicLabel);
        musicPanel.setOnClickListener(new MusicPickType5Listener(this));

        ImageView musicNoteIcon1 = FileUtils.createImageView(this,
                (int) (screenWidth * 0.02),
                (int) (screenWidth * 0.0),
                (int) FileChecker.scaleSize(screenWidth, 0.97, 150, 720, 0.25),
                (int) FileChecker.scaleSize(screenWidth, 0.97, 150, 720, 0.25));
        musicPanel.addView(musicNoteIcon1);

        if (!isFinishing()) {
            FileChecker.loadAsset("file:///android_asset/icon/music_next_b.png", Glide.with(this), requestOptions1, musicNoteIcon1);
        }

        deleteButton = FileUtils.createImageView(this,
                (int) (screenWidth * 0.13),
                (int) (screenWidth * 0.0),
                (int) FileChecker.scaleSize(screenWidth, 0.97, 150, 720, 0.4),
                (int) FileChecker.scaleSize(screenWidth, 0.97, 150, 720, 0.4));
        musicPanel.addView(deleteButton);

        if (!isFinishing()) {
            FileChecker.assetRequest("file:///android_asset/icon/delete_icon_b.png", Glide.with(this), requestOptions1).into(deleteButton);
        }

        // The delete button stays hidden until a picked track is applied in onActivityResult or
        // onSurfaceTextureAvailable.
        deleteButton.setVisibility(View.GONE);
        deleteButton.setOnClickListener(new ReplaceMusicType5Listener(this));

        // The horizontal strip takes the right 85% of the photo panel, leaving the left side where
        // the picker icon sits.
        HorizontalScrollView scrollView1 = new HorizontalScrollView(this);
        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(
                (int) (screenWidth * 0.85),
                (int) (FileChecker.scaleSize(screenWidth, 0.95, 150, 720)));
        layoutParams4.gravity = Gravity.RIGHT;
        scrollView1.setHorizontalScrollBarEnabled(false);
        scrollView1.setLayoutParams(layoutParams4);
        photoPanel.addView(scrollView1);

        thumbnailStrip = new LinearLayout(this);
        FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(
                -2, -2);
        layoutParams5.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        thumbnailStrip.setLayoutParams(layoutParams5);
        scrollView1.addView(thumbnailStrip);

        hintContainer = FileUtils.createFrameLayout(this,
                0,
                screenWidth + (int) FileChecker.scaleSize(screenWidth, 0.97, 150, 720) + (int) FileChecker.scaleSize(screenWidth, 0.9, 150, 720),
                screenWidth,
                (int) (FileChecker.scaleSize(screenWidth, 0.97, 150, 720)) + (int) (screenHeight * 0.0));
        topContainer.addView(hintContainer);

        Context applicationContext1 = getApplicationContext();
        hintLabel = FileUtils.createTextView(
                applicationContext1,
                (int) (screenWidth * 0.05) + (int) FileChecker.scaleSize(screenWidth, 0.97, 150, 720, 0.35),
                (int) (ListDesignSlideshowActivity.screenHeight * 0.0),
                -2,
                -2);
        if (Build.VERSION.SDK_INT < 23) {
            hintLabel.setTextAppearance(this, android.R.style.TextAppearance_Small);
        } else {
            hintLabel.setTextAppearance(android.R.style.TextAppearance_Small);
        }

        // This runs before the loader, so the count is whatever AppState.templatePhotoCount
        // already held; onPostExecute writes the hint again after the new count is read.
        FileChecker.setCountText(MediaUtils.newStringBuilder("Please select "), AppState.templatePhotoCount, " photos", hintLabel);
        hintLabel.setTextColor(Color.parseColor("#282828"));
        photoPanel.addView(hintLabel);
        hintLabel.setOnClickListener(new GalleryOpenType5Listener(this));

        imagePickerIcon.setOnClickListener(new GalleryPickType5Listener(this));

        // The save button keeps a 720 by 150 shape: on a 1080-wide screen it is 1047 by 218.
        ImageView saveVideoIcon = FileUtils.createImageView(this,
                0,
                -(int) (screenHeight * 0.01),
                (int) (screenWidth * 0.97),
                (int) (screenWidth * 0.97 * 150 / 720));

        final TextView label = new TextView(this);
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.leftMargin = 0;
        labelParams.bottomMargin = (int) (screenHeight * 0.0);
        labelParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        label.setLayoutParams(labelParams);
        hintContainer.addView(label);
        label.setTextSize(2, 11.0F);
        label.setTextColor(Color.parseColor("#282828"));
        label.setText("[ to show HD quality ]");
        label.setAlpha(0.5F);
        FileChecker.loadAsset("file:///android_asset/icon/icon_making.png", Glide.with(this), requestOptions1, saveVideoIcon);
        hintContainer.addView(saveVideoIcon);

        saveVideoIcon.setOnClickListener(new SaveVideoType5Listener(this));

        // A white square of 97% of the screen width holds the video container, which is centered
        // in it at the template's shape.
        FrameLayout previewBackground = FileUtils.createFrameLayout(this,
                0,
                0,
                (int) (screenWidth * 0.97),
                (int) (screenWidth * 0.97));

        previewBackground.setBackgroundColor(Color.WHITE);
        topContainer.addView(previewBackground);

        // templateHeight is 0 before a template has been read, and a 9:16 portrait box is used then
        // instead of dividing by it. A screenWidth of 1080 gives side 1047 and width 589.
        if (AppState.templateHeight != 0) {
            float ratio = (float) AppState.templateWidth / AppState.templateHeight;
            if (ratio < 1.0F) {
                double side = screenWidth * 0.97;
                videoContainer = FileUtils.createCenterLayout(this,
                        0,
                        0,
                        (int) (ratio * side),
                        (int) side);
            } else {
                double side = screenWidth * 0.97;
                videoContainer = FileUtils.createCenterLayout(this,
                        0,
                        0,
                        (int) side,
                        (int) (side / ratio));
            }
        } else {
            double side = screenWidth * 0.97;
            videoContainer = FileUtils.createCenterLayout(this,
                    0,
                    0,
                    (int) (9.0 * side / 16.0),
                    (int) side);
        }

        // The container is sized again in onPostExecute once the loader has read the new
        // template's width and height; until then it uses the values already in AppState.
        videoContainer.setBackgroundColor(Color.WHITE);
        previewBackground.addView(videoContainer);
        // sourceLink is read before the infor.txt check because every theme path is built from it.
        sourceLink = getIntent().getStringExtra("source_link");
        getIntent().getStringExtra("name");
        getIntent().getStringExtra("icon_link");

        StoragePaths.getVideoExDir(sourceLink);
        StringBuilder builder = new StringBuilder();
        boolean exists = FileChecker.themeFileExists(sourceLink, builder, "/infor.txt");

        if (!exists) {

            // Without infor.txt the screen closes before any loading starts.
            finish();
        } else {

            // The loader appends to AppState.fileNames, thumbnails and cachedObjects, so
            // AppState.reset() runs before it.
            AppState.reset();
            new MainActivityType5.SlideshowLoadTask(sourceLink).execute(new Void[0]);

            // The spacer of 10% of the screen height goes under the content, and only when the
            // template exists.
            View spacing = FileUtils.createFrameLayout(this,
                    0,
                    0,
                    screenWidth,
                    (int) (screenHeight * 0.1f));
            bottomContainer.addView(spacing);
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the surface before releasing the player and cancels any running FFmpeg command;
        // exceptions are ignored, so super.onDestroy always runs.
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
     * Static, so the flag is shared by every instance of this screen.
     */
    public static boolean paused = false;

    @Override
    public void onPause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // isPlaying is cleared, so onSurfaceTextureUpdated stops moving the slots while paused.
        isPlaying = false;
        paused = true;
        Log.d("Pause", "" + paused);
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            Log.d("Pause", "" + paused);
            // Only a resume that follows a pause restarts: the overlay view is recreated and the
            // video plays again from 0. The first resume after onCreate skips this.
            if (paused) {
                resetPreviewView();
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
                isPlaying = true;
            }
            paused = false;
            needsReload = false;
        } catch (Exception e) {
            e.getMessage();
        }
        super.onResume();
    }

    /**
     * Called once the TextureView attached in onPostExecute has a texture, and again whenever the
     * texture is recreated; each call wipes the temp directory and starts a fresh two-step build.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The Surface wraps the texture and is what runFfmpegChain shows the built video on.
        // Without a music change the video is built with AppState.musicPath or the theme default;
        // with one it uses newMusicPath. musicChanged is cleared at the end either way.
        this.surface = new Surface(surface);
        this.resetPreviewView();
        String dd;
        if (!this.musicChanged) {
            // Wiping the temp directory first makes the trim and merge write new files; the slot
            // views are then added over the video.
            deleteRecursive(new File(StoragePaths.getOutTempVideoDir()));
            this.populateFrames();
            StringBuilder builder = new StringBuilder();
            String backgroundPath = FileChecker.themePath(this.sourceLink, builder, "/video_background.mp4");
            String addAudio = StoragePaths.getOutTempVideoPath("add_audio.mp4");
            String trimAudio = StoragePaths.getOutTempVideoPath("tri,_audio.mp4");

            // A missing music file falls back to the theme's bundled sound, and the label keeps
            // its current text.
            if (!FileUtils.fileExists(AppState.musicPath)) {
                AppState.musicPath = StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme);
                dd = AppState.musicPath;
            } else {
                // Only the file name is shown, not the full path.
                String music_name = new File(AppState.musicPath).getName();
                if (music_name.length() > 20) {
                    music_name = FileChecker.truncate(music_name, 0, 19, new StringBuilder(), "..");
                }
                this.replaceMusicLabel.setText(music_name);
                dd = AppState.musicPath;
            }
            String musicPath = dd;

            // -to cuts the background at AppState.templateDurationMs milliseconds, in seconds. The trim string is
            // split on spaces, so its paths must contain none; the merge takes each argument whole.
            String[] trimCommand = FileChecker.buildCommand("-ss 0 -i ", backgroundPath, " -to ").append(AppState.templateDurationMs / 1000.0F).append(" -c copy ").append(trimAudio).toString()
                    .split(" ");
            String[] mergeCommand = {"-i", trimAudio, "-i", musicPath, "-codec", "copy", "-shortest", "-s",
                    AppState.templateWidth + "x" + AppState.templateHeight, addAudio};
            ArrayList<String[]> commands = new ArrayList<>();
            commands.add(trimCommand);
            commands.add(mergeCommand);
            if (!this.isFinishing()) {
                MediaUtils.showProgressDialog(this, "Creating..", false).show();
            }

            this.runFfmpegChain(commands, 0, addAudio);
        } else {
            // The player is stopped before the new build starts.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            deleteButton.setVisibility(View.VISIBLE);

            String newAudio = StoragePaths.getOutTempVideoPath("new_audio.mp4");
            deleteRecursive(new File(StoragePaths.getOutTempVideoDir()));
            populateFrames();
            // This branch trims StoragePaths.getVideoTemplatePath rather than the theme's
            // video_background.mp4 used in the branch above.
            String backgroundPath = StoragePaths.getVideoTemplatePath();
            String trimAudio = StoragePaths.getOutTempVideoPath("trim_audio.mp4");
            musicChanged = true;
            AppState.musicPath = newMusicPath;
            if (!FileUtils.fileExists(AppState.musicPath)) {
                AppState.musicPath = newMusicPath = StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme);
                dd = newMusicPath;
            } else {
                String music_name = new File(newMusicPath).getName();
                if (music_name.length() > 20) {
                    music_name = FileChecker.truncate(music_name, 0, 19, new StringBuilder(), "..");
                }
                replaceMusicLabel.setText(music_name);
                dd = newMusicPath;
            }

            String musicPath = dd;
            String[] mergeCommand = new String[]{"-i", trimAudio, "-i", musicPath, "-codec", "copy", "-shortest", "-s", AppState.templateWidth + "x" + AppState.templateHeight, newAudio};
            String[] cmd2 = FileChecker.buildCommand("-ss 0:0:0 -i ", backgroundPath, " -t ").append(AppState.templateDurationMs / 1000.0F).append(" -c copy ").append(trimAudio).toString().split(" ");
            ArrayList<String[]> commands = new ArrayList<>();
            commands.add(cmd2);
            commands.add(mergeCommand);
            if (!this.isFinishing()) {
                MediaUtils.showProgressDialog(this, "Creating..", false).show();
            }

            this.runFfmpegChain(commands, 0, newAudio);
        }

        // Cleared after either branch, so a later surface creation without a new pick uses
        // AppState.musicPath; the branch above set that to newMusicPath, so the picked track is
        // kept.
        musicChanged = false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture. The wrapping Surface is
        // released here and recreated in onSurfaceTextureAvailable.
        if (this.surface != null) {
            // Releasing the wrapper and setting it to null keeps runFfmpegChain from drawing to a
            // dead surface.
            this.surface.release();
            this.surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Log.d("xx", "load");

        // Runs for every new frame the texture receives; slots move only while the player is
        // playing and isPlaying is set, so a paused or stopped player leaves them in place.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying() && this.isPlaying) {
            // Animation data is stored at 30 frames per second
            int currentFrameIndex = Math.round((long) this.mediaPlayer.getCurrentPosition() * 30.0F / 1000.0F);
            // Indices at or past AppState.keyFrameCount are skipped, so nothing moves once the
            // template's frames run out. For example, a position of 2500 ms gives frame 75.
            if (currentFrameIndex >= 0 && currentFrameIndex < AppState.keyFrameCount && isPlaying) {
                for (int index = 0; index < this.frameViews.size(); index++) {
                    float xPercent;
                    float yPercent;
                    float angle;
                    float scale;
                    float alpha;
                    float imageWidth;
                    float imageRatio;
                    int containerHeight;
                    int containerWidth;
                    try {
                        // Each slot's keyframe list is looked up by slot index; a missing list, a
                        // short list or a failed infor.txt read skips this slot for this frame
                        // only.
                        FloatRect frame = (FloatRect) ((ArrayList) AppState.cachedObjects.get(index)).get(currentFrameIndex);
                        // frame.left and frame.top are in template pixels. Dividing by the
                        // template width (AppState.templateWidth) and height (AppState.templateHeight)
                        // turns them into fractions of the preview: left 360 on a 720-wide
                        // template gives 0.5.
                        xPercent = frame.left / AppState.templateWidth;
                        yPercent = frame.top / AppState.templateHeight;
                        // frame.bottom is the rotation in degrees and frame.right a percentage
                        // scale, as in the other editors. frame.id is a percentage alpha, where
                        // -1 leaves the view's alpha as it is.
                        angle = frame.bottom;
                        scale = frame.right;
                        alpha = frame.id;
                        int width = MediaUtils.getImageWidth(index + 1, StoragePaths.getSourceEffectPath(this.sourceLink) + "/infor.txt");
                        int height = MediaUtils.getImageHeight(index + 1, StoragePaths.getSourceEffectPath(this.sourceLink) + "/infor.txt");

                        imageWidth = width;
                        // imageRatio is the slot picture's width over height; a 360 by 480 slot
                        // gives 0.75.
                        imageRatio = imageWidth / height;
                        float videoRatio = (float) AppState.templateWidth / AppState.templateHeight;
                        // The container matches the preview box: a 720 by 1280 template on a
                        // 1080-wide screen gives 589 wide and 1047 tall.
                        if (videoRatio > 1.0F) {
                            containerHeight = (int) (screenWidth * 0.97 / videoRatio);
                            containerWidth = (int) (screenWidth * 0.97);
                        } else {
                            containerHeight = (int) (screenWidth * 0.97);
                            containerWidth = (int) (screenWidth * 0.97 * videoRatio);
                        }
                    } catch (Exception ex) {
                        continue;
                    }

                    try {
                        // Each branch uses the same formula: the slot width is scaled by container
                        // width over template width, and the height follows the slot's own ratio.
                        // With containerWidth 589, template width 720 and a 360 by 480 slot, width
                        // is 294 and height 392.
                        if (containerWidth < containerHeight) {
                            float videoWidth = AppState.templateWidth;
                            if (imageRatio <= 1.0F) {
                                this.scaledWidth = (int) (containerWidth * imageWidth / videoWidth);
                                this.scaledHeight = (int) (this.scaledWidth / imageRatio);
                            } else {
                                this.scaledWidth = (int) (containerWidth * imageWidth / videoWidth);
                                this.scaledHeight = (int) (this.scaledWidth / imageRatio);
                            }
                        } else {
                            float videoWidth = AppState.templateWidth;
                            if (imageRatio >= 1.0F) {
                                this.scaledWidth = (int) (containerWidth * imageWidth / videoWidth);
                                this.scaledHeight = (int) (this.scaledWidth / imageRatio);
                            } else {
                                this.scaledWidth = (int) (containerWidth * imageWidth / videoWidth);
                                this.scaledHeight = (int) (this.scaledWidth / imageRatio);
                            }
                        }

                        // The scaled view is centered on the keyframe point: xPercent 0.5 with the
                        // 294-wide slot at scale 100 gives 294.5 minus 147, so leftMargin 147.
                        int xPos = (int) (containerWidth * xPercent - (int) (this.scaledWidth * scale / 100.0F) / 2);
                        int yPos = (int) (containerHeight * yPercent - (int) (this.scaledHeight * scale / 100.0F) / 2);
                        if (AppState.templateWidth > AppState.templateHeight) {
                            this.frameParams = new FrameLayout.LayoutParams((int) (this.scaledWidth * scale / 100.0F), (int) (this.scaledHeight * scale / 100.0F));
                            // Gravity 51 is top-left, so the margins act as x and y offsets from
                            // the container's corner.
                            this.frameParams.gravity = 51;
                            this.frameParams.leftMargin = xPos;
                            this.frameParams.topMargin = yPos;
                            this.frameViews.get(index).setRotation(angle);
                            this.frameViews.get(index).setLayoutParams(this.frameParams);
                            // Clearing the bitmap and setting the thumbnail again picks up a
                            // thumbnail that the crop listener replaced since the last frame.
                            this.frameViews.get(index).setImageBitmap(null);
                            this.frameViews.get(index).setImageBitmap(AppState.thumbnails.get(index));
                            if (alpha != -1.0F) {
                                this.frameViews.get(index).setAlpha(alpha / 100.0F);
                            }
                        } else {
                            this.frameParams = new FrameLayout.LayoutParams((int) (this.scaledWidth * scale / 100.0F), (int) (this.scaledHeight * scale / 100.0F));
                            this.frameParams.gravity = 51;
                            this.frameParams.leftMargin = xPos;
                            this.frameParams.topMargin = yPos;
                            this.frameViews.get(index).setRotation(angle);
                            this.frameViews.get(index).setLayoutParams(this.frameParams);
                            this.frameViews.get(index).setImageBitmap(null);
                            this.frameViews.get(index).setImageBitmap(AppState.thumbnails.get(index));
                            if (alpha != -1.0F) {
                                this.frameViews.get(index).setAlpha(alpha / 100.0F);
                            }
                        }
                    } catch (Exception ex) {

                    }
                }

                try {
                    // The cover is set again on every animated frame while both the mask and the
                    // cover exist.
                    if (this.maskView != null && this.coverBitmap != null) {
                        this.maskView.setImageBitmap(this.coverBitmap);
                    }

                    // The overlay for this frame is data/d<frame>.png, or .jpg when no png exists;
                    // a png ends the method, so the jpg is not checked. With no file for a frame,
                    // previewView keeps its last picture.
                    if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(this.sourceLink) + "/data/d" + currentFrameIndex + ".png")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap frameBitmap = BitmapFactory.decodeFile(StoragePaths.getSourceEffectPath(this.sourceLink) + "/data/d" + currentFrameIndex + ".png", options);
                        if (this.previewView != null) {
                            this.previewView.setImageBitmap(null);
                            this.previewView.destroyDrawingCache();
                            this.previewView.setImageBitmap(frameBitmap);
                        }
                        return;
                    }

                    if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(this.sourceLink) + "/data/d" + currentFrameIndex + ".jpg")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap frameBitmap = BitmapFactory.decodeFile(StoragePaths.getSourceEffectPath(this.sourceLink) + "/data/d" + currentFrameIndex + ".jpg", options);
                        if (this.previewView != null) {
                            this.previewView.setImageBitmap(null);
                            this.previewView.destroyDrawingCache();
                            this.previewView.setImageBitmap(frameBitmap);
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Loads a template on a background thread: reads infor.txt values into AppState, fills the
     * slots with sample pictures, parses each slot's keyframe file, and loads the cover for static
     * templates. onPostExecute then creates the player and the TextureView on the main thread.
     */
    public class SlideshowLoadTask extends AsyncTask<Void, Void, Void> {

        public String sourcePath;

        public SlideshowLoadTask(String sourcePath) {
            this.sourcePath = sourcePath;
        }

        @Override
        public Void doInBackground(Void... voids) {
            BaseRequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.centerCrop();
            Environment.getExternalStorageDirectory().getPath();
            // All per-template values go into AppState. selectedIndex here is the number of photo
            // slots, and templateWidth/templateHeight hold the template video width and height, which the
            // layout code divides by.
            int maxIndex = MediaUtils.getImageCount(StoragePaths.getSourceEffectPath(sourcePath) + "/infor.txt");
            AppState.selectedTheme = sourcePath;
            AppState.templatePhotoCount = maxIndex;
            AppState.templateDurationMs = MediaUtils.getVideoDuration(StoragePaths.getSourceEffectPath(sourcePath) + "/infor.txt");
            AppState.keyFrameCount = MediaUtils.getKeyFrameCount(StoragePaths.getSourceEffectPath(sourcePath) + "/infor.txt");
            AppState.templateWidth = MediaUtils.getVideoWidth(StoragePaths.getSourceEffectPath(sourcePath) + "/infor.txt");
            AppState.templateHeight = MediaUtils.getVideoHeight(StoragePaths.getSourceEffectPath(sourcePath) + "/infor.txt");
            int nameCounter = 0;

            // Fill every slot with one of the six sample images
            for (int num = 1; num <= maxIndex; ++num) {
                // nameCounter cycles from 1 to 6, so slot 7 uses d1.jpg again and slot 8 uses
                // d2.jpg.
                ++nameCounter;
                if (nameCounter > 6)
                    nameCounter = 1;
                try {
                    // The sample pictures are copied out of the assets folder when the one needed
                    // is missing from the image directory.
                    if (!FileUtils.fileExists(StoragePaths.getImageExDir() + "/d" + nameCounter + ".jpg")) {
                        Activity activity = MainActivityType5.this;
                        FileUtils.copyAssets(activity, activity.getAssets(), "image_ex", StoragePaths.getImageExDir());
                    }

                    // get() blocks until Glide has the bitmap, which this background thread can
                    // wait for; the requested size is the slot's size from infor.txt.
                    Bitmap bitmap = Glide.with(MainActivityType5.this).asBitmap().load(StoragePaths.getImageExDir() + "/d" + nameCounter + ".jpg")
                            .apply(requestOptions)
                            .submit(MediaUtils.getImageWidth(num, StoragePaths.getSourceEffectPath(sourcePath) + "/infor.txt"), MediaUtils.getImageHeight(num, StoragePaths.getSourceEffectPath(sourcePath) + "/infor.txt"))
                            .get();

                    if (bitmap != null) {
                        // The path and the thumbnail are added together, so fileNames and
                        // thumbnails stay the same length; a failed slot leaves both one entry
                        // shorter.
                        AppState.fileNames.add(StoragePaths.getImageExDir() + "/d" + nameCounter + ".jpg");
                        AppState.thumbnails.add(MainActivityType5.this.applyGpuFilter(bitmap, num));
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            int fileIndex = 1;
            while (fileIndex <= maxIndex) {
                try {
                    String data = FileUtils.readFile(StoragePaths.getSourceEffectPath(sourcePath) + "/data" + fileIndex + ".txt");
                    if (data != null) {
                        // Each line is one keyframe: field 0 is not read, fields 1 to 4 are always
                        // parsed, and fields 5 and 6 are parsed when present.
                        String[] lines = data.split("\n");
                        ArrayList frames = new ArrayList<FloatRect>();
                        for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                            Log.d("index_error", "" + lineIndex);
                            String[] parts = lines[lineIndex].split(" ");
                            float f1 = Float.parseFloat(parts[1]);
                            float f2 = Float.parseFloat(parts[2]);
                            float f3 = Float.parseFloat(parts[3]);
                            float f4 = Float.parseFloat(parts[4]);
                            // Five fields give a four-value rect, exactly six add a fifth value
                            // with 0 as the sixth, and seven or more read both. A line with fewer
                            // than five fields throws inside the parse.
                            if (parts.length <= 5) {
                                frames.add(new FloatRect(f1, f2, f3, f4));
                            } else if (parts.length > 6) {
                                float f5 = Float.parseFloat(parts[5]);
                                float f6 = Float.parseFloat(parts[6]);
                                frames.add(new FloatRect(f1, f2, f3, f4, f5, f6));
                            } else {
                                float f5 = Float.parseFloat(parts[5]);
                                frames.add(new FloatRect(f1, f2, f3, f4, f5, 0.0F));
                            }
                            Log.d("xxxxx" + lineIndex, f1 + " " + f2 + " " + f3);
                        }
                        // Lists are appended in file order, so while no earlier file has failed,
                        // entry i holds the keyframes of data(i+1).txt.
                        AppState.cachedObjects.add(frames);
                        fileIndex++;
                        continue;
                    }
                } catch (Exception e) {
                    e.getMessage();
                    // The slot whose file failed to parse gets no entry, so later slots shift down
                    // one place in cachedObjects.
                    fileIndex++;
                    continue;
                }
                // A missing file (null text) ends the task here, before the cover is loaded;
                // cachedObjects then holds only the slots read so far.
                return null;
            }

            try {
                // The cover loads only for static templates; a failure leaves coverBitmap as it
                // was.
                if (MediaUtils.isStaticImage(StoragePaths.getSourceEffectPath(sourcePath) + "/infor.txt")) {
                    MainActivityType5.this.coverBitmap = Glide.with(MainActivityType5.this).asBitmap().load(StoragePaths.getStaticPngPath(sourcePath)).submit().get();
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
         * Runs on the main thread after loading: swaps in a new player, sizes a new TextureView
         * and the container to the template, and registers this activity for surface events, which
         * starts the build in onSurfaceTextureAvailable once the view has a texture.
         */
        @Override
        public void onPostExecute(Void result) {

            super.onPostExecute(result);
            MainActivityType5 activity = MainActivityType5.this;
            // Any earlier player is released before the helper's new player takes its place.
            if (activity.mediaPlayer != null) {
                activity.mediaPlayer.release();
            }
            activity.mediaPlayer = FileChecker.setCountTextAndCreatePlayer(MediaUtils.newStringBuilder("Please select "), AppState.templatePhotoCount, " photos", activity.hintLabel);

            TextureView view = new TextureView(activity);
            activity.textureView = view;
            // The TextureView is sized by the same ratio and orientation rules as populateFrames,
            // with a ratio of exactly 1 giving a square.
            float ratio = (float) AppState.templateWidth / AppState.templateHeight;
            int orientation;
            if (ratio > 1.0F) {
                orientation = 1;
            } else if (ratio == 1.0F) {
                orientation = 0;
            } else {
                orientation = -1;
            }

            if (orientation < 0) {
                double side = screenWidth * 0.97;
                view.setLayoutParams(new FrameLayout.LayoutParams((int) (ratio * side), (int) side));
            } else {
                double side = screenWidth * 0.97;
                view.setLayoutParams(new FrameLayout.LayoutParams((int) side, (int) (side / ratio)));
            }

            // The TextureView is added before the slot views that populateFrames adds later, so
            // the moving photos draw over the video.
            activity.videoContainer.addView(activity.textureView);
            // templateHeight 0 means no template height was read, so a 9:16 portrait box is used
            // rather than dividing by it.
            if (AppState.templateHeight == 0) {
                double side = screenWidth * 0.97;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (9.0 * side / 16.0), (int) side);
                layoutParams.gravity = 17;
                activity.videoContainer.setLayoutParams(layoutParams);
            } else if (orientation < 0) {
                double side = screenWidth * 0.97;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (ratio * side), (int) side);
                layoutParams.gravity = 17;
                activity.videoContainer.setLayoutParams(layoutParams);
            } else {
                double side = screenWidth * 0.97;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) side, (int) (side / ratio));
                layoutParams.gravity = 17;
                activity.videoContainer.setLayoutParams(layoutParams);
            }
            // The listener is set last, after the player exists, because the build started by
            // onSurfaceTextureAvailable ends in runFfmpegChain, which uses mediaPlayer.
            activity.textureView.setSurfaceTextureListener(activity);
        }
    }
}
