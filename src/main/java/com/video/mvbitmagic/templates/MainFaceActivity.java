/*
 * Plays a face template's video in a TextureView and lays the user's face images over it, moving
 * and rotating each face every frame from per-slot keyframe data. onCreate builds the screen and
 * sizes the preview box from the template size in infor.txt, then starts LoadProjectTask. That
 * task loads placeholder faces, slot sizes and keyframe lists into the static AppState fields off
 * the main thread. Its onPostExecute creates the player and the TextureView, and the surface
 * callbacks start playback and place the faces. onActivityResult handles photo picking, the
 * chained crops, re-cropping one slot and a new music track, which FFmpeg muxes into a temporary
 * video that then replaces the preview.
 */
package com.video.mvbitmagic.templates;

import app.common.FileChecker;
import android.app.Activity;
import android.content.Intent;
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
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.video.mvbitmagic.addface.CropFaceActivity;
import com.video.mvbitmagic.addface.GalleryActivityFace;

import app.ads2.AppState;
import app.ads2.FaceAdClickListener;
import app.ads2.FaceGalleryClickListener;
import app.ads2.FaceGalleryOpenListener;
import app.ads2.FinishClickListener;
import app.ads2.FloatRect;
import app.storage.FileUtils;
import app.storage.StoragePaths;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.EmptySignature;
import app.media.util.MediaUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.google.android.material.card.MaterialCardView;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.ArrayList;

/**
 * Registered as the TextureView's SurfaceTextureListener in onPostExecute. The surface callbacks
 * below start playback and reposition the face views on every frame.
 */
public class MainFaceActivity extends Activity implements TextureView.SurfaceTextureListener {
    /**
     * Display height in pixels, set in onCreate. Most sizes on this screen are fractions of this
     * value or of screenWidth.
     */
    public static int screenHeight;
    /**
     * Set in onPause and read in onResume, which restarts the preview from the beginning only
     * after a real pause. It is static, so every instance of this screen shares it.
     */
    public static boolean paused;
    /**
     * Display width in pixels, set in onCreate. The preview box is 0.7 or 0.97 of this width.
     */
    public static int screenWidth;
    /**
     * Wraps the TextureView's SurfaceTexture. It is null until onSurfaceTextureAvailable and again
     * after onSurfaceTextureDestroyed, and preparePlayer and the music branch do nothing while it
     * is null.
     */
    public Surface previewSurface;
    public TextureView textureView;
    public ImageView previewImage;
    public FrameLayout videoFrame;
    public CardView cardView;
    public boolean isBusy;
    /**
     * Zero-based slot of the thumbnail tapped last. The crop result in onActivityResult writes the
     * new face into this slot.
     */
    public int selectedIndex;
    public FrameLayout bottomLayout;
    public LinearLayout faceThumbsLayout;
    public FrameLayout overlayLayout;
    public FrameLayout headerLayout;
    public LinearLayout contentLayout;
    public FrameLayout contentFrame;
    public FrameLayout rootLayout;
    public FrameLayout topBarLayout;
    public FrameLayout photoPanel;
    /**
     * Video currently given to the player: either the theme's data/video.mp4 or the output of the
     * last FFmpeg run.
     */
    public String videoPath;
    /**
     * Audio path returned by the music picker, or the theme's bundled sound when the picked file
     * does not exist.
     */
    public String newMusicPath;
    public MediaPlayer mediaPlayer;
    /**
     * The "source_link" extra. StoragePaths and FileChecker resolve the theme folder and its
     * infor.txt from this key.
     */
    public String projectPath;
    public String musicName;
    public TextView countLabel;
    public ScrollView scrollView;
    public ImageView overlayImage;
    /**
     * Gate for onSurfaceTextureUpdated, which moves faces only while this is true. It is false
     * during preparePlayer and after onPause, and true once the player is prepared, completes or
     * resumes.
     */
    public boolean videoReady = false;
    /**
     * Tells onSurfaceTextureAvailable to rebuild the video with the new music instead of playing
     * the plain template. That callback clears it when it finishes.
     */
    public boolean musicChanged = false;
    /**
     * Position in GalleryActivityFace.bitmapPaths of the photo being cropped in the 384 crop
     * chain.
     */
    public int photoIndex = 0;
    /**
     * One ImageView per face slot. Index j matches AppState.thumbnails index j and
     * AppState.cachedObjects index j.
     */
    public ArrayList<ImageView> faceViews;
    /**
     * Size of the slot-1 face image from infor.txt. Both values enter the face size math in
     * onSurfaceTextureUpdated.
     */
    public int canvasWidth;
    public int canvasHeight;
    /**
     * Set once the gallery pick starts the chain of CropFaceActivity crops.
     */
    public boolean galleryFlow;

    /**
     * faceViews is created here, before onCreate, because setupPreviewViews iterates it even on
     * its first call.
     */
    public MainFaceActivity() {
        new ArrayList<>();
        faceViews = new ArrayList<>();
        Priority priority = Priority.NORMAL;
        EmptySignature signature = EmptySignature.obtain();
        EmptySignature signature2 = EmptySignature.obtain();
        new Options();
        Environment.getExternalStorageDirectory().getPath();
        canvasWidth = 540;
        canvasHeight = 720;
        galleryFlow = false;
    }

    /**
     * Deletes depth first, because File.delete fails on a directory that still has children. It
     * stops at the first child it cannot delete and returns false, so siblings listed after that
     * child stay. On any exception it still tries to delete the node itself and reports false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        try {
            if (fileOrDirectory.isDirectory()) {
                for (String aChildren : fileOrDirectory.list()) {
                    if (!deleteRecursive(new File(fileOrDirectory, aChildren))) {
                        return false;
                    }
                }
            }
            // For a plain file, or a directory that is now empty, the result is the outcome of
            // this single delete.
            return fileOrDirectory.delete();
        } catch (Exception e) {
            fileOrDirectory.delete();
            return false;
        }
    }

    /**
     * Adds one face thumbnail to the strip: a square frame with a smaller centre-cropped image
     * that Glide loads and caches on disk. Tapping the image opens the cropper for that slot, and
     * isSelected adds a red outline on top.
     */
    public void addFaceThumb(LinearLayout faceLayout, final String facePath, final int index, boolean isSelected) {
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.centerCrop();
        // The frame uses factor 0.85 and the image 0.65 from the same FileChecker.scaleSize call,
        // so the image sits inside the frame with a margin.
        int frameSize = (int) FileChecker.scaleSize(screenWidth, 0.97d, 150.0d, 720.0d, 0.85d);
        FrameLayout faceFrame = FileUtils.createCenterLayout(this, 0, 0, frameSize, frameSize);
        int imgSize = (int) FileChecker.scaleSize(screenWidth, 0.97d, 150.0d, 720.0d, 0.65d);
        ImageView faceImage = FileUtils.createCenteredImageView(this, 0, 0, imgSize, imgSize);
        Glide.with(this).asDrawable().load(facePath).apply(options).into(faceImage);
        faceFrame.addView(faceImage);
        faceLayout.addView(faceFrame);
        faceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the tapped slot for the 203 result. infor.txt numbers slots from 1, so
                // the third thumbnail (index 2) reads photo 3.
                int photoNumber = (selectedIndex = index) + 1;
                int cropWidth = FileChecker.themeImageWidth(projectPath, new StringBuilder(), "/infor.txt", photoNumber);
                CropImage.ActivityBuilder imageOptions = MediaUtils.createCropOptions(Uri.fromFile(new File(facePath)));
                // The crop box takes the slot's width-to-height ratio from infor.txt, so a 640x640
                // slot gives a square crop and the cropped face fits its template slot.
                imageOptions.setAspectRatio(cropWidth, MediaUtils.getImageHeight(index + 1, StoragePaths.getSourceEffectPath(projectPath) + "/infor.txt"));
                // The result comes back through onActivityResult and is handled in the 203 branch,
                // which uses selectedIndex.
                imageOptions.start(MainFaceActivity.this);
            }
        });
        // The outline is a transparent card the size of the image, centred (gravity 17) over it,
        // with a red (-65536) stroke of 0.4% of screenHeight. On a 2000-pixel-high screen that is
        // 8 px.
        if (isSelected) {
            MaterialCardView imageCard = new MaterialCardView(this);
            int cardSize = (int) FileChecker.scaleSize(screenWidth, 0.97d, 150.0d, 720.0d, 0.65d);
            LayoutParams cardParams = new LayoutParams(cardSize, cardSize);
            cardParams.gravity = 17;
            imageCard.setLayoutParams(cardParams);
            imageCard.setCardBackgroundColor(0);
            imageCard.setStrokeColor(-65536);
            imageCard.setStrokeWidth((int) (((double) screenHeight) * 0.004d));
            faceFrame.addView(imageCard);
        }
    }

    /**
     * Runs FFmpeg commands one after another, each started from the callback of the previous one.
     * step is the index of the command to run now, since command.get(next - 1) equals
     * command.get(step). A non-zero return code closes the dialog, shows a toast, finishes the
     * screen and skips the rest. After the last command, the output at path is played. Example
     * with [crop, add]: step 0 runs crop, the callback gives next = 1 < 2 and recurses, then add
     * runs and next = 2 >= 2 starts playback.
     */
    public void executeCommands(final ArrayList<String[]> command, final int step, final String path) {
        final int next = step + 1;
        // command must be non-empty and step below its size, or get throws.
        FFmpeg.executeAsync(command.get(next - 1), new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                // 0 is FFmpeg's success code, and any other value ends the whole chain.
                if (returnCode != 0) {
                    MediaUtils.dismissProgressDialog();
                    Toast.makeText(MainFaceActivity.this, "Fail create video", Toast.LENGTH_LONG).show();
                    MainFaceActivity.this.finish();
                } else if (next >= command.size()) {
                    MediaUtils.dismissProgressDialog();
                    MainFaceActivity.this.videoPath = path;
                    boolean z = AppState.creating;
                    MainFaceActivity.this.preparePlayer(MainFaceActivity.this.videoPath);
                } else {
                    // Recursion goes through the callback, so only one FFmpeg execution is running
                    // at a time.
                    MainFaceActivity.this.executeCommands(command, next, path);
                }
            }
        });
    }

    /**
     * Reloads the player with a new video on the current preview surface. mediaPlayer is assigned
     * in onPostExecute before the TextureView that supplies previewSurface is created, so a
     * non-null surface comes after the player field is set. Any exception is swallowed, and
     * videoReady then stays false, so the faces do not move.
     */
    public final void preparePlayer(String videoPath) {
        if (this.previewSurface != null) {
            try {
                this.videoReady = false;
                // reset returns the player to its idle state, which setDataSource requires, so it
                // can be reused for the template video and for each FFmpeg output.
                this.mediaPlayer.reset();
                this.mediaPlayer.setSurface(this.previewSurface);
                this.mediaPlayer.setDataSource(videoPath);
                // A synchronous prepare, so the call blocks the caller until the file is parsed.
                this.mediaPlayer.prepare();
                // 3 is AudioManager.STREAM_MUSIC.
                this.mediaPlayer.setAudioStreamType(3);
                this.mediaPlayer.setLooping(true);
                this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        MainFaceActivity.this.videoReady = true;
                    }
                });
                // The start call and the videoReady flag both live in this listener, so the
                // overlay math never runs against a player that has not started.
                this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        MainFaceActivity.this.videoReady = true;
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Creates one face view per required photo. AppState.templatePhotoCount holds the image count from
     * infor.txt. Views start at 0x0 and are sized on every frame in onSurfaceTextureUpdated. If
     * there are fewer thumbnails than slots, the extra views stay empty.
     */
    public void setupPreviewViews() {
        // Views from an earlier call are removed first, so a rebuild does not stack them.
        for (ImageView faceView : this.faceViews) {
            this.videoFrame.removeView(faceView);
        }
        this.faceViews.clear();
        // Sub-image views are cached under 1-based slot keys, so key i + 1 belongs to face i.
        for (int i = 0; i < AppState.templatePhotoCount; i++) {
            View subView = AppState.imageViewCache.get(i + 1);
            if (subView != null) {
                this.videoFrame.removeView(subView);
            }
        }
        // The overlay and preview images are removed and added again at the end, which keeps them
        // above the face views in drawing order.
        this.videoFrame.removeView(this.overlayImage);
        this.videoFrame.removeView(this.previewImage);
        AppState.imageViewCache.clear();

        // Order of addition sets the stacking: for each slot the face, then its optional sub
        // image, and after the loop the optional overlay and finally previewImage on top.
        for (int i = 0; i < AppState.templatePhotoCount; i++) {
            ImageView imageView = new ImageView(this);
            LayoutParams p = new LayoutParams(0, 0);
            p.gravity = 17;
            imageView.setLayoutParams(p);
            // Slots beyond the loaded thumbnails get a view with no bitmap.
            if (i < AppState.thumbnails.size()) {
                imageView.setImageBitmap(AppState.thumbnails.get(i));
            }
            this.videoFrame.addView(imageView);
            this.faceViews.add(imageView);
            // An optional per-slot sub{n}.png, numbered from 1. It is stored in
            // AppState.imageViewCache and AppState.bitmapCache under key i + 1, and
            // onSurfaceTextureUpdated moves it with face j through key j + 1.
            String subImagePath = StoragePaths.getSourceEffectPath(this.projectPath) + "/data/sub" + (i + 1) + ".png";
            if (FileUtils.fileExists(subImagePath)) {
                ImageView subImageView = new ImageView(this);
                LayoutParams sp = new LayoutParams(0, 0);
                sp.gravity = 17;
                subImageView.setLayoutParams(sp);
                this.videoFrame.addView(subImageView);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                Bitmap b = BitmapFactory.decodeFile(StoragePaths.getSourceEffectPath(this.projectPath) + "/data/sub" + (i + 1) + ".png", opts);
                subImageView.setImageBitmap(b);
                AppState.imageViewCache.put(i + 1, subImageView);
                AppState.bitmapCache.put(i + 1, b);
            }
        }

        LayoutParams para;
        this.previewImage = new ImageView(this);
        // 1 means wider than tall, 0 square, -1 taller than wide. Only -1 uses the narrow box: for
        // a 720x1280 template on a 1080-pixel screen the ratio is 0.5625, so the box is 756 wide
        // and 1344 high.
        int orientation = ((float) AppState.templateWidth) / ((float) AppState.templateHeight) > 1.0f ? 1 : ((((float) AppState.templateWidth) / ((float) AppState.templateHeight)) == 1.0f ? 0 : -1);
        if (orientation < 0) {
            // Same box as the TextureView and videoFrame in onPostExecute, so previewImage covers
            // exactly the video area.
            LayoutParams bmpParams = new LayoutParams((int) (((double) screenWidth) * 0.7d), (int) ((((double) screenWidth) * 0.7d) / ((double) (((float) AppState.templateWidth) / ((float) AppState.templateHeight)))));
            bmpParams.gravity = 17;
            this.previewImage.setLayoutParams(bmpParams);
        } else {
            para = new LayoutParams((int) (((double) screenWidth) * 0.97d), (int) ((((double) screenWidth) * 0.97d) / ((double) (((float) AppState.templateWidth) / ((float) AppState.templateHeight)))));
            para.gravity = 17;
            this.previewImage.setLayoutParams(para);
        }
        // The overlay ImageView is only created when MediaUtils.isStaticImage reports true for the
        // theme's infor.txt. Its size is the same as the preview box.
        if (MediaUtils.isStaticImage(StoragePaths.getSourceEffectPath(this.projectPath) + "/infor.txt")) {
            this.overlayImage = new ImageView(this);
            if (orientation < 0) {
                para = new LayoutParams((int) (((double) screenWidth) * 0.7d), (int) ((((double) screenWidth) * 0.7d) / ((double) (((float) AppState.templateWidth) / ((float) AppState.templateHeight)))));
                para.gravity = 17;
                this.overlayImage.setLayoutParams(para);
            } else {
                para = new LayoutParams((int) (((double) screenWidth) * 0.97d), (int) ((((double) screenWidth) * 0.97d) / ((double) (((float) AppState.templateWidth) / ((float) AppState.templateHeight)))));
                para.gravity = 17;
                this.overlayImage.setLayoutParams(para);
            }
            this.videoFrame.addView(this.overlayImage);
        }
        // Added last, so previewImage is drawn above every face and sub image.
        this.videoFrame.addView(this.previewImage);
    }

    /**
     * Swaps previewImage for a fresh, empty view sized to the preview box, which clears whatever
     * it showed. Example: a 1920x1080 template on a 1080-pixel screen gives 1047 by 589.
     */
    public void resetPreviewSize() {
        this.videoFrame.removeView(this.previewImage);
        this.previewImage = new ImageView(this);
        LayoutParams para;
        // scale first holds a flag, 1 when the template is taller than wide, and is then reused
        // for the box height. A square template takes the 0.97 branch, as setupPreviewViews does.
        int scale = ((float) AppState.templateWidth) / ((float) AppState.templateHeight) < 1.0f ? 1 : 0;
        if (scale != 0) {
            scale = (int) ((((double) screenWidth) * 0.7d) / ((double) (((float) AppState.templateWidth) / ((float) AppState.templateHeight))));
            para = new LayoutParams((int) (((double) screenWidth) * 0.7d), scale);
            para.gravity = 17;
            this.previewImage.setLayoutParams(para);
        } else {
            scale = (int) ((((double) screenWidth) * 0.97d) / ((double) (((float) AppState.templateWidth) / ((float) AppState.templateHeight))));
            para = new LayoutParams((int) (((double) screenWidth) * 0.97d), scale);
            para.gravity = 17;
            this.previewImage.setLayoutParams(para);
        }
        this.videoFrame.addView(this.previewImage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent photoData) {
        // 304 returns the picked music. The picker must supply name_music,
        // because a null name throws on length().
        if (requestCode == 304 && resultCode == RESULT_OK) {
            // "new_music" is the audio path. It becomes the second FFmpeg input below.
            this.newMusicPath = photoData.getStringExtra("new_music");
            String nameMusic = photoData.getStringExtra("name_music");
            // Names longer than 20 characters are passed to FileChecker.truncate with positions 0
            // and 19 and the suffix "..".
            if (nameMusic.length() > 20) {
                nameMusic = FileChecker.truncate(nameMusic, 0, 19, new StringBuilder(), "..");
            }
            // Set before the surface check, so if no surface exists yet, onSurfaceTextureAvailable
            // later takes its music branch.
            this.musicChanged = true;
            if (this.previewSurface != null) {
                if (this.mediaPlayer != null) {
                    // Playback stops before the temp output folder is cleared and the video is
                    // rebuilt.
                    this.mediaPlayer.stop();
                }
                resetPreviewSize();
                String videoTempPath = StoragePaths.getOutTempVideoPath("new_audio.mp4");
                // Clears earlier outputs so the output path is free before FFmpeg writes to it.
                deleteRecursive(new File(StoragePaths.getOutTempVideoDir()));
                // Rebuilt because resetPreviewSize replaced previewImage and the views have to be
                // stacked again.
                setupPreviewViews();
                StoragePaths.getVideoTemplatePath();
                StoragePaths.getOutTempVideoPath("trim_audio.mp4");
                this.musicChanged = true;
                // The assignment also publishes the path in AppState.musicPath. If the picked
                // file no longer exists, both fall back to the theme's bundled sound.
                if (!FileUtils.fileExists(AppState.musicPath = this.newMusicPath)) {
                    AppState.musicPath = this.newMusicPath = StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme);
                } else if (nameMusic.length() > 20) {
                    nameMusic.substring(0, 19);
                }
                // Muxes the theme's data/video.mp4 with the new music using stream copy. -shortest
                // stops at the shorter input, and -s receives the template size, for example
                // "720x1280".
                String[] commandAdd = new String[]{"-i", FileChecker.themePath(AppState.selectedTheme, new StringBuilder(), "/data/video.mp4"), "-i", this.newMusicPath, "-codec", "copy", "-shortest", "-s", AppState.templateWidth + "x" + AppState.templateHeight, videoTempPath};
                ArrayList<String[]> inputs = new ArrayList<>();
                inputs.add(commandAdd);
                // The dialog is only shown while the activity is not finishing, so it never opens
                // over a closing screen.
                if (!isFinishing()) {
                    MediaUtils.showProgressDialog(this, "Creating..", false).show();
                }
                // A one-command chain. On success executeCommands sets videoPath and plays
                // videoTempPath.
                executeCommands(inputs, 0, videoTempPath);
            }
        }
        // Crop result for one slot, started by a thumbnail tap in addFaceThumb.
        if (requestCode == 203) {
            CropImage.ActivityResult cropResult = MediaUtils.getCropResult(photoData);
            if (resultCode == RESULT_OK) {
                final Uri outputUri = cropResult.getUri();
                // The strip and AppState are changed on the UI thread. Exceptions inside, such as
                // a selectedIndex past the end of AppState.fileNames, are caught and ignored.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The whole strip is rebuilt, with only the re-cropped slot outlined.
                            faceThumbsLayout.removeAllViews();
                            countLabel.setVisibility(View.INVISIBLE);
                            // The cropped file replaces the slot's path, so a later tap on that
                            // slot crops the cropped file again.
                            AppState.fileNames.set(selectedIndex, outputUri.getPath());
                            for (int i = 0; i < AppState.fileNames.size(); i++) {
                                if (i != selectedIndex) {
                                    addFaceThumb(faceThumbsLayout, AppState.fileNames.get(i), i, false);
                                } else {
                                    addFaceThumb(faceThumbsLayout, AppState.fileNames.get(i), i, true);
                                }
                            }
                            // The new face is decoded at the slot's infor.txt size. submit runs
                            // asynchronously, and the overlay changes only after the listener
                            // stores the bitmap, because onSurfaceTextureUpdated reads
                            // AppState.thumbnails on every frame.
                            int photoW = MediaUtils.getImageWidth(selectedIndex + 1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                            Glide.with(MainFaceActivity.this).asBitmap().load(outputUri.getPath()).addListener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    Bitmap bitmap = (Bitmap) resource;
                                    // Writes into the same index the crop replaced in
                                    // AppState.fileNames, so paths and bitmaps stay paired.
                                    AppState.thumbnails.set(selectedIndex, bitmap);
                                    // Returning false lets Glide finish the request normally.
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }
                            }).submit(photoW, MediaUtils.getImageHeight(selectedIndex + 1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt"));
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                });
            } else if (resultCode == 204) {
                // 204 reports a failed crop. The error is read, and the slot and strip stay
                // unchanged.
                Exception error = cropResult.getError();
            }
        }
        // Chained crops after a gallery pick. Each OK moves to the next photo until all are done,
        // and then the selection becomes the slots. Example with three photos: 256 starts index 0,
        // then OK gives 1, OK gives 2, and OK gives 3, which is not below 3, so the commit runs.
        if (requestCode == 384) {
            if (resultCode == RESULT_OK) {
                this.photoIndex++;
                // photoIndex is compared after the increment, so a second crop only starts while
                // another picked path remains.
                if (this.photoIndex < GalleryActivityFace.bitmapPaths.size()) {
                    if (GalleryActivityFace.bitmapPaths.size() != 0) {
                        Intent intent = new Intent(this, CropFaceActivity.class);
                        intent.putExtra("key_photo", this.photoIndex);
                        startActivityForResult(intent, 384);
                    }
                } else {
                    // Paths and bitmaps are copied as a pair, so slot j's path and face image come
                    // from the same pick.
                    AppState.fileNames.clear();
                    AppState.fileNames.addAll(GalleryActivityFace.bitmapPaths);
                    AppState.thumbnails.clear();
                    AppState.thumbnails.addAll(GalleryActivityFace.bitmaps);
                    // The strip shows the cropped faces, as the 203 branch does after a re-crop;
                    // a tap on one opens the cropper for that slot.
                    faceThumbsLayout.removeAllViews();
                    // The strip shows the crops, so the "Please select" prompt is hidden.
                    countLabel.setVisibility(View.INVISIBLE);
                    for (int i = 0; i < AppState.fileNames.size(); i++) {
                        addFaceThumb(faceThumbsLayout, AppState.fileNames.get(i), i, false);
                    }
                }
            } else {
                // Leaving the chain early drops the gallery selection, and the slots keep their
                // earlier faces.
                GalleryActivityFace.bitmapPaths.clear();
                GalleryActivityFace.bitmaps.clear();
            }
        }
        // A return from the gallery. The crop chain starts at photo 0 if any paths were picked.
        if (requestCode == 256) {
            if (resultCode == RESULT_OK) {
                this.photoIndex = 0;
                if (GalleryActivityFace.bitmapPaths.size() != 0) {
                    this.galleryFlow = true;
                    Intent intent = new Intent(this, CropFaceActivity.class);
                    intent.putExtra("key_photo", this.photoIndex);
                    startActivityForResult(intent, 384);
                    // Returning here keeps an OK result out of the 288 handling below.
                    return;
                }
                return;
            }
            // A non-OK return clears the gallery selection, then falls to the 288 check, which
            // returns.
            GalleryActivityFace.bitmapPaths.clear();
            GalleryActivityFace.bitmaps.clear();
        }
        // Every other request code ends here.
        if (requestCode != 288) {
            return;
        }
        // With OK, state is cleared and the project is reloaded, provided infor.txt still exists.
        if (resultCode == RESULT_OK) {
            if (FileChecker.themeFileExists(this.projectPath, new StringBuilder(), "/infor.txt")) {
                AppState.reset();
                new LoadProjectTask(this.projectPath).execute(new Void[0]);
            }
        }
        // A cancelled 288 closes this screen.
        if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Window window = getWindow();
            // Integer.MIN_VALUE is WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
            // which setStatusBarColor needs to take effect. 8192 is
            // View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which gives dark icons on the white bar.
            window.addFlags(Integer.MIN_VALUE);
            getWindow().getDecorView().setSystemUiVisibility(8192);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(com.torverel.statusmaker.mbitvideo.magicvideoeditor.R.layout.activity_main);
        // The face source folder is removed and the app folders are recreated each time this
        // screen is created.
        FileUtils.deleteRecursively(new File(StoragePaths.getFaceSourceDir()));
        StoragePaths.createFolders();
        Display display = getWindowManager().getDefaultDisplay();
        // Display.getWidth and getHeight give the default display size. Every layout size below
        // derives from these two values.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        this.rootLayout = (FrameLayout) findViewById(com.torverel.statusmaker.mbitvideo.magicvideoeditor.R.id.layoutRoot);
        this.rootLayout.setBackgroundColor(-1);
        // Slot 1's size replaces the 540x720 default set in the constructor. It is the aspect that
        // onSurfaceTextureUpdated uses for every face.
        // The theme is read from this screen's extra: AppState.selectedTheme is only set by
        // LoadProjectTask below.
        this.projectPath = getIntent().getStringExtra("source_link");
        this.canvasWidth = FileChecker.themeImageWidth(this.projectPath, new StringBuilder(), "/infor.txt", 1);
        this.canvasHeight = MediaUtils.getImageHeight(1, StoragePaths.getSourceEffectPath(this.projectPath) + "/infor.txt");
        getIntent().getStringExtra("name");
        getIntent().getStringExtra("icon_link");
        StoragePaths.getVideoExDir(this.projectPath);
        // The first scroll view is 99.5% of the screen height and aligned to the top (gravity 48).
        // It holds only the header, because scrollView and contentLayout are reassigned further
        // down.
        LayoutParams handlerLayoutParams = new LayoutParams(screenWidth, screenHeight - ((int) (((double) screenHeight) * 0.005d)));
        handlerLayoutParams.gravity = 48;
        this.scrollView = new ScrollView(this);
        this.scrollView.setLayoutParams(handlerLayoutParams);
        this.rootLayout.addView(this.scrollView);
        this.contentLayout = new LinearLayout(this);
        this.contentLayout.setLayoutParams(new LayoutParams(screenWidth, -2));
        this.scrollView.addView(this.contentLayout);
        this.contentLayout.setOrientation(1);
        LayoutParams insideLayoutParams = new LayoutParams(screenWidth, -2);
        new LayoutParams(screenWidth, -2).gravity = 48;
        this.contentFrame = new FrameLayout(this);
        this.headerLayout = new FrameLayout(this);
        this.contentFrame.setLayoutParams(insideLayoutParams);
        this.headerLayout.setLayoutParams(insideLayoutParams);
        this.contentLayout.addView(this.headerLayout);
        // FileChecker.addViewAndCreateOptions returns the Glide options used for the back icon,
        // and the priority is raised to HIGH on that object.
        RequestOptions smallOption = FileChecker.addViewAndCreateOptions(this.contentLayout, this.contentFrame);
        Priority priority = Priority.HIGH;
        smallOption.priority(priority);
        this.topBarLayout = FileUtils.createFrameLayout(this, 0, 0, screenWidth, (int) (((double) screenHeight) * 0.06d));
        this.headerLayout.addView(this.topBarLayout);
        this.topBarLayout.setBackgroundColor(-1);
        // The back icon is a square of 3% of the screen height, placed 4% of the width from the
        // left edge.
        double x = ((double) screenWidth) * 0.04d;
        double y = ((double) screenHeight) * 0.0d;
        double smallSize = ((double) screenHeight) * 0.03d;
        ImageView icnBack = FileUtils.createImageView(this, (int) x, (int) y, (int) smallSize, (int) smallSize);
        FileChecker.loadAsset("file:///android_asset/icon/icon_back_dark.png", Glide.with(this), smallOption, icnBack);
        this.topBarLayout.addView(icnBack);
        icnBack.setOnClickListener(new FinishClickListener(this));
        TextView txtMusicBy = new TextView(this);
        LayoutParams paramsMusicBy = new LayoutParams(-2, -2);
        paramsMusicBy.gravity = 49;
        paramsMusicBy.topMargin = (int) (0.01d * ((double) screenHeight));
        FileChecker.styleText(txtMusicBy, paramsMusicBy, 2, 12.0f, 0);
        txtMusicBy.setTextColor(Color.parseColor("#808080"));
        this.topBarLayout.addView(txtMusicBy);
        txtMusicBy.setText("Music by");
        TextView txtName = new TextView(this);
        LayoutParams params = new LayoutParams(-2, -2);
        params.gravity = 81;
        params.bottomMargin = (int) (0.01d * ((double) screenHeight));
        txtName.setLayoutParams(params);
        int sdkInt = Build.VERSION.SDK_INT;
        // setTextAppearance(int) exists only from API 23, so older devices use the overload that
        // takes a Context.
        if (sdkInt < 23) {
            txtName.setTextAppearance(this, android.R.style.TextAppearance_Small);
        } else {
            txtName.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        // Style 1 is Typeface.BOLD.
        txtName.setTypeface(txtName.getTypeface(), 1);
        txtName.setTextColor(Color.parseColor("#282828"));
        this.topBarLayout.addView(txtName);
        this.musicName = getIntent().getStringExtra("music");
        // Without a "music" extra, or with an empty one, the title reads "Magic Slideshow".
        if (this.musicName == null || this.musicName.equals("")) {
            txtName.setText("Magic Slideshow");
        } else {
            txtName.setText(this.musicName);
        }

        // The second scroll view starts below the 6%-high top bar and fills the rest of the
        // screen. The preview, the photo panel and the done button all live in it.
        this.scrollView = new ScrollView(this);
        LayoutParams stubParams = new LayoutParams(screenWidth, (int) (((double) screenHeight) - ((double) screenHeight) * 0.06d));
        stubParams.topMargin = (int) (((double) screenHeight) * 0.06d);
        this.scrollView.setLayoutParams(stubParams);
        this.rootLayout.addView(this.scrollView);

        this.contentLayout = new LinearLayout(this);
        this.contentLayout.setLayoutParams(new LayoutParams(screenWidth, -2));
        this.scrollView.addView(this.contentLayout);
        this.contentLayout.setOrientation(1);
        LayoutParams paramFull = new LayoutParams(screenWidth, -2);
        new LayoutParams(screenWidth, -2).gravity = 48;
        this.contentFrame = new FrameLayout(this);
        this.bottomLayout = new FrameLayout(this);
        this.contentFrame.setLayoutParams(paramFull);
        this.bottomLayout.setLayoutParams(paramFull);
        this.contentLayout.addView(this.contentFrame);
        this.contentLayout.addView(this.bottomLayout);
        RequestOptions rmOption = new RequestOptions();
        rmOption.fitCenter();
        rmOption.priority(priority);
        this.cardView = new CardView(this, null);
        // The template size is read here on the UI thread because the layout below depends on it.
        // LoadProjectTask reads the same two values again.
        AppState.templateWidth = MediaUtils.getVideoWidth(StoragePaths.getSourceEffectPath(this.projectPath) + "/infor.txt");
        AppState.templateHeight = MediaUtils.getVideoHeight(StoragePaths.getSourceEffectPath(this.projectPath) + "/infor.txt");
        // Every size below divides by the width-to-height ratio, so a zero height closes the
        // screen instead.
        if (AppState.templateHeight != 0) {
            FrameLayout textureSpace;
            // A template taller than wide gets a box of 70% of the width. Example: 720x1280 on a
            // 1080-pixel screen gives a 756x1344 box, and photoPanel starts 2% of the screen
            // height below it.
            if (((float) AppState.templateWidth) / ((float) AppState.templateHeight) < 1.0f) {
                textureSpace = FileUtils.createFrameLayout(this, 0, 0, (int) (((double) screenWidth) * 0.7d), (int) ((((double) screenWidth) * 0.7d) / ((double) (((float) AppState.templateWidth) / ((float) AppState.templateHeight)))));
                textureSpace.setBackgroundColor(-16777216);
                this.cardView.setLayoutParams(new LayoutParams((int) (((double) screenWidth) * 0.7d), (int) ((((double) screenWidth) * 0.7d) / ((double) (((float) AppState.templateWidth) / ((float) AppState.templateHeight))))));
                ((LayoutParams) this.cardView.getLayoutParams()).gravity = 49;
                this.cardView.setRadius((int) (((double) screenWidth) * 0.018d));
                this.cardView.setElevation(0.0f);
                this.videoFrame = FileUtils.createCenterLayout(this, 0, 0, (int) (((double) screenWidth) * 0.7d), (int) ((((double) screenWidth) * 0.7d) / ((double) (((float) AppState.templateWidth) / ((float) AppState.templateHeight)))));
                // The photo panel sits under the preview box with a gap of 2% of the screen
                // height.
                this.photoPanel = FileUtils.createFrameLayout(this, 0, ((int) ((((double) screenWidth) * 0.7d) / ((double) (((float) AppState.templateWidth) / ((float) AppState.templateHeight))))) + ((int) (((double) screenHeight) * 0.02d)), screenWidth, ((int) (((double) screenHeight) * 0.0d)) + ((int) FileChecker.scaleSize((double) screenWidth, 0.95d, 150.0d, 720.0d)));
                this.contentFrame.addView(this.photoPanel);
                // The done-button strip sits under the photo panel. It is 0.97 x screenWidth x 150
                // / 720 high, which is 218 px on a 1080-pixel screen.
                this.overlayLayout = FileUtils.createFrameLayout(this, 0, (((int) ((((double) screenWidth) * 0.7d) / ((double) (((float) AppState.templateWidth) / ((float) AppState.templateHeight))))) + ((int) (((double) screenHeight) * 0.02d))) + ((int) (((double) screenHeight) * 0.0d)) + ((int) FileChecker.scaleSize((double) screenWidth, 0.95d, 150.0d, 720.0d)), screenWidth, ((int) (((double) screenHeight) * 0.0d)) + ((int) ((((double) screenWidth) * 0.97d) * 150.0d / 720.0d)));
                this.contentFrame.addView(this.overlayLayout);
            } else {
                textureSpace = FileUtils.createFrameLayout(this, 0, 0, (int) (((double) screenWidth) * 0.97d), (int) ((((double) screenWidth) * 0.97d) / ((double) (((float) AppState.templateWidth) / ((float) AppState.templateHeight)))));
                this.cardView.setLayoutParams(new LayoutParams((int) (((double) screenWidth) * 0.97d), (int) ((((double) screenWidth) * 0.97d) / ((double) (((float) AppState.templateWidth) / ((float) AppState.templateHeight))))));
                ((LayoutParams) this.cardView.getLayoutParams()).gravity = 49;
                this.cardView.setRadius((int) (((double) screenWidth) * 0.018d));
                this.cardView.setElevation(0.0f);
                this.videoFrame = FileUtils.createCenterLayout(this, 0, 0, (int) (((double) screenWidth) * 0.97d), (int) ((((double) screenWidth) * 0.97d) / ((double) (((float) AppState.templateWidth) / ((float) AppState.templateHeight)))));
                // For a landscape or square template the panel is 6% of the screen height high,
                // and the done strip starts 10% of the height below the box.
                this.photoPanel = FileUtils.createFrameLayout(this, 0, ((int) ((((double) screenWidth) * 0.97d) / ((double) (((float) AppState.templateWidth) / ((float) AppState.templateHeight))))) + ((int) (((double) screenHeight) * 0.02d)), screenWidth, ((int) (((double) screenHeight) * 0.06d)));
                this.contentFrame.addView(this.photoPanel);
                this.overlayLayout = FileUtils.createFrameLayout(this, 0, ((int) ((((double) screenWidth) * 0.97d) / ((double) (((float) AppState.templateWidth) / ((float) AppState.templateHeight))))) + (int) (((double) screenHeight) * 0.1d), screenWidth, (int) (((double) screenHeight) * 0.1d));
                this.contentFrame.addView(this.overlayLayout);
            }
            // The black background shows wherever the video does not cover the box.
            this.videoFrame.setBackgroundColor(-16777216);
            // Nesting order: the card clips to rounded corners of 1.8% of the width, and
            // videoFrame later holds the TextureView and the face views.
            textureSpace.addView(this.videoFrame);
            this.cardView.addView(textureSpace);
            this.contentFrame.addView(this.cardView);
            HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
            // The thumbnail strip takes 85% of the width on the right. The picture icon sits in
            // the space on its left.
            LayoutParams listParams = new LayoutParams((int) (((double) screenWidth) * 0.85d), (int) FileChecker.scaleSize((double) screenWidth, 0.95d, 150.0d, 720.0d));
            listParams.gravity = Gravity.RIGHT;
            horizontalScrollView.setHorizontalScrollBarEnabled(false);
            horizontalScrollView.setLayoutParams(listParams);
            this.photoPanel.addView(horizontalScrollView);
            this.faceThumbsLayout = new LinearLayout(this);
            LayoutParams faceParams = new LayoutParams(-2, -2);
            faceParams.gravity = 19;
            this.faceThumbsLayout.setLayoutParams(faceParams);
            horizontalScrollView.addView(this.faceThumbsLayout);
            // The label starts just right of the picture icon: the icon size plus 5% of the width.
            this.countLabel = FileUtils.createTextView(getApplicationContext(), (int) FileChecker.scaleSize((double) screenWidth, 0.97d, 150.0d, 720.0d, 0.35d) + ((int) (((double) screenWidth) * 0.05d)), (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.0d), -2, -2);
            if (sdkInt < 23) {
                this.countLabel.setTextAppearance(this, android.R.style.TextAppearance_Small);
            } else {
                this.countLabel.setTextAppearance(android.R.style.TextAppearance_Small);
            }
            // The count may still be from a previous load at this point. onPostExecute writes the
            // text again once LoadProjectTask has set AppState.templatePhotoCount.
            FileChecker.setCountText(MediaUtils.newStringBuilder("Please select "), AppState.templatePhotoCount, " photos", this.countLabel);
            this.countLabel.setTextColor(Color.parseColor("#282828"));
            this.photoPanel.addView(this.countLabel);

            int size = (int) FileChecker.scaleSize((double) screenWidth, 0.97d, 150.0d, 720.0d, 0.35d);

            // A square picture icon 2% of the width from the left edge of the panel.
            ImageView picture = FileUtils.createImageView(this, (int) (((double) screenWidth) * 0.02d), (int) (((double) screenWidth) * 0.0d), size, size);
            this.photoPanel.addView(picture);
            if (!isFinishing()) {
                FileChecker.loadAsset("file:///android_asset/icon/picture_icon.png", Glide.with(this), rmOption, picture);
            }

            int size1 = (int) FileChecker.scaleSize((double) screenWidth, 0.97d, 150.0d, 720.0d, 0.25d);
            ImageView music = FileUtils.createImageView(this, (int) (((double) screenWidth) * 0.02d), (int) (((double) screenWidth) * 0.0d), size1, size1);

            if (!isFinishing()) {
                FileChecker.loadAsset("file:///android_asset/icon/music_icon.png", Glide.with(this), rmOption, music);
            }

            // The prompt label and the picture icon each get a listener that takes this activity.
            this.countLabel.setOnClickListener(new FaceGalleryClickListener(this));
            picture.setOnClickListener(new FaceGalleryOpenListener(this));

            // The done image spans 97% of the width and is raised by 1% of the screen height.
            ImageView icnDone = FileUtils.createCenteredImageView(this, 0, (int) (-(((double) screenHeight) * 0.01d)), (int) (((double) screenWidth) * 0.97d), (int) ((((double) screenWidth) * 0.97d * 150.0d) / 720.0d));
            FileChecker.loadAsset("file:///android_asset/icon/icon_making.png", Glide.with(this), rmOption, icnDone);
            this.overlayLayout.addView(icnDone);
            icnDone.setOnClickListener(new FaceAdClickListener(this));
        } else {
            finish();
            return;
        }
        // LoadProjectTask only appends to AppState.cachedObjects, so its slot indexes line up only
        // when the list starts empty. AppState.reset runs right before it.
        if (FileChecker.themeFileExists(this.projectPath, new StringBuilder(), "/infor.txt")) {
            AppState.reset();
            new LoadProjectTask(this.projectPath).execute(new Void[0]);
            return;
        }
        // Without infor.txt there is nothing to load, and the screen closes.
        finish();
    }

    @Override
    public void onDestroy() {
        if (this.mediaPlayer != null) {
            // The surface is detached before release. The field is set to null so later callbacks
            // that check it skip the player.
            this.mediaPlayer.setSurface(null);
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // pause is only called while playing, because a paused or idle player would not accept it.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }
        // Stops onSurfaceTextureUpdated from moving faces while the screen is in the background.
        this.videoReady = false;
        paused = true;
        Log.d("Pause", paused + "");
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            Log.d("Pause", paused + "");
            // On the first resume paused is still false and nothing restarts. After a pause, the
            // preview image is reset and the video plays again from 0.
            if (paused) {
                resetPreviewSize();
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.seekTo(0);
                    this.mediaPlayer.start();
                }
                this.videoReady = true;
            }
            // isBusy is cleared on every resume.
            paused = false;
            this.isBusy = false;
        } catch (Exception e) {
            e.getMessage();
        }
        super.onResume();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The SurfaceTexture is wrapped in a Surface that MediaPlayer can render into.
        // preparePlayer needs this field.
        this.previewSurface = new Surface(surface);
        resetPreviewSize();
        // Without a new music track the template video plays unchanged. A missing video file
        // deletes the theme's source folder and closes the screen.
        if (!this.musicChanged) {
            String path = FileChecker.themePath(AppState.selectedTheme, new StringBuilder(), "/data/video.mp4");
            if (!FileUtils.fileExists(path)) {
                FileUtils.deleteRecursively(new File(StoragePaths.getSourceEffectPath(AppState.selectedTheme)));
                finish();
                return;
            }
            // Face views are built before playback, so the first frame callbacks find them.
            setupPreviewViews();
            this.videoPath = path;
            boolean z = AppState.creating;
            preparePlayer(path);
        } else {
            // The music branch trims the template first and then muxes the trimmed clip with the
            // new music.
            if (this.mediaPlayer != null) {
                this.mediaPlayer.stop();
            }
            String outputPath = StoragePaths.getOutTempVideoPath("new_audio.mp4");
            // Clears earlier outputs so both FFmpeg steps write to free paths.
            deleteRecursive(new File(StoragePaths.getOutTempVideoDir()));
            setupPreviewViews();
            String templatePath = StoragePaths.getVideoTemplatePath();
            String trimAudio = StoragePaths.getOutTempVideoPath("trim_audio.mp4");
            this.musicChanged = true;
            if (!FileUtils.fileExists(AppState.musicPath = this.newMusicPath)) {
                AppState.musicPath = this.newMusicPath = StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme);
            } else {
                String nameString = new File(this.newMusicPath).getName();
                if (nameString.length() > 20) {
                    nameString.substring(0, 19);
                }
            }
            // Its first input is trimAudio, which commandCrop writes, so the crop command must
            // come first in the list.
            String[] commandAdd = new String[]{"-i", trimAudio, "-i", this.newMusicPath, "-codec", "copy", "-shortest", "-s", AppState.templateWidth + "x" + AppState.templateHeight, outputPath};
            // templateDurationMs is in milliseconds, so 15000 becomes -t 15.0. The string is split on
            // spaces, so templatePath and trimAudio must not contain spaces.
            String[] commandCrop = FileChecker.buildCommand("-ss 0:0:0 -i ", templatePath, " -t ").append(AppState.templateDurationMs / 1000.0f).append(" -c copy ").append(trimAudio).toString().split(" ");
            // Order in the list is the order executeCommands runs them: crop, then add.
            ArrayList<String[]> inputs = new ArrayList<>();
            inputs.add(commandCrop);
            inputs.add(commandAdd);
            if (!isFinishing()) {
                MediaUtils.showProgressDialog(this, "Creating..", false).show();
            }
            executeCommands(inputs, 0, outputPath);
        }
        // Cleared here, so the next surface creation takes the template branch.
        this.musicChanged = false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Log.d("xx", "load");
        // Faces only move while the player is running and videoReady is set, so a paused or
        // preparing player leaves them where they are.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying() && this.videoReady) {
            // Maps playback time to a keyframe index at 30 per second, offset by one. For example,
            // 1000 ms gives round(30.0) + 1 = 31. The index must stay below AppState.keyFrameCount,
            // the keyframe count read from infor.txt.
            int index = Math.round((((long) this.mediaPlayer.getCurrentPosition()) * 30.0f) / 1000.0f) + 1;
            // An index outside 0 to AppState.keyFrameCount - 1 leaves every face where it was for
            // this frame.
            if (index >= 0 && index < AppState.keyFrameCount && this.videoReady) {
                for (int j = 0; j < this.faceViews.size(); j++) {
                    try {
                        // AppState.cachedObjects holds one keyframe list per slot, in slot order,
                        // as filled by LoadProjectTask.
                        FloatRect faceRect = (FloatRect) ((ArrayList) AppState.cachedObjects.get(j)).get(index);
                        // Centre and size come in video pixels. AppState.templateWidth holds the video
                        // width and AppState.templateHeight the video height, so posX and posY are
                        // fractions from 0 to 1 of the preview box.
                        float posX = faceRect.left / AppState.templateWidth;
                        // Example: a centre at 360,640 in a 720x1280 video gives posX 0.5 and posY
                        // 0.5.
                        float posY = faceRect.top / AppState.templateHeight;
                        // bottom is used as the rotation in degrees, which is the unit setRotation
                        // takes.
                        float angle = faceRect.bottom;
                        // right is used as the face size in percent: it is divided by 100 below.
                        float scale = faceRect.right;
                        float ratio = (float) AppState.templateWidth / AppState.templateHeight;
                        double widthFactor = 0.97d;
                        int baseWidth;
                        int bmpWidth;
                        // The box width matches onCreate: 97% of the screen for a template at
                        // least as wide as tall, 70% otherwise.
                        if (ratio >= 1.0f) {
                            baseWidth = screenWidth;
                            bmpWidth = (int) (baseWidth * 0.97d);
                        } else {
                            baseWidth = screenWidth;
                            bmpWidth = (int) (baseWidth * 0.7d);
                            widthFactor = 0.7d;
                        }
                        // The box height is the box width over the ratio. For 720x1280 on 1080 px
                        // that is 756 / 0.5625 = 1344.
                        int bmpHeight = (int) (baseWidth * widthFactor / ratio);
                        // A tall box sizes the face by width. Example: 1080 px screen, 720x1280
                        // template and a 540x720 canvas give scaledWidth 540 * 756 / 720 = 567.
                        // With scale 50 the face is 283 wide and 720 * 567 * 50 / 54000 = 378
                        // high, and at posX = posY = 0.5 the margins are 378 - 141 = 237 and 672 -
                        // 189 = 483.
                        if (bmpHeight > bmpWidth) {
                            // integer arithmetic before conversion to float
                            float scaledWidth = this.canvasWidth * bmpWidth / AppState.templateWidth;
                            // The height on the next line keeps the canvas aspect: canvasHeight /
                            // canvasWidth times this width.
                            int faceWidth = (int) (scaledWidth * scale / 100.0f);
                            LayoutParams params = new LayoutParams(faceWidth,
                                    (int) (this.canvasHeight * scaledWidth * scale / (this.canvasWidth * 100)));
                            // Gravity 51 is TOP|LEFT, so the margins are offsets from the box's
                            // top-left corner. Each margin is the centre minus half the face size.
                            params.gravity = 51;
                            params.leftMargin = (int) (bmpWidth * posX - faceWidth / 2);
                            params.topMargin = (int) (bmpHeight * posY - (int) (this.canvasHeight * scaledWidth * scale / (this.canvasWidth * 100)) / 2);
                            // Rotation turns around the view's centre, so the face stays centred
                            // on its keyframe point.
                            this.faceViews.get(j).setRotation(angle);
                            this.faceViews.get(j).setLayoutParams(params);
                            // The bitmap is set again on every frame from AppState.thumbnails,
                            // which brings in faces replaced by a crop result or the gallery chain
                            // without rebuilding the views.
                            this.faceViews.get(j).setImageBitmap(null);
                            this.faceViews.get(j).setImageBitmap(AppState.thumbnails.get(j));
                            // A sub image takes the same params and rotation as its face, so both
                            // stay aligned.
                            if (AppState.imageViewCache.get(j + 1) != null) {
                                AppState.imageViewCache.get(j + 1).setLayoutParams(params);
                                AppState.imageViewCache.get(j + 1).setRotation(angle);
                            }
                        } else {
                            // A wide or square box sizes the face by height: scale percent of the
                            // box width. Example: 1920x1080 on 1080 px gives a 1047x589 box. With
                            // scale 40 the face is 418 high and 540 * 418.8 / 720 = 314 wide, and
                            // at the centre the margins are 523.5 - 157 = 366 and 294.5 - 209 =
                            // 85.
                            float frameWidth = bmpWidth;
                            float faceHeight = scale * frameWidth / 100.0f;
                            int faceHeightPx = (int) faceHeight;
                            // The width follows the canvas aspect, canvasWidth / canvasHeight
                            // times the face height.
                            LayoutParams params = new LayoutParams((int) (this.canvasWidth * faceHeight / this.canvasHeight), faceHeightPx);
                            params.gravity = 51;
                            // A slot whose keyframe list or thumbnail is missing throws inside
                            // this loop. The catch skips only that slot for this frame.
                            params.leftMargin = (int) (frameWidth * posX - (int) (faceHeight * this.canvasWidth / this.canvasHeight) / 2);
                            params.topMargin = (int) (bmpHeight * posY - faceHeightPx / 2);
                            this.faceViews.get(j).setRotation(angle);
                            this.faceViews.get(j).setLayoutParams(params);
                            this.faceViews.get(j).setImageBitmap(null);
                            this.faceViews.get(j).setImageBitmap(AppState.thumbnails.get(j));
                            if (AppState.imageViewCache.get(j + 1) != null) {
                                AppState.imageViewCache.get(j + 1).setLayoutParams(params);
                                AppState.imageViewCache.get(j + 1).setRotation(angle);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The Surface is released and the field nulled, so preparePlayer and the music branch skip
        // until a new surface arrives.
        if (this.previewSurface != null) {
            this.previewSurface.release();
            this.previewSurface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself, and no more
        // frames are delivered to this listener.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Loads the template off the main thread, then builds the player and the TextureView on the
     * main thread. It writes the shared AppState fields that the rest of this screen reads.
     */
    public class LoadProjectTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Theme key, the same value as projectPath. It is copied to AppState.selectedTheme.
         */
        public String projectFolder;

        public LoadProjectTask(String infoPath) {
            this.projectFolder = infoPath;
        }

        /**
         * The blocking Glide get() calls below are only allowed off the main thread, which is
         * where doInBackground runs.
         */
        @Override
        public Void doInBackground(Void... v) {
            BaseRequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.centerCrop();
            Environment.getExternalStorageDirectory().getPath();
            // The slot count, duration, keyframe count and video size all come from the same
            // infor.txt.
            int count = MediaUtils.getImageCount(StoragePaths.getSourceEffectPath(this.projectFolder) + "/infor.txt");
            // From here on, AppState.selectedTheme names this project. The crop branch and the
            // surface callbacks build their paths from it.
            AppState.selectedTheme = this.projectFolder;
            AppState.templatePhotoCount = count;
            AppState.templateDurationMs = MediaUtils.getVideoDuration(StoragePaths.getSourceEffectPath(this.projectFolder) + "/infor.txt");
            AppState.keyFrameCount = MediaUtils.getKeyFrameCount(StoragePaths.getSourceEffectPath(this.projectFolder) + "/infor.txt");
            AppState.templateWidth = MediaUtils.getVideoWidth(StoragePaths.getSourceEffectPath(this.projectFolder) + "/infor.txt");
            AppState.templateHeight = MediaUtils.getVideoHeight(StoragePaths.getSourceEffectPath(this.projectFolder) + "/infor.txt");
            AppState.fileNames.clear();
            AppState.thumbnails.clear();
            // placeholderIdx cycles from 1 to 6, so slots 1 to 8 check d1 to d6, then d1 and d2. A
            // missing file copies the whole image_ex asset folder again.
            int placeholderIdx = 0;
            for (int i = 1; i <= count; i++) {
                placeholderIdx++;
                if (placeholderIdx > 6) {
                    placeholderIdx = 1;
                }
                try {
                    if (!FileUtils.fileExists(StoragePaths.getImageExDir() + "/d" + placeholderIdx + ".jpg")) {
                        FileUtils.copyAssets(MainFaceActivity.this, MainFaceActivity.this.getAssets(), "image_ex", StoragePaths.getImageExDir());
                    }
                    int width = MediaUtils.getImageWidth(i, StoragePaths.getSourceEffectPath(this.projectFolder) + "/infor.txt");
                    int height = MediaUtils.getImageHeight(i, StoragePaths.getSourceEffectPath(this.projectFolder) + "/infor.txt");
                    String imagePath;
                    // A square slot gets face_640_640.png and any other slot gets face.png, each
                    // decoded at the slot's width and height.
                    if (width == height) {
                        imagePath = StoragePaths.getImageExDir() + "/face_640_640.png";
                        // A load failure throws into the catch and adds nothing for that slot, so
                        // later slots shift down by one in fileNames and thumbnails.
                        Bitmap bitmap = Glide.with(MainFaceActivity.this).asBitmap().load(imagePath).apply(options).submit(width, height).get();
                        if (bitmap != null) {
                            AppState.fileNames.add(imagePath);
                            AppState.thumbnails.add(bitmap);
                        }
                    } else {
                        imagePath = StoragePaths.getImageExDir() + "/face.png";
                        Bitmap bitmap = Glide.with(MainFaceActivity.this).asBitmap().load(imagePath).apply(options).submit(width, height).get();
                        if (bitmap != null) {
                            AppState.fileNames.add(imagePath);
                            AppState.thumbnails.add(bitmap);
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            // Reads data{n}.txt for each slot, numbered from 1. The lists are appended in slot
            // order, so slot n is index n - 1.
            for (int i2 = 1; i2 <= count; i2++) {
                String dataPath = StoragePaths.getSourceEffectPath(this.projectFolder) + "/data" + i2 + ".txt";
                String data = FileUtils.readFile(dataPath);
                // A missing data file ends the task at once. Later slots then get no keyframe
                // list, and the static image is not loaded.
                if (data == null) {
                    return null;
                }
                // Trailing empty lines are dropped by split. Every other line needs at least five
                // space-separated fields, or parsing throws.
                String[] frameLines = data.split("\n");
                ArrayList<FloatRect> frames = new ArrayList<>();
                for (int j = 0; j < frameLines.length; j++) {
                    // Field 0 is skipped and fields 1 to 4 are always read. Example: "7 360 640 45
                    // 10" builds the four-argument FloatRect, while a sixth field uses the
                    // six-argument form with 0 as its last value.
                    String[] parts = frameLines[j].split(" ");
                    float x = Float.parseFloat(parts[1]);
                    float y = Float.parseFloat(parts[2]);
                    float w = Float.parseFloat(parts[3]);
                    float h = Float.parseFloat(parts[4]);
                    if (parts.length > 5) {
                        if (parts.length > 6) {
                            frames.add(new FloatRect(x, y, w, h, Float.parseFloat(parts[5]), Float.parseFloat(parts[6])));
                        } else {
                            frames.add(new FloatRect(x, y, w, h, Float.parseFloat(parts[5]), 0.0f));
                        }
                    } else {
                        frames.add(new FloatRect(x, y, w, h));
                    }
                    Log.d(FileChecker.concatTag("xxxxx", i2, ":", j), x + " " + y + " " + w);
                }
                // The list for slot i2 lands at index i2 - 1, where onSurfaceTextureUpdated looks
                // it up as slot j.
                AppState.cachedObjects.add(frames);
            }
            // The static PNG is loaded once, blocking, and the result is discarded. Any failure is
            // ignored.
            try {
                if (MediaUtils.isStaticImage(StoragePaths.getSourceEffectPath(this.projectFolder) + "/infor.txt")) {
                    ((FutureTarget) Glide.with(MainFaceActivity.this).asBitmap().load(StoragePaths.getStaticPngPath(this.projectFolder)).submit()).get();
                }
            } catch (Exception e2) {
                e2.getMessage();
            }
            return null;
        }

        /**
         * Nothing is undone on cancel, so AppState keeps whatever the task wrote up to that point.
         */
        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        /**
         * Runs on the main thread after loading. The order matters: the player exists before the
         * TextureView, and the listener is attached last.
         */
        @Override
        public void onPostExecute(Void v) {
            super.onPostExecute(v);
            // Writes the prompt again with the loaded photo count and takes the MediaPlayer from
            // the same FileChecker call.
            MainFaceActivity.this.mediaPlayer = FileChecker.setCountTextAndCreatePlayer(MediaUtils.newStringBuilder("Please select "), AppState.templatePhotoCount, " photos", MainFaceActivity.this.countLabel);
            // A new TextureView is created for each load. It is sized like the preview box.
            MainFaceActivity.this.textureView = new TextureView(MainFaceActivity.this);
            LayoutParams params;
            // Same -1, 0 or 1 classification as setupPreviewViews. Only -1 uses 70% of the width.
            int orientation = ((float) AppState.templateWidth) / ((float) AppState.templateHeight) > 1.0f ? 1 : ((((float) AppState.templateWidth) / ((float) AppState.templateHeight)) == 1.0f ? 0 : -1);
            if (orientation < 0) {
                params = new LayoutParams((int) (((double) MainFaceActivity.screenWidth) * 0.7d), (int) ((((double) MainFaceActivity.screenWidth) * 0.7d) / ((double) (((float) AppState.templateWidth) / ((float) AppState.templateHeight)))));
                MainFaceActivity.this.textureView.setLayoutParams(params);
            } else {
                params = new LayoutParams((int) (((double) MainFaceActivity.screenWidth) * 0.97d), (int) ((((double) MainFaceActivity.screenWidth) * 0.97d) / ((double) (((float) AppState.templateWidth) / ((float) AppState.templateHeight)))));
                MainFaceActivity.this.textureView.setLayoutParams(params);
            }
            // Added before setupPreviewViews runs from the surface callback, so the face views
            // stack above the video.
            MainFaceActivity.this.videoFrame.addView(MainFaceActivity.this.textureView);
            // With a zero height, videoFrame falls back to a 9:16 box: 589 wide and 1047 high on a
            // 1080-pixel screen.
            if (AppState.templateHeight == 0) {
                params = new LayoutParams((int) ((9.0d * (((double) MainFaceActivity.screenWidth) * 0.97d)) / 16.0d), (int) (((double) MainFaceActivity.screenWidth) * 0.97d));
                params.gravity = 17;
                MainFaceActivity.this.videoFrame.setLayoutParams(params);
            } else if (orientation < 0) {
                params = new LayoutParams((int) (((double) MainFaceActivity.screenWidth) * 0.7d), (int) ((((double) MainFaceActivity.screenWidth) * 0.7d) / ((double) (((float) AppState.templateWidth) / ((float) AppState.templateHeight)))));
                params.gravity = 17;
                MainFaceActivity.this.videoFrame.setLayoutParams(params);
            } else {
                params = new LayoutParams((int) (((double) MainFaceActivity.screenWidth) * 0.97d), (int) ((((double) MainFaceActivity.screenWidth) * 0.97d) / ((double) (((float) AppState.templateWidth) / ((float) AppState.templateHeight)))));
                params.gravity = 17;
                MainFaceActivity.this.videoFrame.setLayoutParams(params);
            }
            // Attached last, so onSurfaceTextureAvailable only runs after the player and AppState
            // are ready.
            MainFaceActivity.this.textureView.setSurfaceTextureListener(MainFaceActivity.this);
        }
    }
}
