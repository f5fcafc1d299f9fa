/*
 * Builds and drives a template preview screen for the theme folder named by the source_link extra.
 * LoadProjectTask parses that folder in the background into the shared AppState and ZoomState. Its
 * onPostExecute then adds a TextureView, whose surface callback trims the theme's background
 * video, muxes it with music through a two-step FFmpeg chain and loads the result into a looping
 * MediaPlayer. On each new video frame, the playback position becomes a 30 fps frame index that
 * selects per-photo transforms and per-frame effect bitmaps, which are laid over the video in a
 * stack of ImageViews held in PreviewImages. Photo picks, crops and music changes arrive through
 * onActivityResult, which rewrites the AppState lists and rebuilds the thumbnails or reruns the
 * FFmpeg chain. Because AppState, ZoomState, PreviewImages and the screen size are static and
 * shared, the order LoadProjectTask, then onPostExecute, then onSurfaceTextureAvailable, then
 * onSurfaceTextureUpdated matters.
 */
package com.video.mvbitmagic.templates.cut_body_keep_bg;

import app.media.util.MediaUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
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
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.EmptySignature;
import com.google.android.material.card.MaterialCardView;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;

import app.storage.FileUtils;
import app.storage.StoragePaths;
import app.ads2.AppState;
import app.ads2.FloatRect;
import app.cutout.listeners.PreviewImages;
import app.cutout.listeners.ZoomState;
import app.cutout.listeners.PlayerPreparedListener;
import app.cutout.listeners.PlaybackCompletionListener;
import app.cutout.listeners.OpenMusicClickListener;
import app.cutout.listeners.ReplaceMusicClickListener;
import app.cutout.listeners.OpenGalleryClickListener;
import app.cutout.listeners.GalleryLaunchClickListener;
import app.cutout.listeners.StartSaveClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Template screen that plays a theme's background video with the user's photos laid over it frame
 * by frame. All sizes come from screenWidth and screenHeight. Once LoadProjectTask has run,
 * AppState.templateWidth and AppState.templateHeight hold the theme video's width and height, and their
 * ratio drives every preview size here.
 */
public class MainActivity_CutOut_Keep_Bg extends Activity implements TextureView.SurfaceTextureListener {
    /**
     * Set in onCreate from the default display and read by every size formula here; being static,
     * it holds the width seen by the most recently created instance. With 1080, the preview side
     * 0.97 × width is 1047.6, cast to 1047 where an int is needed.
     */
    public static int screenWidth;
    public static final Queue<Callable<Object>> pendingCallables = new ConcurrentLinkedQueue<>();
    public static final Handler mainHandler = new Handler();
    public static int screenHeight = 0;
    /**
     * Static, so it outlives an instance: onPause sets it, and onResume reads and clears it. A
     * value left true by an instance that was paused and then destroyed is seen by the next
     * instance's first onResume, which then restarts playback from the start.
     */
    public static boolean wasPaused = false;
    public ScrollView scrollView;
    /**
     * Despite the names, videoWidth and videoHeight hold the on-screen size of the photo being
     * placed. onSurfaceTextureUpdated recomputes them for each image on each frame, before the
     * scale percentage is applied.
     */
    public int videoWidth;
    public int videoHeight;
    public Surface surface;
    public TextureView textureView;
    public FrameLayout previewContainer;
    /**
     * frameWidth and frameHeight are the preview's pixel size, recomputed on each drawn frame from
     * the template ratio. Besides sizing photos, they turn the normalised pan offsets in ZoomState
     * into margins for the effect layers.
     */
    public int frameWidth;
    public boolean resumePending;
    public int frameHeight;
    public ImageView deleteIcon;
    /**
     * Set by tapping a thumbnail. The crop result uses it as the index into AppState.fileNames and
     * AppState.thumbnails, and uses it plus one as the image number looked up in infor.txt.
     */
    public int selectedIndex;
    public FrameLayout bottomBar;
    public LinearLayout thumbnailRow;
    public FrameLayout makeButtonContainer;
    public FrameLayout imageContainer;
    public LinearLayout contentColumn;
    public FrameLayout contentStack;
    public FrameLayout musicPanel;
    public FrameLayout rootLayout;
    public FrameLayout headerLayout;
    public FrameLayout previewPanel;
    /**
     * Receives the final output path once every FFmpeg command in runFfmpegChain has succeeded.
     */
    public String videoPath;
    /**
     * Path of the track chosen in the music picker; when that file does not exist, it is replaced
     * by the theme's own sound path.
     */
    public String newMusicPath;
    public MediaPlayer mediaPlayer;
    /**
     * Theme folder name from the source_link extra. It is passed to LoadProjectTask, so it also
     * becomes AppState.selectedTheme, and every per-frame effect file path is built from it.
     */
    public String sourceLink;
    public String musicName;
    public TextView musicLabel;
    public TextView photoCountLabel;
    public FrameLayout.LayoutParams previewLayoutParams;
    /**
     * Gate for overlay drawing in onSurfaceTextureUpdated, checked together with the player's own
     * isPlaying. It is cleared before the player is reset and on pause, and is set again only in
     * onResume after a pause.
     */
    public boolean playing = false;
    /**
     * Chooses the branch onSurfaceTextureAvailable takes. The music result sets it; if a surface
     * already exists, the result handler rebuilds the video itself, otherwise the flag waits for
     * the surface. onSurfaceTextureAvailable clears it at its end.
     */
    public boolean replacingMusic = false;

    public MainActivity_CutOut_Keep_Bg() {
        Priority priority = Priority.NORMAL;
        EmptySignature signature = EmptySignature.obtain();
        EmptySignature otherSignature = EmptySignature.obtain();
        new Options();
        Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Deletes children depth first and stops at the first child that cannot be deleted, returning
     * false without trying its remaining siblings or the directory itself. A path that does not
     * exist is not a directory, so it falls through to delete(), which returns false. If list()
     * yields null or anything throws, one last delete of this path is tried and false is returned
     * whatever that delete does.
     */
    public static boolean deleteRecursively(File file) {
        try {
            if (file.isDirectory()) {
                for (String child : file.list()) {
                    if (!deleteRecursively(new File(file, child))) {
                        return false;
                    }
                }
            }
            return file.delete();
        } catch (Exception e) {
            file.delete();
            return false;
        }
    }

    /**
     * Appends one square thumbnail cell to layoutContainer, so callers rebuild a row by clearing
     * it and calling this once per file name in index order. Tapping the image only records index
     * in selectedIndex; highlight adds a red border over the image.
     */
    public void addThumbnail(LinearLayout layoutContainer, String imagePath, int index, boolean highlight) {
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        // Both Glide caches are off, so each thumbnail is decoded from the file as it is now, not
        // from a copy cached for the same path. lock() freezes the options before they are applied
        // to the request.
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        options.skipMemoryCache(true);
        options.lock();
        // The cell and image sizes share one base, 0.97 × screenWidth × 150/720. On a 1080 px
        // screen the base is 218.25, the cell is 185 px and the image 141 px, leaving about 22 px
        // of margin on each side.
        int frameSize = (int) (screenWidth * 0.97 * 150.0 / 720.0 * 0.85);
        FrameLayout thumbFrame = FileUtils.createFrameLayout(this, 0, 0, frameSize, frameSize);
        int imageSize = (int) (screenWidth * 0.97 * 150.0 / 720.0 * 0.65);
        ImageView thumbImage = FileUtils.createCenteredImageView(this, 0, 0, imageSize, imageSize);
        Glide.with(this).asDrawable().load(imagePath).apply(options).into(thumbImage);
        thumbFrame.addView(thumbImage);
        layoutContainer.addView(thumbFrame);
        // index is captured per cell, so each thumbnail writes its own position; nothing else
        // happens on a tap here.
        thumbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = index;
            }
        });
        // The border card has the image's size and centre gravity (17), so it frames the image
        // exactly. Its background is transparent (0) and its stroke opaque red (-65536); the
        // stroke is 0.4% of screen height, which is 9 px on a 2400 px tall screen.
        if (highlight) {
            MaterialCardView cardView = new MaterialCardView(this);
            int borderSize = (int) (screenWidth * 0.97 * 150.0 / 720.0 * 0.65);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(borderSize, borderSize);
            params.gravity = 17;
            cardView.setLayoutParams(params);
            cardView.setCardBackgroundColor(0);
            cardView.setStrokeColor(-65536);
            cardView.setStrokeWidth((int) (screenHeight * 0.004));
            thumbFrame.addView(cardView);
        }
    }

    // Runs the FFmpeg commands one after another and plays the last output when all succeed.
    public void runFfmpegChain(ArrayList<String[]> commands, int index, String finalOutput) {
        // index is the position of the command to run and next the position after it. Each command
        // starts only from the previous one's callback, so commands never overlap. With two
        // commands: index 0 runs commands[0], and on success next 1 < 2 recurses; index 1 runs
        // commands[1], and on success next 2 ≥ 2 ends the chain. An empty list throws at get.
        int next = index + 1;
        FFmpeg.executeAsync(commands.get(next - 1), new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                // Any nonzero return code stops the chain at once: later commands never run, the
                // dialog closes and the screen finishes.
                if (returnCode != 0) {
                    MediaUtils.dismissProgressDialog();
                    Toast.makeText(MainActivity_CutOut_Keep_Bg.this, "Fail create video", Toast.LENGTH_LONG).show();
                    MainActivity_CutOut_Keep_Bg.this.finish();
                } else if (next >= commands.size()) {
                    MediaUtils.dismissProgressDialog();
                    MainActivity_CutOut_Keep_Bg activity = MainActivity_CutOut_Keep_Bg.this;
                    // The output path is stored in videoPath in every case, but the player is
                    // loaded only when a surface exists; without one, nothing plays.
                    String outputPath = activity.videoPath = finalOutput;
                    boolean creating = AppState.creating;
                    if (activity.surface != null) {
                        try {
                            activity.playing = false;
                            // playing is cleared first, so onSurfaceTextureUpdated draws nothing
                            // while the player reloads. reset() returns the player to idle so a
                            // new data source can be set even if it held an earlier output.
                            activity.mediaPlayer.reset();
                            activity.mediaPlayer.setSurface(activity.surface);
                            activity.mediaPlayer.setDataSource(outputPath);
                            activity.mediaPlayer.prepare();
                            // prepare() runs synchronously before this, and stream type 3 is the
                            // music stream. A failure anywhere in this block is caught and dropped
                            // after the progress dialog has already closed.
                            activity.mediaPlayer.setAudioStreamType(3);
                            activity.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(activity));
                            // Looping replays the same output, so the position, and with it the 30
                            // fps frame index in onSurfaceTextureUpdated, returns to 0 on each
                            // pass.
                            activity.mediaPlayer.setLooping(true);
                            activity.mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(activity));
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                } else {
                    // The next command is launched from inside this callback with next as its
                    // index, so the chain advances exactly one command per callback.
                    MainActivity_CutOut_Keep_Bg.this.runFfmpegChain(commands, next, finalOutput);
                }
            }
        });
    }

    /**
     * Builds the white header strip, 8% of screen height, across the top of rootLayout. It holds a
     * back icon that finishes the screen, a grey 12 sp caption at top centre (gravity 49) and a
     * bold name at bottom centre (gravity 81).
     */
    public void setupTopBar() {
        RequestOptions options = new RequestOptions();
        options.priority(Priority.HIGH);
        FrameLayout layout = headerLayout = FileUtils.createFrameLayout(this, 0, 0, screenWidth, (int) (screenHeight * 0.08));
        rootLayout.addView(layout);
        headerLayout.setBackgroundColor(-1);
        int left = (int) (screenWidth * 0.04);
        double height = screenHeight;
        int iconSize = (int) (height * 0.03);
        ImageView backIcon = FileUtils.createImageView(this, left, (int) (0.0 * height), iconSize, iconSize);
        Glide.with(this).load("file:///android_asset/icon/icon_back_dark.png").apply(options).into(backIcon);
        headerLayout.addView(backIcon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity_CutOut_Keep_Bg.this.finish();
            }
        });
        TextView titleView = new TextView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = 49;
        params.topMargin = (int) (screenHeight * 0.01);
        titleView.setLayoutParams(params);
        titleView.setTextSize(2, 12.0F);
        titleView.setTypeface(titleView.getTypeface(), 0);
        titleView.setTextColor(Color.parseColor("#808080"));
        headerLayout.addView(titleView);
        titleView.setText("Music by");
        TextView musicView = new TextView(this);
        FrameLayout.LayoutParams musicParams = new FrameLayout.LayoutParams(-2, -2);
        musicParams.gravity = 81;
        musicParams.bottomMargin = (int) (screenHeight * 0.01);
        musicView.setLayoutParams(musicParams);
        if (Build.VERSION.SDK_INT < 23) {
            musicView.setTextAppearance(this, android.R.style.TextAppearance_Small);
        } else {
            musicView.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        musicView.setTypeface(musicView.getTypeface(), 1);
        musicView.setTextColor(Color.parseColor("#282828"));
        headerLayout.addView(musicView);
        // The name comes from the music extra and is also kept in musicName; a null or empty extra
        // shows the fixed fallback title instead.
        String stringExtra = getIntent().getStringExtra("music");
        musicName = stringExtra;
        if (stringExtra != null && !stringExtra.equals("")) {
            musicView.setText(musicName);
        } else {
            musicView.setText("Magic Slideshow");
        }
    }

    /**
     * Resets the static PreviewImages slots and fills previewContainer with the overlay stack.
     * FrameLayout draws later children on top, so from bottom to top the order is fourthPreview,
     * thirdPreview, one ImageView per photo, firstPreview, then secondPreview. The TextureView
     * added earlier by onPostExecute stays beneath all of them.
     */
    public void setupPreviewViews() {
        PreviewImages.firstPreview = null;
        PreviewImages.thirdPreview = null;
        PreviewImages.fourthPreview = null;
        PreviewImages.secondPreview = null;
        // previewList is cleared, so afterwards it holds only the photo views made by this call,
        // in photo order, which is the order onSurfaceTextureUpdated indexes.
        PreviewImages.previewList.clear();
        PreviewImages.fourthPreview = new ImageView(this);
        // The ratio sets how full-size layers fit a square of 0.97 × screenWidth: portrait fills
        // the height, while square and landscape fill the width. For 720×1280 on a 1080 px screen,
        // f is 0.5625 and a layer is 589×1047; for 1280×720 it is 1047×589. With templateHeight 0
        // the division is floating point, so f becomes Infinity (height 0) or NaN; NaN fails both
        // comparisons and lands in the portrait case with width 0.
        float f = (float) AppState.templateWidth / AppState.templateHeight;
        int orientation;
        if (f > 1.0F) {
            orientation = 1;
        } else if (f == 1.0F) {
            orientation = 0;
        } else {
            orientation = -1;
        }
        if (orientation < 0) {
            double size = screenWidth * 0.97;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (f * size), (int) size);
            params.gravity = 17;
            PreviewImages.fourthPreview.setLayoutParams(params);
        } else {
            double size = screenWidth * 0.97;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) size, (int) (size / f));
            params.gravity = 17;
            PreviewImages.fourthPreview.setLayoutParams(params);
        }
        previewContainer.addView(PreviewImages.fourthPreview);
        PreviewImages.thirdPreview = new ImageView(this);
        if (orientation < 0) {
            double size = screenWidth * 0.97;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (f * size), (int) size);
            params.gravity = 17;
            PreviewImages.thirdPreview.setLayoutParams(params);
        } else {
            double size = screenWidth * 0.97;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) size, (int) (size / f));
            params.gravity = 17;
            PreviewImages.thirdPreview.setLayoutParams(params);
        }
        previewContainer.addView(PreviewImages.thirdPreview);
        // Photo views start at 0x0 until onSurfaceTextureUpdated sizes and places them on each
        // frame. thumbnails is shorter than selectedIndex when a body image failed to load, so the
        // index is checked.
        for (int i = 0; i < AppState.templatePhotoCount; i++) {
            ImageView view = new ImageView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
            params.gravity = 17;
            view.setLayoutParams(params);
            if (i < AppState.thumbnails.size()) {
                view.setImageBitmap(AppState.thumbnails.get(i));
            }
            previewContainer.addView(view);
            PreviewImages.previewList.add(view);
        }
        PreviewImages.firstPreview = new ImageView(this);
        if (orientation < 0) {
            double size = screenWidth * 0.97;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (f * size), (int) size);
            params.gravity = 17;
            PreviewImages.firstPreview.setLayoutParams(params);
        } else {
            double size = screenWidth * 0.97;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) size, (int) (size / f));
            params.gravity = 17;
            PreviewImages.firstPreview.setLayoutParams(params);
        }
        previewContainer.addView(PreviewImages.firstPreview);
        // secondPreview uses 0.9705 of the width instead of 0.97, which is one pixel larger on a
        // 1080 px screen (1048 against 1047). Added last, it draws over the other layers until
        // resetBackgroundPreview puts a new firstPreview above it.
        PreviewImages.secondPreview = new ImageView(this);
        if (orientation < 0) {
            double size = screenWidth * 0.9705;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (f * size), (int) size);
            params.gravity = 17;
            PreviewImages.secondPreview.setLayoutParams(params);
        } else {
            double size = screenWidth * 0.9705;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) size, (int) (size / f));
            params.gravity = 17;
            PreviewImages.secondPreview.setLayoutParams(params);
        }
        previewContainer.addView(PreviewImages.secondPreview);
    }

    /**
     * Swaps firstPreview for a new empty ImageView, dropping whatever effect bitmap it showed.
     * Because the replacement is added last, it draws over every other child of previewContainer,
     * secondPreview included. It needs previewContainer to exist, and runs before each overlay
     * rebuild and on resume after a pause.
     */
    public void resetBackgroundPreview() {
        previewContainer.removeView(PreviewImages.firstPreview);
        PreviewImages.firstPreview = new ImageView(this);
        float f = (float) AppState.templateWidth / AppState.templateHeight;
        if (f < 1.0F) {
            double size = screenWidth * 0.97;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (f * size), (int) size);
            params.gravity = 17;
            PreviewImages.firstPreview.setLayoutParams(params);
        } else {
            double size = screenWidth * 0.97;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) size, (int) (size / f));
            params.gravity = 17;
            PreviewImages.firstPreview.setLayoutParams(params);
        }
        previewContainer.addView(PreviewImages.firstPreview);
    }

    /**
     * Handles four results by request code: 304 brings a picked music path and title, 203 a
     * cropped photo, 256 a finished photo selection, and 288 decides whether the theme reloads or
     * the screen closes. The checks are separate ifs, but each tests a distinct code, so at most
     * one block runs per result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Music picker result. Titles over 20 characters are cut to 19 plus
        // "..", so a 25-character name shows as 21 characters.
        if (requestCode == 304 && resultCode == RESULT_OK) {
            // Both extras must be present. The title is shortened for the label, and the path is
            // kept for the FFmpeg merge below.
            newMusicPath = data.getStringExtra("new_music");
            String musicTitle = data.getStringExtra("name_music");
            if (musicTitle.length() > 20) {
                musicTitle = musicTitle.substring(0, 19) + "..";
            }
            musicLabel.setText(musicTitle);
            // replacingMusic is set before the surface test. With no surface yet, nothing more
            // happens here, and onSurfaceTextureAvailable later runs the same rebuild in its
            // replacing branch.
            replacingMusic = true;
            if (surface != null) {
                MediaPlayer player = this.mediaPlayer;
                if (player != null) {
                    player.stop();
                }
                deleteIcon.setVisibility(View.VISIBLE);
                // The order matters: the player is stopped, firstPreview is renewed, and the
                // temporary output folder is emptied before any FFmpeg command writes into it. The
                // overlay views are rebuilt before the new video is produced.
                resetBackgroundPreview();
                String outputPath = StoragePaths.getOutTempVideoPath("new_audio.mp4");
                deleteRecursively(new File(StoragePaths.getOutTempVideoDir()));
                setupPreviewViews();
                String backgroundVideo = StoragePaths.getSourceEffectPath(sourceLink) + "/video_background.mp4";
                // Without the theme's video_background.mp4, the shared template video under
                // baseDir/video_ex is used; unlike the surface callback, this path does not copy
                // assets when that file is also absent.
                if (!FileUtils.fileExists(backgroundVideo)) {
                    backgroundVideo = StoragePaths.baseDir + "/video_ex/video_temple.mp4";
                }
                String trimmedPath = StoragePaths.getOutTempVideoPath("trim_audio.mp4");
                replacingMusic = true;
                // The assignment inside the test stores the picked path in AppState.musicPath
                // first. If that file does not exist, both fields fall back to the theme's sound
                // file, and the label keeps the title set above.
                if (!FileUtils.fileExists(AppState.musicPath = newMusicPath)) {
                    AppState.musicPath = newMusicPath = StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme);
                } else {
                    String label = musicTitle.length() > 20 ? musicTitle.substring(0, 19) + ".." : musicTitle;
                    musicLabel.setText(label);
                }
                // -ss 0:0:0 seeks to the start, -t gives the length in seconds, and -c copy copies
                // streams without re-encoding. A 15000 ms template therefore gives -t 15.0, a 15 s
                // copy.
                String trimCommand = "-ss 0:0:0 -i " + backgroundVideo + " -t " + (AppState.templateDurationMs / 1000.0F)
                        + " -c copy " + trimmedPath;
                int width = AppState.templateWidth;
                int height = AppState.templateHeight;
                // The second command muxes the trimmed clip with the chosen music, copying both
                // streams. -shortest ends the output with the shorter input, so music longer than
                // the clip is cut at the clip's end. It reads trimmedPath, so it must run after
                // the trim, which runFfmpegChain's one-at-a-time order ensures.
                String[] mergeArgs = {"-i", trimmedPath, "-i", newMusicPath, "-codec", "copy", "-shortest", "-s",
                        width + "x" + height, outputPath};
                String[] trimArgs = trimCommand.split(" ");
                ArrayList<String[]> commands = new ArrayList<>();
                commands.add(trimArgs);
                commands.add(mergeArgs);
                // The dialog opens only while the activity is not finishing; runFfmpegChain
                // dismisses it on failure or after the last command.
                if (!isFinishing()) {
                    MediaUtils.showProgressDialog(this, "Creating..", false).show();
                }
                runFfmpegChain(commands, 0, outputPath);
            }
        }
        // The crop result is read before resultCode is checked. On success, the work on views and
        // lists is posted through runOnUiThread.
        if (requestCode == 203) {
            CropImage.ActivityResult result = MediaUtils.getCropResult(data);
            if (resultCode == RESULT_OK) {
                Uri croppedUri = result.getUri();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            thumbnailRow.removeAllViews();
                            photoCountLabel.setVisibility(View.INVISIBLE);
                            // The cropped file's path replaces the selected entry, then the row is
                            // rebuilt from fileNames with only the selected cell highlighted. The
                            // count prompt is hidden once thumbnails show.
                            AppState.fileNames.set(selectedIndex, croppedUri.getPath());
                            for (int i = 0; i < AppState.fileNames.size(); i++) {
                                if (i != selectedIndex) {
                                    addThumbnail(thumbnailRow, AppState.fileNames.get(i), i, false);
                                } else {
                                    addThumbnail(thumbnailRow, AppState.fileNames.get(i), i, true);
                                }
                            }
                            // The decode target comes from infor.txt for image number
                            // selectedIndex + 1, the same width and height LoadProjectTask
                            // requested, so selectedIndex 0 reads image 1.
                            int width = MediaUtils.getImageWidth(selectedIndex + 1,
                                    StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                            int imageNumber = selectedIndex + 1;
                            String effectPath = StoragePaths.getSourceEffectPath(AppState.selectedTheme);
                            Glide.with(MainActivity_CutOut_Keep_Bg.this).asBitmap().load(croppedUri.getPath())
                                    .addListener(new RequestListener<Bitmap>() {
                                        @Override
                                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                                       DataSource dataSource, boolean isFirstResource) {
                                            // thumbnails[selectedIndex] changes only when decoding
                                            // succeeds; on failure the old bitmap stays.
                                            // selectedIndex is read when the callback runs, not
                                            // when the load starts. Both callbacks return false,
                                            // so Glide's own handling of the request goes on.
                                            AppState.thumbnails.set(selectedIndex, resource);
                                            return false;
                                        }

                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                                                                    boolean isFirstResource) {
                                            return false;
                                        }
                                    }).submit(width, MediaUtils.getImageHeight(imageNumber, effectPath + "/infor.txt"));
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                });
            } else if (resultCode == 204) {
                Exception error = result.getError();
            }
        }
        // After a selection finishes, the row is rebuilt from AppState.fileNames with no cell
        // highlighted.
        if (requestCode == 256 && resultCode == RESULT_OK) {
            thumbnailRow.removeAllViews();
            photoCountLabel.setVisibility(View.INVISIBLE);
            for (int i = 0; i < AppState.fileNames.size(); i++) {
                addThumbnail(thumbnailRow, AppState.fileNames.get(i), i, false);
            }
            getSharedPreferences(getPackageName(), 0).getBoolean("intro", false);
        }
        // On OK, and only if the theme's infor.txt exists, AppState is cleared and the theme is
        // reloaded in the background; onPostExecute then releases the old player and adds a fresh
        // TextureView. A cancelled result closes the screen, and other result codes do nothing.
        if (requestCode == 288) {
            if (resultCode == RESULT_OK) {
                if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(sourceLink) + "/infor.txt")) {
                    AppState.reset();
                    new LoadProjectTask(sourceLink).execute(new Void[0]);
                }
            }
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }

    /**
     * Records the screen size, then builds the view tree: header, scroll column, a white square of
     * 0.97 × screenWidth holding previewContainer, a photo panel with the thumbnail row, a music
     * panel and the make button. Only after the views exist is the theme checked and
     * LoadProjectTask started; a theme without infor.txt finishes the screen at once.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            // These calls colour the status bar white with the light status bar flag and make the
            // navigation bar grey. They sit in a try, so a failure here does not stop the layout
            // below.
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            getWindow().getDecorView().setSystemUiVisibility(8192);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
            window.setNavigationBarColor(Color.parseColor("#6f6f6f"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_main);
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 26 the requested orientation is left as declared; on other levels it is set to
        // -1, the unspecified orientation, which leaves the choice to the system.
        if (sdkInt != 26) {
            setRequestedOrientation(-1);
        }
        // Display.getWidth and getHeight give the size in pixels; every size below, and in the
        // other methods, scales from these two statics.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        screenWidth = defaultDisplay.getWidth();
        screenHeight = defaultDisplay.getHeight();
        (rootLayout = (FrameLayout) findViewById(R.id.layoutRoot)).setBackgroundColor(-1);
        setupTopBar();
        // Pan and zoom start neutral here; LoadProjectTask later overwrites them with the theme's
        // defaults.
        ZoomState.panY = 0.0F;
        ZoomState.panX = 0.0F;
        ZoomState.zoom = 1.0F;
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(screenWidth,
                screenHeight - (int) (screenHeight * 0.005));
        scrollParams.gravity = 48;
        (scrollView = new ScrollView(this)).setLayoutParams(scrollParams);
        rootLayout.addView(scrollView);
        (contentColumn = new LinearLayout(this)).setLayoutParams(new FrameLayout.LayoutParams(screenWidth, -2));
        scrollView.addView(contentColumn);
        contentColumn.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(screenWidth, -2);
        new FrameLayout.LayoutParams(screenWidth, -2).gravity = 48;
        contentStack = new FrameLayout(this);
        imageContainer = new FrameLayout(this);
        contentStack.setLayoutParams(contentParams);
        imageContainer.setLayoutParams(contentParams);
        contentColumn.addView(imageContainer);
        contentColumn.addView(contentStack);
        // The header, scroll view and column are built a second time. The second ScrollView starts
        // below the 8% header and is the one the fields keep, so the panels built next land in it.
        setupTopBar();
        double height = screenHeight;
        FrameLayout.LayoutParams belowHeaderParams = new FrameLayout.LayoutParams(screenWidth, (int) (height - height * 0.08));
        belowHeaderParams.topMargin = (int) (screenHeight * 0.08);
        (scrollView = new ScrollView(this)).setLayoutParams(belowHeaderParams);
        rootLayout.addView(scrollView);
        (contentColumn = new LinearLayout(this)).setLayoutParams(new FrameLayout.LayoutParams(screenWidth, -2));
        scrollView.addView(contentColumn);
        contentColumn.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams stackParams = new FrameLayout.LayoutParams(screenWidth, -2);
        new FrameLayout.LayoutParams(screenWidth, -2).gravity = 48;
        contentStack = new FrameLayout(this);
        bottomBar = new FrameLayout(this);
        contentStack.setLayoutParams(stackParams);
        bottomBar.setLayoutParams(stackParams);
        contentColumn.addView(contentStack);
        contentColumn.addView(bottomBar);
        RequestOptions options = new RequestOptions();
        options.priority(Priority.HIGH);
        int previewWidth = screenWidth;
        // The photo panel is 213 px tall on a 1080 px screen (1080 × 0.95 × 150/720 = 213.75). It
        // receives screenWidth, 1080, as its second offset, which is more than the 1047 px preview
        // square.
        double previewHeight = previewWidth * 0.95 * 150.0 / 720.0;
        FrameLayout previewLayout = previewPanel = FileUtils.createFrameLayout(this, 0, previewWidth, previewWidth,
                (int) (screenHeight * 0.0 + previewHeight));
        contentStack.addView(previewLayout);
        int musicWidth = screenWidth;
        double musicWidthD = musicWidth;
        // The music panel's offset adds the photo panel's height to screenWidth: 213 + 1080 = 1293
        // on a 1080 px screen. Its own height is 1080 × 0.9 × 150/720 = 202.5, cast to 202.
        int musicTop = (int) (musicWidthD * 0.95 * 150.0 / 720.0) + musicWidth;
        double musicHeight = musicWidthD * 0.9 * 150.0 / 720.0;
        FrameLayout musicLayout = musicPanel = FileUtils.createFrameLayout(this, 0, musicTop, musicWidth,
                (int) (screenHeight * 0.0 + musicHeight));
        contentStack.addView(musicLayout);
        double pictureBase = screenWidth;
        int pictureSize = (int) (pictureBase * 0.97 * 150.0 / 720.0 * 0.35);
        ImageView pictureIcon = FileUtils.createImageView(this, (int) (pictureBase * 0.02), (int) (pictureBase * 0.0),
                pictureSize, pictureSize);
        previewPanel.addView(pictureIcon);
        if (!isFinishing()) {
            Glide.with(this).load("file:///android_asset/icon/picture_icon.png").apply(options).into(pictureIcon);
        }
        double musicIconBase = screenWidth;
        int musicIconSize = (int) (musicIconBase * 0.97 * 150.0 / 720.0 * 0.25);
        ImageView musicIcon = FileUtils.createImageView(this, (int) (0.02 * musicIconBase), (int) (musicIconBase * 0.0),
                musicIconSize, musicIconSize);
        musicPanel.addView(musicIcon);
        if (!isFinishing()) {
            Glide.with(this).load("file:///android_asset/icon/music_icon.png").apply(options).into(musicIcon);
        }
        Context applicationContext = getApplicationContext();
        double labelBase = screenWidth;
        TextView musicText = FileUtils.createTextView(applicationContext,
                (int) (labelBase * 0.97 * 150.0 / 720.0 * 0.35) + (int) (labelBase * 0.05),
                (int) (ListDesignSlideshowActivity.screenHeight * 0.0), -2, -2);
        musicLabel = musicText;
        if (sdkInt < 23) {
            musicText.setTextAppearance(this, android.R.style.TextAppearance_Small);
        } else {
            musicText.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        musicLabel.setText("Replace music");
        musicLabel.setTextColor(Color.parseColor("#282828"));
        musicPanel.addView(musicLabel);
        musicPanel.setOnClickListener(new OpenMusicClickListener(this));
        double nextBase = screenWidth;
        int nextSize = (int) (nextBase * 0.97 * 150.0 / 720.0 * 0.25);
        ImageView musicNextIcon = FileUtils.createImageView(this, (int) (0.02 * nextBase), (int) (nextBase * 0.0),
                nextSize, nextSize);
        musicPanel.addView(musicNextIcon);
        if (!isFinishing()) {
            Glide.with(this).load("file:///android_asset/icon/music_next_b.png").apply(options).into(musicNextIcon);
        }
        double deleteBase = screenWidth;
        int deleteSize = (int) (deleteBase * 0.97 * 150.0 / 720.0 * 0.4);
        ImageView deleteView = deleteIcon = FileUtils.createImageView(this, (int) (0.13 * deleteBase),
                (int) (deleteBase * 0.0), deleteSize, deleteSize);
        musicPanel.addView(deleteView);
        if (!isFinishing()) {
            Glide.with(this).load("file:///android_asset/icon/delete_icon_b.png").apply(options).into(deleteIcon);
        }
        // The delete icon stays hidden until a replacement track is chosen; both replacement paths
        // make it visible.
        deleteIcon.setVisibility(View.GONE);
        deleteIcon.setOnClickListener(new ReplaceMusicClickListener(this));
        HorizontalScrollView imageScroll = new HorizontalScrollView(this);
        double scrollBase = screenWidth;
        FrameLayout.LayoutParams imageScrollParams = new FrameLayout.LayoutParams((int) (0.85 * scrollBase),
                (int) (scrollBase * 0.95 * 150.0 / 720.0));
        imageScrollParams.gravity = 5;
        imageScroll.setHorizontalScrollBarEnabled(false);
        imageScroll.setLayoutParams(imageScrollParams);
        previewPanel.addView(imageScroll);
        thumbnailRow = new LinearLayout(this);
        FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(-2, -2);
        rowParams.gravity = 19;
        thumbnailRow.setLayoutParams(rowParams);
        imageScroll.addView(thumbnailRow);
        int makeWidth = screenWidth;
        double makeBase = makeWidth;
        double makeHeight = makeBase * 0.97 * 150.0 / 720.0;
        // The make button's offset stacks the panels above it: (int)(1080 × 0.97 × 150/720) = 218,
        // plus 1080, plus 202 from the music panel, gives 1500. Its height is 218.
        FrameLayout makeLayout = this.makeButtonContainer = FileUtils.createFrameLayout(this, 0,
                (int) makeHeight + makeWidth + (int) (makeBase * 0.9 * 150.0 / 720.0), makeWidth,
                (int) (screenHeight * 0.0 + makeHeight));
        contentStack.addView(makeLayout);
        Context applicationContext1 = getApplicationContext();
        double countBase = screenWidth;
        TextView countText = FileUtils.createTextView(applicationContext1,
                (int) (countBase * 0.97 * 150.0 / 720.0 * 0.35) + (int) (countBase * 0.05),
                (int) (ListDesignSlideshowActivity.screenHeight * 0.0), -2, -2);
        this.photoCountLabel = countText;
        if (sdkInt < 23) {
            countText.setTextAppearance(this, android.R.style.TextAppearance_Small);
        } else {
            countText.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        // The prompt shows the photo count AppState holds at this moment; onPostExecute rewrites
        // it once the theme is parsed.
        this.photoCountLabel.setText("Please select " + AppState.templatePhotoCount + " photos");
        this.photoCountLabel.setTextColor(Color.parseColor("#282828"));
        previewPanel.addView(this.photoCountLabel);
        this.photoCountLabel.setOnClickListener(new OpenGalleryClickListener(this));
        pictureIcon.setOnClickListener(new GalleryLaunchClickListener(this));
        // The make image is 0.97 × screenWidth wide with the 150:720 strip ratio, 1047 × 218 on a
        // 1080 px screen, and is shifted up by 1% of screen height.
        int makeTop = -(int) (screenHeight * 0.01);
        double makeIconWidth = screenWidth * 0.97;
        ImageView makeIcon = FileUtils.createCenteredImageView(this, 0, makeTop, (int) makeIconWidth,
                (int) (makeIconWidth * 150.0 / 720.0));
        Glide.with(this).load("file:///android_asset/icon/icon_making.png").apply(options).into(makeIcon);
        this.makeButtonContainer.addView(makeIcon);
        makeIcon.setOnClickListener(new StartSaveClickListener(this));
        int containerSize = (int) (screenWidth * 0.97);
        FrameLayout previewHolder = FileUtils.createFrameLayout(this, 0, 0, containerSize, containerSize);
        previewHolder.setBackgroundColor(-1);
        contentStack.addView(previewHolder);
        // previewContainer is sized from whatever template size AppState holds before the theme
        // loads. With no height yet, it falls back to 9:16 of the square, 589 × 1047 on a 1080 px
        // screen; onPostExecute resizes it once the real size is known.
        if (AppState.templateHeight != 0) {
            float f = (float) AppState.templateWidth / AppState.templateHeight;
            if (f < 1.0F) {
                double size = screenWidth * 0.97;
                previewContainer = FileUtils.createCenterLayout(this, 0, 0, (int) (f * size), (int) size);
            } else {
                double size = screenWidth * 0.97;
                previewContainer = FileUtils.createCenterLayout(this, 0, 0, (int) size, (int) (size / f));
            }
        } else {
            double size = screenWidth * 0.97;
            previewContainer = FileUtils.createCenterLayout(this, 0, 0, (int) (9.0 * size / 16.0), (int) size);
        }
        previewContainer.setBackgroundColor(-1);
        previewHolder.addView(previewContainer);
        sourceLink = getIntent().getStringExtra("source_link");
        getIntent().getStringExtra("name");
        getIntent().getStringExtra("icon_link");
        StoragePaths.getVideoExDir(sourceLink);
        // The theme folder must contain infor.txt, or the screen closes before any loading starts.
        if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(sourceLink) + "/infor.txt")) {
            AppState.reset();
            new LoadProjectTask(sourceLink).execute(new Void[0]);
            // Adds empty space, 10% of screen height, at the end of the scrolling column.
            bottomBar.addView(FileUtils.createFrameLayout(this, 0, 0, screenWidth, (int) (screenHeight * 0.1F)));
        } else {
            finish();
        }
    }

    /**
     * Detaches the surface from the player and releases it before the superclass call, then asks
     * FFmpeg to cancel work still running. Any exception from this teardown is ignored.
     */
    @Override
    public void onDestroy() {
        try {
            MediaPlayer player = this.mediaPlayer;
            if (player != null) {
                player.setSurface(null);
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
            FFmpeg.cancel();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * The player is paused only if it is playing. playing and wasPaused are set regardless, so
     * onSurfaceTextureUpdated stops drawing at once.
     */
    @Override
    public void onPause() {
        MediaPlayer player = this.mediaPlayer;
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        playing = false;
        wasPaused = true;
        Log.d("Pause", "" + wasPaused);
        super.onPause();
    }

    /**
     * After a pause, a fresh empty firstPreview goes on top and the player restarts from 0, so the
     * 30 fps frame index restarts at 0 too. When wasPaused is false, only the flags are cleared.
     * Exceptions are swallowed, so super.onResume always runs.
     */
    @Override
    public void onResume() {
        try {
            Log.d("Pause", "" + wasPaused);
            if (wasPaused) {
                resetBackgroundPreview();
                MediaPlayer player = this.mediaPlayer;
                if (player != null) {
                    player.seekTo(0);
                    this.mediaPlayer.start();
                }
                playing = true;
            }
            wasPaused = false;
            resumePending = false;
        } catch (Exception e) {
            e.getMessage();
        }
        super.onResume();
    }

    /**
     * Runs once the TextureView added in onPostExecute has a surface. It wraps the texture in a
     * Surface for the player, renews firstPreview, then builds the playable video: the first
     * branch uses the current music, the second a track picked before the surface existed. Both
     * branches empty the temp folder, rebuild the overlays, trim the background to the template
     * length, mux it with music and pass the two commands to runFfmpegChain.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        resetBackgroundPreview();
        if (!replacingMusic) {
            deleteRecursively(new File(StoragePaths.getOutTempVideoDir()));
            setupPreviewViews();
            String backgroundVideo = StoragePaths.getSourceEffectPath(sourceLink) + "/video_background.mp4";
            if (!FileUtils.fileExists(backgroundVideo)) {
                backgroundVideo = StoragePaths.baseDir + "/video_ex/video_temple.mp4";
                // When neither background file exists, the assets' video_ex folder is copied to
                // baseDir/video_ex, and backgroundVideo then points at the copied template. A
                // failed copy is ignored; a missing input then makes the trim return nonzero,
                // which ends the screen in runFfmpegChain.
                if (!FileUtils.fileExists(backgroundVideo)) {
                    try {
                        AssetManager assets = getAssets();
                        String targetDir = StoragePaths.baseDir + "/video_ex";
                        getExternalFilesDir(null);
                        FileUtils.copyAssets(this, assets, "video_ex", targetDir);
                    } catch (Exception e) {
                    }
                }
            }
            String outputPath = StoragePaths.getOutTempVideoPath("add_audio.mp4");
            String trimmedPath = StoragePaths.getOutTempVideoPath("tri,_audio.mp4");
            String musicPath = AppState.musicPath;
            // If AppState.musicPath is not an existing file, the theme's sound path replaces it in
            // AppState. Otherwise the label shows the file's name, shortened the same way as in
            // onActivityResult.
            if (!FileUtils.fileExists(musicPath)) {
                musicPath = StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme);
                AppState.musicPath = musicPath;
            } else {
                String name = new File(musicPath).getName();
                String label = name.length() > 20 ? name.substring(0, 19) + ".." : name;
                musicLabel.setText(label);
            }
            // The trim command is split on spaces, so the background and trimmed paths must contain
            // no spaces.
            String trimCommand = "-ss 0 -i " + backgroundVideo + " -to " + (AppState.templateDurationMs / 1000.0F) + " -c copy "
                    + trimmedPath;
            // With -ss 0, the -to end time equals the -t duration used in the other branch, so a
            // 15000 ms template gives 15.0 seconds either way.
            String[] trimArgs = trimCommand.split(" ");
            // -s receives the template size, such as 720x1280. The output here is add_audio.mp4,
            // against new_audio.mp4 in the other branch; both sit in the folder emptied above.
            String[] mergeArgs = {"-i", trimmedPath, "-i", musicPath, "-codec", "copy", "-shortest", "-s",
                    AppState.templateWidth + "x" + AppState.templateHeight, outputPath};
            ArrayList<String[]> commands = new ArrayList<>();
            commands.add(trimArgs);
            commands.add(mergeArgs);
            if (!isFinishing()) {
                MediaUtils.showProgressDialog(this, "Creating..", false).show();
            }
            runFfmpegChain(commands, 0, outputPath);
        } else {
            // This branch mirrors the rebuild in onActivityResult: it stops the player, shows the
            // delete icon and uses the picked track, falling back to the theme's sound when that
            // file is absent.
            MediaPlayer player = this.mediaPlayer;
            if (player != null) {
                player.stop();
            }
            deleteIcon.setVisibility(View.VISIBLE);
            String outputPath = StoragePaths.getOutTempVideoPath("new_audio.mp4");
            deleteRecursively(new File(StoragePaths.getOutTempVideoDir()));
            setupPreviewViews();
            String backgroundVideo = StoragePaths.getSourceEffectPath(sourceLink) + "/video_background.mp4";
            if (!FileUtils.fileExists(backgroundVideo)) {
                backgroundVideo = StoragePaths.baseDir + "/video_ex/video_temple.mp4";
            }
            String trimmedPath = StoragePaths.getOutTempVideoPath("trim_audio.mp4");
            replacingMusic = true;
            if (!FileUtils.fileExists(AppState.musicPath = newMusicPath)) {
                AppState.musicPath = newMusicPath = StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme);
            } else {
                String name = new File(newMusicPath).getName();
                String label = name.length() > 20 ? name.substring(0, 19) + ".." : name;
                musicLabel.setText(label);
            }
            String trimCommand = "-ss 0:0:0 -i " + backgroundVideo + " -t " + (AppState.templateDurationMs / 1000.0F)
                    + " -c copy " + trimmedPath;
            int videoW = AppState.templateWidth;
            int videoH = AppState.templateHeight;
            String[] mergeArgs = {"-i", trimmedPath, "-i", newMusicPath, "-codec", "copy", "-shortest", "-s",
                    videoW + "x" + videoH, outputPath};
            String[] trimArgs = trimCommand.split(" ");
            ArrayList<String[]> commands = new ArrayList<>();
            commands.add(trimArgs);
            commands.add(mergeArgs);
            if (!isFinishing()) {
                MediaUtils.showProgressDialog(this, "Creating..", false).show();
            }
            runFfmpegChain(commands, 0, outputPath);
        }
        // Cleared after either branch, so the next call takes the first branch and reads
        // AppState.musicPath, which the replacing branch has already set to the new track.
        replacingMusic = false;
    }

    /**
     * Called for each new video frame drawn into the TextureView, it keeps the overlays in step
     * with playback. The position becomes a frame index; every photo view is then sized, placed,
     * rotated and faded from its transform list. The effect layers load d<index>.png or .jpg for
     * that frame from up_effect, under_effect and static_effect.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        Log.d("xx", "load");
        MediaPlayer player = this.mediaPlayer;
        // Nothing is drawn unless the player exists, is playing and the playing gate is set.
        if (player != null && player.isPlaying() && playing) {
            // Frame index at 30 fps
            int round = Math.round((long) this.mediaPlayer.getCurrentPosition() * 30.0F / 1000.0F);
            // Only frames with key frame data are drawn, and keyFrameCount holds the key frame count.
            // At 30 fps a 2500 ms position gives frame 75, so keyFrameCount must be above 75 for it to
            // draw.
            if (round >= 0 && round < AppState.keyFrameCount && playing) {
                // Runs over previewList, one view per template photo; cachedObjects, thumbnails
                // and frameBitmaps are indexed by the same index. A list too short for an index
                // throws inside the per-image try.
                for (int index = 0; index < PreviewImages.previewList.size(); index++) {
                    try {
                        // Each photo's list holds one transform per frame, so round picks this
                        // frame's entry. As read here, left and top are the photo's centre in
                        // template pixels, bottom is the rotation in degrees, right is the scale
                        // in percent, and id is the opacity in percent, with -1 meaning unchanged.
                        FloatRect item = (FloatRect) ((ArrayList) AppState.cachedObjects.get(index)).get(round);
                        float x = item.left / AppState.templateWidth;
                        float y = item.top / AppState.templateHeight;
                        float rotation = item.bottom;
                        float scale = item.right;
                        float alpha = item.id;
                        int imageNumber = index + 1;
                        // The image's natural width and height come from infor.txt for image
                        // number index + 1, and are read again for each image on each frame; their
                        // ratio shapes the photo.
                        int imageWidth = MediaUtils.getImageWidth(imageNumber,
                                StoragePaths.getSourceEffectPath(sourceLink) + "/infor.txt");
                        float imageWidthF = imageWidth;
                        float imageRatio = imageWidthF / MediaUtils.getImageHeight(imageNumber,
                                StoragePaths.getSourceEffectPath(sourceLink) + "/infor.txt");
                        float videoRatio = (float) AppState.templateWidth / AppState.templateHeight;
                        // Same fit as the layers: a template wider than tall fills 0.97 of the
                        // width, otherwise 0.97 of the height. For 720×1280 on a 1080 px screen,
                        // frameHeight is 1047 and frameWidth is 589.
                        if (videoRatio > 1.0F) {
                            int screen = screenWidth;
                            frameWidth = (int) (screen * 0.97);
                            frameHeight = (int) (screen * 0.97 / videoRatio);
                        } else {
                            int screen = screenWidth;
                            frameHeight = (int) (screen * 0.97);
                            frameWidth = (int) (screen * 0.97 * videoRatio);
                        }
                        // Each branch gives the photo the same size: its width relative to the
                        // template width, with its own aspect ratio. For a 360×480 image in a
                        // 720-wide template with frameWidth 589, videoWidth is (int)(589 × 360 /
                        // 720) = 294 and videoHeight is (int)(294 / 0.75) = 392.
                        int width = frameWidth;
                        if (width < frameHeight) {
                            float videoW = AppState.templateWidth;
                            if (imageRatio <= 1.0F) {
                                videoWidth = (int) (width * imageWidthF / videoW);
                                videoHeight = (int) (videoWidth / imageRatio);
                            } else {
                                videoWidth = (int) (width * imageWidthF / videoW);
                                videoHeight = (int) (videoWidth / imageRatio);
                            }
                        } else {
                            float videoW = AppState.templateWidth;
                            videoWidth = (int) (width * imageWidthF / videoW);
                            videoHeight = (int) (videoWidth / imageRatio);
                        }
                        if (AppState.templateWidth <= AppState.templateHeight) {
                            // The view is 1.008 × scale% of that size, slightly larger than the
                            // size used to centre it below; at scale 100, the 294×392 photo
                            // becomes 296×395.
                            int itemWidth = (int) (videoWidth * scale * 1.008 / 100.0);
                            int itemHeight = (int) (videoHeight * scale * 1.008 / 100.0);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                            previewLayoutParams = params;
                            params.gravity = 51;
                            // Margins from the top-left corner (gravity 51) put the photo's centre
                            // at the transform point. With left 360 and top 640 in a 720×1280
                            // template, x and y are 0.5. The left margin is (int)(294.5 − 147) =
                            // 147, and the top margin is (int)(523.5 − 196) − 1 = 326, where the 1
                            // is 0.5% of 392.
                            params.leftMargin = (int) (frameWidth * x - (int) (videoWidth * scale / 100.0F) / 2);
                            float top = frameHeight * y;
                            int itemH = videoHeight;
                            params.topMargin = (int) (top - (int) (itemH * scale / 100.0F) / 2) - (int) (itemH * 0.005);
                            PreviewImages.previewList.get(index).setRotation(rotation);
                            PreviewImages.previewList.get(index).setLayoutParams(previewLayoutParams);
                            // The photo is reapplied from AppState.thumbnails on each frame, so a
                            // thumbnail replaced by a crop shows from the next drawn frame.
                            PreviewImages.previewList.get(index).setImageBitmap(null);
                            PreviewImages.previewList.get(index).setImageBitmap(AppState.thumbnails.get(index));
                            // fourthPreview shares the same params object, rotation and position,
                            // and shows the photo's frameBitmaps entry. It is rewritten for every
                            // index, so after the loop it carries the last photo's layout and
                            // background.
                            PreviewImages.fourthPreview.setRotation(rotation);
                            PreviewImages.fourthPreview.setLayoutParams(previewLayoutParams);
                            PreviewImages.fourthPreview.setImageBitmap(null);
                            PreviewImages.fourthPreview.setImageBitmap(AppState.frameBitmaps.get(index));
                            // Opacity changes only when the entry gives one: -1 leaves the view's
                            // current alpha, and 80 becomes 0.8.
                            if (alpha != -1.0F) {
                                PreviewImages.previewList.get(index).setAlpha(alpha / 100.0F);
                            }
                        } else {
                            double scaleD = scale;
                            int itemWidth = (int) (videoWidth * 1.008 * scaleD / 100.0);
                            int itemHeight = (int) (videoHeight * 1.008 * scaleD / 100.0);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                            try {
                                previewLayoutParams = params;
                                params.gravity = 51;
                                params.leftMargin = (int) (frameWidth * x - (int) (videoWidth * scale / 100.0F) / 2);
                                float top = frameHeight * y;
                                int itemH = videoHeight;
                                params.topMargin = (int) (top - (int) (itemH * scale / 100.0F) / 2)
                                        - (int) (itemH * 0.005);
                                PreviewImages.previewList.get(index).setRotation(rotation);
                                PreviewImages.previewList.get(index).setLayoutParams(previewLayoutParams);
                                PreviewImages.previewList.get(index).setImageBitmap(null);
                                PreviewImages.previewList.get(index).setImageBitmap(AppState.thumbnails.get(index));
                                PreviewImages.fourthPreview.setRotation(rotation);
                                PreviewImages.fourthPreview.setLayoutParams(previewLayoutParams);
                                PreviewImages.fourthPreview.setImageBitmap(null);
                                PreviewImages.fourthPreview.setImageBitmap(AppState.frameBitmaps.get(index));
                                if (alpha != -1.0F) {
                                    PreviewImages.previewList.get(index).setAlpha(alpha / 100.0F);
                                }
                            } catch (Exception e) {
                            }
                        }
                        boolean creating = AppState.creating;
                    } catch (Exception e) {
                        // A failed image is skipped for this frame only
                        e.getMessage();
                    }
                }
                try {
                    // Up-effect frames go to firstPreview, with PNG checked before JPG. If neither
                    // file exists for this index, the previous frame's bitmap stays; each shown
                    // frame is decoded from disk.
                    if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(sourceLink) + "/data/up_effect/d" + round + ".png")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(StoragePaths.getSourceEffectPath(sourceLink)
                                + "/data/up_effect/d" + round + ".png", options);
                        ImageView first = PreviewImages.firstPreview;
                        if (first != null) {
                            first.setImageBitmap(null);
                            PreviewImages.firstPreview.destroyDrawingCache();
                            PreviewImages.firstPreview.setImageBitmap(bitmap);
                        }
                    } else if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(sourceLink) + "/data/up_effect/d" + round + ".jpg")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(StoragePaths.getSourceEffectPath(sourceLink)
                                + "/data/up_effect/d" + round + ".jpg", options);
                        ImageView first = PreviewImages.firstPreview;
                        if (first != null) {
                            first.setImageBitmap(null);
                            PreviewImages.firstPreview.destroyDrawingCache();
                            PreviewImages.firstPreview.setImageBitmap(bitmap);
                        }
                    }
                    // Under-effect frames go to thirdPreview by the same rules; this layer sits
                    // beneath the photos.
                    if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(sourceLink) + "/data/under_effect/d" + round + ".png")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(StoragePaths.getSourceEffectPath(sourceLink)
                                + "/data/under_effect/d" + round + ".png", options);
                        ImageView third = PreviewImages.thirdPreview;
                        if (third != null) {
                            third.setImageBitmap(null);
                            PreviewImages.thirdPreview.destroyDrawingCache();
                            PreviewImages.thirdPreview.setImageBitmap(bitmap);
                        }
                    } else if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(sourceLink) + "/data/under_effect/d" + round + ".jpg")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(StoragePaths.getSourceEffectPath(sourceLink)
                                + "/data/under_effect/d" + round + ".jpg", options);
                        ImageView third = PreviewImages.thirdPreview;
                        if (third != null) {
                            third.setImageBitmap(null);
                            PreviewImages.thirdPreview.destroyDrawingCache();
                            PreviewImages.thirdPreview.setImageBitmap(bitmap);
                        }
                    }
                    // firstPreview's own params object is moved by the pan offset and then also
                    // given to thirdPreview, so from here on the two share one LayoutParams. With
                    // panX 0.25 and frameWidth 589, the left margin is 147.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) PreviewImages.firstPreview.getLayoutParams();
                    layoutParams.leftMargin = (int) (ZoomState.panX * frameWidth);
                    layoutParams.topMargin = (int) (ZoomState.panY * frameHeight);
                    PreviewImages.firstPreview.setLayoutParams(layoutParams);
                    PreviewImages.thirdPreview.setLayoutParams(layoutParams);
                    // Scaling uses the view's default centre pivot, so zoom 0.5 shrinks both
                    // layers toward their middle and 1.0 leaves them at full size.
                    PreviewImages.firstPreview.setScaleX(ZoomState.zoom);
                    PreviewImages.firstPreview.setScaleY(ZoomState.zoom);
                    PreviewImages.thirdPreview.setScaleX(ZoomState.zoom);
                    PreviewImages.thirdPreview.setScaleY(ZoomState.zoom);
                    // Static-effect frames load only as PNG into secondPreview, which gets no pan
                    // or zoom. A missing file keeps the previous bitmap, and any exception in this
                    // block skips the rest of the effect work for this frame.
                    if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(sourceLink) + "/data/static_effect/d" + round + ".png")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(StoragePaths.getSourceEffectPath(sourceLink)
                                + "/data/static_effect/d" + round + ".png", options);
                        ImageView second = PreviewImages.secondPreview;
                        if (second != null) {
                            second.setImageBitmap(null);
                            PreviewImages.secondPreview.destroyDrawingCache();
                            PreviewImages.secondPreview.setImageBitmap(bitmap);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The Surface made from the texture is released, and returning true lets TextureView
        // release the SurfaceTexture.
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    /**
     * Parses the theme's infor.txt and data files into AppState and loads its images. It runs off
     * the main thread because Glide's submit().get() blocks. themeFolder also
     * becomes AppState.selectedTheme.
     */
    public class LoadProjectTask extends AsyncTask<Void, Void, Void> {
        /**
         * Folder name under the source-effect root; every path this task builds starts from it.
         */
        public String themeFolder;

        public LoadProjectTask(String themeFolder) {
            this.themeFolder = themeFolder;
        }

        /**
         * Fills AppState with the template's size, duration, key frame count, photo count and 3D
         * flag, and fills ZoomState with the default zoom and pan. It then loads the body and
         * body_background bitmaps and parses each data<i>.txt into a list of per-frame transforms.
         * AppState.reset must run first, because every list here is appended to and never cleared.
         */
        @Override
        public Void doInBackground(Void... params) {
            // Unlike the thumbnail loads in addThumbnail, these loads may use Glide's disk cache.
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.lock();
            Environment.getExternalStorageDirectory().getPath();
            int imageTotal = MediaUtils.getBodyCount(StoragePaths.getSourceEffectPath(themeFolder) + "/infor.txt");
            AppState.selectedTheme = themeFolder;
            // templateWidth and templateHeight get the theme video's width and height, and keyFrameCount gets
            // the key frame count. creating gets the 3D flag, which decides whether data lines
            // keep their two angle values.
            AppState.templatePhotoCount = imageTotal;
            AppState.templateDurationMs = MediaUtils.getVideoDuration(StoragePaths.getSourceEffectPath(themeFolder) + "/infor.txt");
            AppState.keyFrameCount = MediaUtils.getKeyFrameCount(StoragePaths.getSourceEffectPath(themeFolder) + "/infor.txt");
            AppState.templateWidth = MediaUtils.getVideoWidth(StoragePaths.getSourceEffectPath(themeFolder) + "/infor.txt");
            AppState.templateHeight = MediaUtils.getVideoHeight(StoragePaths.getSourceEffectPath(themeFolder) + "/infor.txt");
            // A flag of 0 clears creating; any other value sets it.
            if (MediaUtils.get3DFlag(StoragePaths.getSourceEffectPath(themeFolder) + "/infor.txt") == 0) {
                AppState.creating = false;
            } else {
                AppState.creating = true;
            }
            String scaleInfoPath = StoragePaths.getSourceEffectPath(themeFolder) + "/infor.txt";
            float scaleDefault = 1.0F;
            try {
                // The first line containing the key is used, and its second space-separated token
                // is parsed; a missing file, key or token keeps the default. A value of 100 gives
                // zoom 1.0, but the fallback of 1.0 gives 0.01.
                String[] lines = FileUtils.readFile(scaleInfoPath).split("\n");
                for (int i = 0; i < lines.length; i++) {
                    if (lines[i].contains("scale_effect_default")) {
                        scaleDefault = Float.parseFloat(lines[i].split(" ")[1]);
                        break;
                    }
                }
            } catch (Exception e) {
            }
            ZoomState.zoom = scaleDefault / 100.0F;
            String posXInfoPath = StoragePaths.getSourceEffectPath(themeFolder) + "/infor.txt";
            float posX = 0.0F;
            try {
                String[] lines = FileUtils.readFile(posXInfoPath).split("\n");
                for (int i = 0; i < lines.length; i++) {
                    if (lines[i].contains("pos_x_effect_default")) {
                        posX = Float.parseFloat(lines[i].split(" ")[1]);
                        break;
                    }
                }
            } catch (Exception e) {
            }
            // pos_x_effect_default and pos_y_effect_default are read the same way, as pixels in
            // template space, and are 0 when absent.
            ZoomState.panX = posX;
            String posYInfoPath = StoragePaths.getSourceEffectPath(themeFolder) + "/infor.txt";
            float posY = 0.0F;
            try {
                String[] lines = FileUtils.readFile(posYInfoPath).split("\n");
                for (int i = 0; i < lines.length; i++) {
                    if (lines[i].contains("pos_y_effect_default")) {
                        posY = Float.parseFloat(lines[i].split(" ")[1]);
                        break;
                    }
                }
            } catch (Exception e) {
            }
            ZoomState.panY = posY;
            // Convert the pixel position into an offset relative to the video centre
            float panX = ZoomState.panX;
            int videoW = AppState.templateWidth;
            // The centre uses integer halving, so a 721-wide template has centre 360. For a
            // 720-wide template, pos 540 becomes (540 − 360) / 720 = 0.25 and pos 0 becomes −0.5.
            // The division is floating point, so a template size of 0 gives Infinity or NaN rather
            // than an exception.
            ZoomState.panX = (panX - videoW / 2) / videoW;
            float panY = ZoomState.panY;
            int videoH = AppState.templateHeight;
            ZoomState.panY = (panY - videoH / 2) / videoH;
            // The number of data files is read apart from the body count and drives the transform
            // parse below.
            int imageCount = MediaUtils.getImageCount(StoragePaths.getSourceEffectPath(themeFolder) + "/infor.txt");
            // Images are numbered from 1. A PNG or JPG body adds its path to fileNames and its bitmap to
            // thumbnails. A body_background JPG adds to filePaths and frameBitmaps. A failed image
            // is skipped, leaving these lists shorter than the body count and shifting later indices.
            for (int i = 1; i <= imageTotal; i++) {
                try {
                    // The file number comes from infor.txt for slot i, so slot 1 may load
                    // body3.png, while the width and height are still read for slot i.
                    int bodyNumber = MediaUtils.getBodyNumber(StoragePaths.getSourceEffectPath(themeFolder) + "/infor.txt", i);
                    // PNG wins when both PNG and JPG exist; a slot with neither adds nothing to
                    // fileNames or thumbnails.
                    if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(themeFolder) + "/body" + bodyNumber + ".png")) {
                        int width = MediaUtils.getImageWidth(i, StoragePaths.getSourceEffectPath(themeFolder) + "/infor.txt");
                        int height = MediaUtils.getImageHeight(i, StoragePaths.getSourceEffectPath(themeFolder) + "/infor.txt");
                        Bitmap bitmap = Glide.with(MainActivity_CutOut_Keep_Bg.this).asBitmap()
                                .load(StoragePaths.getSourceEffectPath(themeFolder) + "/body" + bodyNumber + ".png")
                                .apply(options).submit(width, height).get();
                        AppState.fileNames.add(StoragePaths.getSourceEffectPath(themeFolder) + "/body" + bodyNumber + ".png");
                        AppState.thumbnails.add(bitmap);
                    } else if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(themeFolder) + "/body" + bodyNumber + ".jpg")) {
                        int width = MediaUtils.getImageWidth(i, StoragePaths.getSourceEffectPath(themeFolder) + "/infor.txt");
                        int height = MediaUtils.getImageHeight(i, StoragePaths.getSourceEffectPath(themeFolder) + "/infor.txt");
                        Bitmap bitmap = Glide.with(MainActivity_CutOut_Keep_Bg.this).asBitmap()
                                .load(StoragePaths.getSourceEffectPath(themeFolder) + "/body" + bodyNumber + ".jpg")
                                .apply(options).submit(width, height).get();
                        AppState.fileNames.add(StoragePaths.getSourceEffectPath(themeFolder) + "/body" + bodyNumber + ".jpg");
                        AppState.thumbnails.add(bitmap);
                    }
                    // The background file is checked apart from the body, so a slot can add to
                    // frameBitmaps without adding to thumbnails, and the two lists can then pair
                    // different slots at one index.
                    if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(themeFolder) + "/body_background" + bodyNumber + ".jpg")) {
                        int width = MediaUtils.getImageWidth(i, StoragePaths.getSourceEffectPath(themeFolder) + "/infor.txt");
                        int height = MediaUtils.getImageHeight(i, StoragePaths.getSourceEffectPath(themeFolder) + "/infor.txt");
                        Bitmap bitmap = Glide.with(MainActivity_CutOut_Keep_Bg.this).asBitmap()
                                .load(StoragePaths.getSourceEffectPath(themeFolder) + "/body_background" + bodyNumber + ".jpg")
                                .apply(options).submit(width, height).get();
                        AppState.filePaths.add(StoragePaths.getSourceEffectPath(themeFolder) + "/body_background" + bodyNumber + ".jpg");
                        AppState.frameBitmaps.add(bitmap);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            // Each data file becomes one list in cachedObjects, in file order, and each line one
            // entry. onSurfaceTextureUpdated picks by photo index and then frame index, so line n
            // of data1.txt is photo 0's transform for frame n.
            for (int i = 1; i <= imageCount; i++) {
                String text = FileUtils.readFile(StoragePaths.getSourceEffectPath(themeFolder) + "/data" + i + ".txt");
                // A null read ends the whole task here, skipping later data files and the static
                // image; onPostExecute still runs with what was parsed.
                if (text == null) {
                    return null;
                }
                String[] lines = text.split("\n");
                ArrayList<FloatRect> frames = new ArrayList<>();
                for (int line = 0; line < lines.length; line++) {
                    // Tokens are split on single spaces, and parts[0] is not read. Tokens 1 to 4
                    // are always parsed, so each line needs at least five tokens.
                    String[] parts = lines[line].split(" ");
                    float value1 = Float.parseFloat(parts[1]);
                    float value2 = Float.parseFloat(parts[2]);
                    float value3 = Float.parseFloat(parts[3]);
                    float value4 = Float.parseFloat(parts[4]);
                    // Five tokens give a plain four-value entry. With more than seven tokens and
                    // creating set, tokens 6 and 7 are kept as offsetX and offsetY, so 1 360 640 0
                    // 100 80 15 -10 keeps 15 and -10. Six or seven tokens, or more than five
                    // without the flag, keep token 5 and drop the rest.
                    if (parts.length <= 5) {
                        frames.add(new FloatRect(value1, value2, value3, value4));
                    } else if (parts.length > 7 && AppState.creating) {
                        FloatRect frame = new FloatRect(value1, value2, value3, value4, Float.parseFloat(parts[5]), 0.0F);
                        float angleX = Float.parseFloat(parts[6]);
                        float angleY = Float.parseFloat(parts[7]);
                        frame.offsetX = angleX;
                        frame.offsetY = angleY;
                        frames.add(frame);
                    } else {
                        frames.add(new FloatRect(value1, value2, value3, value4, Float.parseFloat(parts[5]), 0.0F));
                    }
                    Log.d("xxxxx" + line, value1 + " " + value2 + " " + value3);
                }
                AppState.cachedObjects.add(frames);
            }
            try {
                if (MediaUtils.isStaticImage(StoragePaths.getSourceEffectPath(themeFolder) + "/infor.txt")) {
                    Bitmap bitmap = Glide.with(MainActivity_CutOut_Keep_Bg.this).asBitmap()
                            .load(StoragePaths.getStaticPngPath(themeFolder)).submit().get();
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
         * Runs on the main thread after parsing. It refreshes the prompt; then, only while the
         * activity is alive, it replaces the player, adds a new TextureView sized like the layers
         * and resizes previewContainer to the template's fit. Attaching the surface listener comes
         * last and starts the chain onSurfaceTextureAvailable, runFfmpegChain, player.
         */
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            MainActivity_CutOut_Keep_Bg activity = MainActivity_CutOut_Keep_Bg.this;
            TextView countLabel = activity.photoCountLabel;
            countLabel.setText("Please select " + AppState.templatePhotoCount + " photos");
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // A player left from an earlier load, as after a reload through request 288, is
            // released before the new one is made.
            if (activity.mediaPlayer != null) {
                activity.mediaPlayer.release();
            }
            activity.mediaPlayer = new MediaPlayer();
            TextureView view = new TextureView(activity);
            activity.textureView = view;
            // Same ratio rules as setupPreviewViews: a 1280×720 template gives a 1047×589 view on
            // a 1080 px screen.
            float f = (float) AppState.templateWidth / AppState.templateHeight;
            int orientation;
            if (f > 1.0F) {
                orientation = 1;
            } else if (f == 1.0F) {
                orientation = 0;
            } else {
                orientation = -1;
            }
            if (orientation < 0) {
                double size = MainActivity_CutOut_Keep_Bg.screenWidth * 0.97;
                view.setLayoutParams(new FrameLayout.LayoutParams((int) (f * size), (int) size));
            } else {
                double size = MainActivity_CutOut_Keep_Bg.screenWidth * 0.97;
                view.setLayoutParams(new FrameLayout.LayoutParams((int) size, (int) (size / f)));
            }
            activity.previewContainer.addView(activity.textureView);
            // With templateHeight 0, the container falls back to 9:16 of the square; otherwise it
            // takes the ratio fit, centred (gravity 17) in the white preview square.
            if (AppState.templateHeight == 0) {
                double size = MainActivity_CutOut_Keep_Bg.screenWidth * 0.97;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (9.0 * size / 16.0), (int) size);
                params.gravity = 17;
                activity.previewContainer.setLayoutParams(params);
            } else if (orientation < 0) {
                double size = MainActivity_CutOut_Keep_Bg.screenWidth * 0.97;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (f * size), (int) size);
                params.gravity = 17;
                activity.previewContainer.setLayoutParams(params);
            } else {
                double size = MainActivity_CutOut_Keep_Bg.screenWidth * 0.97;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) size, (int) (size / f));
                params.gravity = 17;
                activity.previewContainer.setLayoutParams(params);
            }
            // The listener is attached after the view is in the hierarchy and the container is
            // sized; the view reports its surface through this listener once one is available.
            activity.textureView.setSurfaceTextureListener(activity);
        }
    }
}
