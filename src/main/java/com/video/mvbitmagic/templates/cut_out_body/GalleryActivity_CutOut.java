/*
 * Lets the user browse device images by album, pick one photo, prepare it for the cut-out
 * pipeline, and later turn a returned thumbnail into per-slot template images. onStart creates two
 * handler and ContentObserver pairs and asks for storage permission. The granted callback posts to
 * the album handler or the photo handler, depending on imageMode. AlbumLoadRunnable and
 * ImageLoadRunnable query MediaStore on background threads, refill the shared albums and images
 * lists, and post start, completion or error messages. A crop result fills selectedPaths and
 * starts PhotoLoadTask, whose bitmap goes to processingPipeline with a CutOutPickCallback; onStop
 * stops both worker threads before it unregisters the observers and drops the handlers.
 */
package com.video.mvbitmagic.templates.cut_out_body;

import app.media.vision.frame.BitmapRequest;
import app.media.vision.PipelineRegistry;
import h.m.c.e.image.DetectOptions;
import h.m.c.e.image.FrameDetector;
import app.media.util.MediaUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;

import app.face.adapter.AlbumAdapter;
import app.face.adapter.ImageAdapter;
import app.effect.util.PermissionActivity;
import app.model.LabelPair;
import app.model.RecordItem;
import app.ads2.AppState;
import app.cutout.listeners2.ClearSelectionClickListener;
import app.cutout.listeners2.CutOutPickCallback;
import app.cutout.listeners2.EncodeTouchListener;
import app.cutout.listeners2.GalleryAdapterHandler;
import app.cutout.listeners2.GalleryUiHandler;
import app.cutout.listeners2.GalleryUriObserver;
import app.cutout.listeners2.MediaStoreObserver;
import app.cutout.listeners2.PhotoSelectItemClickListener;
import app.cutout.listeners2.TemplateItemClickListener;
import app.cutout.listeners2.TogglePanelClickListener;
import app.storage.FileUtils;
import app.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

/**
 * Select album imageFiles.
 */
public class GalleryActivity_CutOut extends PermissionActivity {
    /**
     * Static, so it outlives any one activity instance. onCreate empties it, and the crop branch
     * of onActivityResult replaces it with exactly one path. PhotoLoadTask reads only its first
     * entry.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Column order matters: AlbumLoadRunnable reads index 0 as the bucket id, 1 as the bucket
     * display name and 2 as the file path.
     */
    public final String[] albumProjection = {
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA};
    /**
     * Column order matters: ImageLoadRunnable reads index 0 as the row id, 1 as the display name
     * and 2 as the file path.
     */
    public final String[] imageProjection = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA};
    public ImageAdapter imageAdapter;
    public AlbumAdapter albumAdapter;
    /**
     * False means the album list is what loads; true means the photos of bucketName load.
     * onPermissionGranted picks its handler from this flag.
     */
    public boolean imageMode = false;
    public ArrayList<LabelPair> albums;
    public ArrayList<RecordItem> images;
    public GridView imageGrid;
    public FrameLayout albumContainer;
    public FrameLayout gridContainer;
    public ListView albumList;
    public ContentObserver albumObserver;
    /**
     * Bucket display name that ImageLoadRunnable passes as the only selection argument. It must
     * hold the chosen album's name before photos are loaded.
     */
    public String bucketName;
    public Handler albumHandler;
    public Thread albumThread;
    /**
     * Optional backdrop decoded from the theme's bg_merge_1.jpg by PhotoLoadTask. When it is set,
     * onActivityResult lays each slot image over it.
     */
    public Bitmap backgroundBitmap;
    public ContentObserver imageObserver;
    public Handler imageHandler;
    public Thread imageThread;
    public TextView titleText;
    /**
     * Static height of the default display, written in onCreate. It is subtracted, at 20 percent,
     * from the album panel's height.
     */
    public static int screenHeight;
    /**
     * Decode size for the picked photo and the background. PhotoLoadTask reads it from entry 1 of
     * the theme's infor.txt and uses 640 by 640 when either value is zero.
     */
    public int targetWidth, targetHeight;
    public ProgressBar progressBar;

    /**
     * Read from the "limit_number" extra, defaulting to 0. It is also the first number shown in
     * the selected-count label.
     */
    public int limitNumber = 0;
    public FrameLayout rootView;
    public TextView selectedCountText;
    public LinearLayout thumbnailContainer;
    /**
     * Detector taken from PipelineRegistry once in onCreate. PhotoLoadTask.onPostExecute calls it
     * without a null check, so it has to exist before a photo is picked.
     */
    public FrameDetector processingPipeline;

    /**
     * Posts an empty message of the given type to albumHandler only. After onStop has nulled the
     * handler, the call does nothing, so a loader that finishes late does not throw.
     */
    public static void sendMessage(GalleryActivity_CutOut activity, int what) {
        if (null != activity.albumHandler) {
            Message message = activity.albumHandler
                    .obtainMessage();
            message.what = what;
            message.sendToTarget();
        }
    }

    // Lets helper classes go back without the panel handling of onBackPressed.
    public static void callSuperOnBackPressed(GalleryActivity_CutOut activity) {
        activity.superOnBackPressed();
    }

    /** Loads the chosen album's photos: with imageMode set, the granted permission posts to the photo handler. */
    public void showBucketImages() {
        checkStoragePermission();
    }

    /**
     * Runs once storage access is granted. It sends LOADING_STATUS to the album handler when
     * imageMode is false and to the photo handler when it is true. Both handlers exist only
     * between onStart and onStop.
     */
    @Override
    public void onPermissionGranted() {
        if (!imageMode) {
            Message message = albumHandler
                    .obtainMessage();
            message.what = MessageType.LOADING_STATUS;
            message.sendToTarget();
        } else {
            Message message = imageHandler
                    .obtainMessage();
            message.what = MessageType.LOADING_STATUS;
            message.sendToTarget();
        }
    }

    /**
     * Sizes the album list cells at a quarter of the current display width; for example, 1080
     * pixels gives 270 per cell. The photo grid is set to three columns whenever it exists.
     */
    public final void updateLayoutSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((android.view.WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        if (albumAdapter != null) {
            albumAdapter.size = (screenWidth * 1 / 4);
        }
        if (imageAdapter != null) {
            int deviceWidth = ListDesignSlideshowActivity.screenWidth;
            int i = (int) (deviceWidth - deviceWidth / 3.2);
            int itemSize = i / 3;
        }
        if (imageGrid != null) {
            imageGrid.setNumColumns(3);
        }
    }

    /**
     * Interrupts the album loader and then joins it, so the caller blocks until the thread has
     * exited. onStop relies on this so that no load is still running when the handler is cleared.
     */
    public final void stopAlbumThread() {
        if (albumThread != null && albumThread.isAlive()) {
            albumThread.interrupt();
            try {
                albumThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same interrupt-then-join rule for the photo loader thread. An interruption of the waiting
     * thread is only logged.
     */
    public final void stopImageThread() {
        if (imageThread != null && imageThread.isAlive()) {
            imageThread.interrupt();
            try {
                imageThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null Intent returns before any branch runs, so even an OK result that has no data is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 338:
                if (resultCode == Activity.RESULT_OK) {
                    // Empties and recreates the slide temp folder, so only this run's tempN.png
                    // files remain in it.
                    FileUtils.deleteRecursively(new File(StoragePaths.getOutSlideTempDir()));
                    StoragePaths.createFolders();
                    // AppState.thumbnails must hold at least one bitmap, because get(0) throws on
                    // an empty list. The first bitmap is kept and the list is cleared so that it
                    // can be refilled with the finished slots.
                    Bitmap thumbnailBitmap = AppState.thumbnails.get(0);
                    AppState.thumbnails.clear();
                    // Writes one temp file per selected slot; with templatePhotoCount 3 this gives
                    // temp0.png, temp1.png and temp2.png.
                    for (int i = 0; i < AppState.templatePhotoCount; ++i) {
                        FileUtils.saveBitmap(thumbnailBitmap, StoragePaths.getOutSlideTempDir(), "temp" + i + ".png");
                        // The effect type is looked up with a 1-based index, so slot 0 reads entry
                        // 1 and slot 2 reads entry 3 of the theme's infor.txt.
                        int effectMode = MediaUtils.getEffectType(i + 1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                        Bitmap filteredBitmap = thumbnailBitmap;
                        // Effect type 1 runs the thumbnail through a group that holds a single
                        // grayscale filter. Any other value leaves the thumbnail as it is.
                        if (effectMode == 1) {
                            GPUImage pipeline = new GPUImage(this);
                            GPUImageFilterGroup serialComposite = new GPUImageFilterGroup(null);
                            GPUImageGrayscaleFilter filter = new GPUImageGrayscaleFilter();
                            new LinkedList<>();
                            serialComposite.addFilter(filter);
                            pipeline.setFilter(serialComposite);

                            filteredBitmap = pipeline.getBitmapWithFilterApplied(thumbnailBitmap);
                        }
                        // Lays the original thumbnail over the possibly grayscale copy, giving one
                        // composite per slot.
                        Bitmap resultBitmap = FileUtils.overlay(filteredBitmap, thumbnailBitmap);
                        // With a bg_merge_1.jpg background the result is put on it. Every slot
                        // starts again from the first thumbnail.
                        if (backgroundBitmap != null) {
                            resultBitmap = FileUtils.overlay(backgroundBitmap, resultBitmap);
                        }
                        AppState.thumbnails.add(resultBitmap);
                    }
                    // The result Intent is empty; the slot images travel back through
                    // AppState.thumbnails.
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                }
                // the crop result is checked here as well
            case 203:
                // Reads the crop outcome out of the returned Intent. A cancelled crop or a missing
                // result falls to the break and leaves the gallery open.
                CropImage.ActivityResult cropResult = MediaUtils.getCropResult(data);
                if (resultCode == RESULT_OK && cropResult != null) {

                    Uri resultUri = cropResult.getUri();
                    // Replaces any earlier choice with the single cropped file's path before
                    // PhotoLoadTask starts.
                    selectedPaths.clear();
                    selectedPaths.add(resultUri.getPath());

                    new PhotoLoadTask().execute();
                    // Returning here skips the break, because the background task now owns the
                    // rest of the pick.
                    return;
                }
                break;
            // Passes the returned Intent on unchanged as this activity's own result and closes the
            // gallery.
            case 2000:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Before the album panel has been built, back behaves like the default.
        if (albumContainer == null) {
            super.onBackPressed();
        } else if (albumContainer.getVisibility() == View.INVISIBLE) {
            albumContainer.setVisibility(View.VISIBLE);
            gridContainer.setVisibility(View.INVISIBLE);
            titleText.setText("Select Photo");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Recomputes the album cell size and the grid columns for the new width after a configuration
     * change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Configuration mConfiguration = newConfig; // Get requested screen
        // orientation
        int ori = mConfiguration.orientation; // Get orientation
        updateLayoutSize();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Window window = getWindow();
            // Asks for a white status bar with dark icons. Any exception is only logged, so the
            // layout below is still built.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_album_select);

        Display display = getWindowManager().getDefaultDisplay();
        int mDeviceWidth = display.getWidth();
        screenHeight = display.getHeight();

        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        // The "limit" extra is read into a local with a default of 10, separately from
        // limitNumber.
        limitNumber = getIntent().getIntExtra("limit_number", 0);
        rootView = (FrameLayout) findViewById(R.id.layout_album_select);

        // config param
        int limit = intent.getIntExtra("limit", 10);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_album_select);
        setView((FrameLayout) findViewById(R.id.layout_album_select));

        // Header strip, 6 percent of the slideshow screen height, that holds the back icon and the
        // title.
        FrameLayout fr = new FrameLayout(getApplicationContext());
        fr.setLayoutParams(new FrameLayout.LayoutParams(ListDesignSlideshowActivity.screenWidth, (int) (ListDesignSlideshowActivity.screenHeight * 0.06), Gravity.TOP));
        rootView.addView(fr);

        ImageView back = FileUtils.createImageView(getApplicationContext(), (int) (ListDesignSlideshowActivity.screenWidth * 0.03), 0,
                (int) (ListDesignSlideshowActivity.screenHeight * 0.03), (int) (ListDesignSlideshowActivity.screenHeight * 0.03));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon" + "/icon_back_dark" + ".png")).into(back);
        fr.addView(back);

        // The back icon goes through TogglePanelClickListener rather than calling finish here.
        back.setOnClickListener(new TogglePanelClickListener(this));

        titleText = FileUtils.createTextView(GalleryActivity_CutOut.this, (int) (ListDesignSlideshowActivity.screenHeight * 0.07), 0, -2, -2);
        titleText.setTextColor(Color.parseColor("#444444"));
        titleText.setText("Select photos");
        fr.addView(titleText);

        albumContainer = new FrameLayout(GalleryActivity_CutOut.this);
        // Album panel height is the full height minus a 7 percent header and a 20 percent footer.
        // For example, with 2000 for both heights, 2000 - 140 - 400 gives 1460.
        int _12hLayout = ListDesignSlideshowActivity.screenHeight - (int) (ListDesignSlideshowActivity.screenHeight * 0.07) - 0 - (int) (screenHeight * 0.2);
        albumContainer.setLayoutParams(new FrameLayout.LayoutParams(
                ListDesignSlideshowActivity.screenWidth, _12hLayout, Gravity.TOP | Gravity.LEFT));
        ((FrameLayout.LayoutParams) albumContainer.getLayoutParams()).topMargin = (int) (ListDesignSlideshowActivity.screenHeight * 0.07);
        rootView.addView(albumContainer);
        albumList = new ListView(getApplicationContext());
        albumList.setOnItemClickListener(new TemplateItemClickListener(GalleryActivity_CutOut.this));
        albumList.setVerticalScrollBarEnabled(false);
        albumList.setDividerHeight(0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        albumList.setLayoutParams(layoutParams);
        albumContainer.addView(albumList);
        gridContainer = new FrameLayout(getApplicationContext());
        // The grid panel shares the album panel's LayoutParams object, so the two occupy the same
        // area and only their visibility decides which one shows.
        gridContainer.setLayoutParams(albumContainer.getLayoutParams());
        rootView.addView(gridContainer);
        imageGrid = new GridView(GalleryActivity_CutOut.this);
        imageGrid.setLayoutParams(layoutParams);
        gridContainer.addView(imageGrid);
        // The album list is shown first; the photo grid stays hidden until an album is opened.
        gridContainer.setVisibility(View.INVISIBLE);

        FrameLayout footer = new FrameLayout(getApplicationContext());
        footer.setBackgroundColor(Color.parseColor("#f4f2f4"));
        // Footer pinned to the bottom at 20 percent of the height, matching the allowance
        // subtracted for the album panel.
        footer.setLayoutParams(new FrameLayout.LayoutParams(ListDesignSlideshowActivity.screenWidth, (int) (ListDesignSlideshowActivity.screenHeight * 0.2), Gravity.BOTTOM));
        ((FrameLayout.LayoutParams) footer.getLayoutParams()).bottomMargin = 0;
        rootView.addView(footer);

        FrameLayout selectedImageContainer = FileUtils.createBottomCenterLayout(getApplicationContext(),
                0, (int) (ListDesignSlideshowActivity.screenHeight * 0), ListDesignSlideshowActivity.screenWidth, (int) (ListDesignSlideshowActivity.screenHeight * 0.13));
        footer.addView(selectedImageContainer);

        HorizontalScrollView scrollView = new HorizontalScrollView(GalleryActivity_CutOut.this);
        selectedImageContainer.addView(scrollView);

        // The row of thumbnails sits inside a horizontal scroll view, so a row wider than the
        // screen can scroll.
        thumbnailContainer = FileUtils.createLinearLayout(GalleryActivity_CutOut.this,
                0, 0, -2, -1);
        scrollView.addView(thumbnailContainer);

        ImageView buttonNext = FileUtils.createTopEndImageView(getApplicationContext(),
                (int) (ListDesignSlideshowActivity.screenWidth * 0.03), (int) (ListDesignSlideshowActivity.screenWidth * 0.01),
                (int) (ListDesignSlideshowActivity.screenHeight * 0.06 * 6 / 3), (int) (ListDesignSlideshowActivity.screenHeight * 0.06));
        buttonNext.setBackgroundResource(R.drawable.icon_next_select);
        footer.addView(buttonNext);

        ImageView buttonClear = FileUtils.createImageView(getApplicationContext(),
                (int) (ListDesignSlideshowActivity.screenWidth * 0.03), (int) (ListDesignSlideshowActivity.screenHeight * 0), (int) (ListDesignSlideshowActivity.screenHeight * 0.06), (int) (ListDesignSlideshowActivity.screenHeight * 0.06));
        buttonClear.setBackgroundResource(R.drawable.icon_recyle_bin);
        footer.addView(buttonClear);

        buttonClear.setOnClickListener(new ClearSelectionClickListener(GalleryActivity_CutOut.this));

        selectedCountText = FileUtils.createTextView(getApplicationContext(), (int) (ListDesignSlideshowActivity.screenWidth * 0.19), (int) (ListDesignSlideshowActivity.screenHeight * 0.02), -2, -2);
        selectedCountText.setText(limitNumber + " Selected");
        selectedCountText.setTextColor(Color.parseColor("#cf7318"));
        footer.addView(selectedCountText);
        imageGrid.setOnItemClickListener(new PhotoSelectItemClickListener(GalleryActivity_CutOut.this));

        // The next button reacts to touches through EncodeTouchListener rather than to a click
        // listener.
        buttonNext.setOnTouchListener(new EncodeTouchListener(GalleryActivity_CutOut.this, buttonNext));

        setView(rootView);

        // Clears the static selection so that paths from an earlier instance do not carry into
        // this one.
        selectedPaths.clear();
        try {
            // Deletes the image temp folder. Any failure is ignored, so a folder that is missing
            // does not stop onCreate.
            FileUtils.deleteRecursively(new File(StoragePaths.getImageTempDir()));
        } catch (Exception ignored) {

        }
        rootView.setBackgroundColor(Color.WHITE);
        // The detector is requested only while the field is null, so onCreate never replaces one
        // that already exists.
        if (processingPipeline == null) {
            processingPipeline = PipelineRegistry.getInstance()
                    .getDetector(new DetectOptions(0, true, 2, null));
        }
    }

    /**
     * Drops the loaded lists, empties the adapters, and detaches both item click listeners, each
     * of which was built with this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        albums = null;
        if (albumAdapter != null) {
            albumAdapter.clear();
        }
        albumList.setOnItemClickListener(null);

        images = null;
        if (imageAdapter != null) {
            imageAdapter.clear();
        }
        imageGrid.setOnItemClickListener(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        imageMode = false;
        // Each handler is created before its observer, because the observer is built with it.
        albumHandler = new GalleryAdapterHandler(this);
        albumObserver = new GalleryUriObserver(this, albumHandler);
        getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, albumObserver);
        imageHandler = new GalleryUiHandler(this);
        imageObserver = new MediaStoreObserver(this, imageHandler);
        getContentResolver()
                .registerContentObserver(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false,
                        imageObserver);
        // imageMode is reset just before the permission check, so the granted callback loads the
        // album list.
        imageMode = false;
        checkStoragePermission();
    }

    /**
     * Teardown order matters. The worker threads are joined first, then the observers are
     * unregistered, and only then are the handlers emptied and nulled, so no loader posts to a
     * handler that is being cleared.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopAlbumThread();
        stopImageThread();
        getContentResolver().unregisterContentObserver(albumObserver);
        albumObserver = null;

        getContentResolver().unregisterContentObserver(imageObserver);
        imageObserver = null;
        if (null != albumHandler) {
            // A null token removes every pending callback and message, so nothing queued before
            // the stop is delivered afterwards.
            albumHandler.removeCallbacksAndMessages(null);
            albumHandler = null;
        }
        if (null != imageHandler) {
            imageHandler.removeCallbacksAndMessages(null);
            imageHandler = null;
        }

    }

    /**
     * Message codes the loaders send to the handlers: 2001 when loading starts, 2002 when it
     * completes, 2005 when a query returns no cursor, and 1001 from onPermissionGranted.
     */
    private static class MessageType {
        private static final int LOADING_STARTED = 2001;
        private static final int LOADING_COMPLETED = 2002;
        private static final int LOADING_EXCEPTION = 2005;
        private static final int LOADING_STATUS = 1001;
    }

    /**
     * Builds one entry per image bucket on a background thread. Any exception is swallowed, and
     * then no completion or error message is sent.
     */
    public class AlbumLoadRunnable implements Runnable {
        public AlbumLoadRunnable(GalleryUiHandler handler) {
        }

        @Override
        public void run() {
            try {
                android.os.Process
                        .setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                // LOADING_STARTED is sent only while no album adapter exists yet, so a reload of
                // an album list that is already shown stays silent.
                if (albumAdapter == null) {
                    sendMessage(GalleryActivity_CutOut.this, MessageType.LOADING_STARTED);
                }
                // Rows come sorted by DATE_ADDED in ascending order, so the newest image is the
                // last row.
                Cursor cursor = getApplicationContext().getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, albumProjection, null, null,
                        MediaStore.Images.Media.DATE_ADDED);
                if (cursor == null) {
                    sendMessage(GalleryActivity_CutOut.this, MessageType.LOADING_EXCEPTION);
                    return;
                }

                ArrayList<LabelPair> imageAlbums = new ArrayList<>(
                        cursor.getCount());
                HashSet<Long> albumSet = new HashSet<>();
                // The cursor is walked from last to first, so the first row seen for each bucket
                // is its newest image, and that path becomes the cover. For example, if bucket 7
                // yields b.jpg and then a.jpg, b.jpg is its cover.
                if (cursor.moveToLast()) {
                    do {
                        long albumId = cursor.getLong(cursor.getColumnIndex(albumProjection[0]));
                        String albumName = cursor.getString(cursor.getColumnIndex(albumProjection[1]));
                        String imagePath = cursor.getString(cursor
                                .getColumnIndex(albumProjection[2]));
                        if (!albumSet.contains(albumId)) {
                            // A row whose file no longer exists is skipped without marking its
                            // bucket, so an older image that still exists can become that bucket's
                            // cover.
                            if (!new File(imagePath).exists()) {
                                continue;
                            }
                            LabelPair album = new LabelPair(albumName, imagePath);
                            imageAlbums.add(album);
                            albumSet.add(albumId);
                        }
                    } while (cursor.moveToPrevious());
                }
                cursor.close();
                // The albums list is reused and refilled rather than replaced, so anything that
                // holds a reference to it sees the new entries.
                if (null == albums) {
                    albums = new ArrayList<>();
                }
                albums.clear();
                albums.addAll(imageAlbums);
                sendMessage(GalleryActivity_CutOut.this, MessageType.LOADING_COMPLETED);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loads the photos of bucketName, newest first, on a background thread while keeping any
     * selections that already exist. Any exception is swallowed without a message.
     */
    public class ImageLoadRunnable implements Runnable {
        public ImageLoadRunnable(GalleryUiHandler handler) {
        }

        @Override
        public void run() {
            android.os.Process
                    .setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            try {
                // Every post checks imageHandler for null, because onStop can clear it while this
                // thread is still running.
                if (imageAdapter == null && null != imageHandler) {
                    Message message = imageHandler.obtainMessage();
                    message.what = MessageType.LOADING_STARTED;
                    message.arg1 = 0;
                    message.sendToTarget();
                }

                // Collects the time value of each enabled record whose file still exists. Each new
                // row whose _id is in this set starts out selected.
                HashSet<Long> selectMap = new HashSet<>();
                if (images != null) {
                    int length = images.size();
                    for (int i = 0; i < length; i++) {
                        RecordItem record = images.get(i);
                        if (!new File(record.path).exists()) {
                            continue;
                        }
                        if (record.enabled) {
                            selectMap.add(record.time);
                        }
                    }
                }

                Cursor cursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        imageProjection,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?",
                        new String[]{bucketName},
                        MediaStore.Images.Media.DATE_ADDED);
                if (cursor == null) {
                    if (null != imageHandler) {
                        Message message = imageHandler.obtainMessage();
                        message.what = MessageType.LOADING_EXCEPTION;
                        message.arg1 = 0;
                        message.sendToTarget();
                    }
                    return;
                }

                ArrayList<RecordItem> imageAlbum = new ArrayList<>(
                        cursor.getCount());
                // Reads from the last row back, so the list runs from the newest to the oldest
                // image.
                if (cursor.moveToLast()) {
                    do {
                        long _id = cursor.getLong(cursor
                                .getColumnIndex(imageProjection[0]));

                        String name = cursor.getString(cursor
                                .getColumnIndex(imageProjection[1]));

                        String path = cursor.getString(cursor
                                .getColumnIndex(imageProjection[2]));

                        boolean selected = selectMap.contains(_id);

                        // Rows whose file is gone are dropped, so the grid lists only files that
                        // exist on disk.
                        if (new File(path).exists()) {
                            imageAlbum.add(new RecordItem(_id, name, path, selected));
                        }

                    } while (cursor.moveToPrevious());
                }
                cursor.close();

                if (null == images) {
                    images = new ArrayList<>();
                }
                // Clears and refills the existing list instead of assigning a new one, then
                // signals completion.
                images.clear();
                images.addAll(imageAlbum);
                if (null != imageHandler) {
                    Message message = imageHandler.obtainMessage();
                    message.what = MessageType.LOADING_COMPLETED;
                    message.arg1 = 0;
                    message.sendToTarget();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Decodes the single picked photo, and the theme background when there is one, off the main
     * thread, then hands the photo to the cut-out detector.
     */
    public class PhotoLoadTask extends AsyncTask<Void,
            Integer,
            Void> {
        public Bitmap resultBitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MediaUtils.showLoadingDialog(GalleryActivity_CutOut.this, "Loading", false).show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (MediaUtils.loadingDialog != null) {
                // A value of -1 marks a failure and shows a toast. Any other value is a 0-based
                // index shown as a 1-based count; for example, 0 with one path shows "1/1".
                if (values[0] != -1) {
                    MediaUtils.loadingDialog.setMessage((values[0] + 1) + "/" + (selectedPaths.size()));
                } else {
                    Toast.makeText(GalleryActivity_CutOut.this, "Can't pick phot", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Turns off disk caching and skips the memory cache, so each pick is decoded fresh.
            // lock() freezes the options before both requests reuse them.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            requestOptions.skipMemoryCache(true);
            requestOptions.lock();

            // Clears the shared thumbnail and file name lists before the new pick is recorded in
            // them.
            AppState.thumbnails.clear();
            AppState.fileNames.clear();
            try {
                targetWidth = MediaUtils.getImageWidth(1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                targetHeight = MediaUtils.getImageHeight(1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                // When infor.txt gives a zero width or height, 640 by 640 is used. For example,
                // 720 by 0 becomes 640 by 640.
                if (targetWidth == 0 || targetHeight == 0) {
                    targetWidth = 640;
                    targetHeight = 640;
                }
                // Only the first selected path is loaded. get() blocks until Glide has decoded the
                // bitmap, which is acceptable on this worker thread.
                FutureTarget<Bitmap> futureTarget =
                        Glide.with(GalleryActivity_CutOut.this)
                                .asBitmap()
                                .load(selectedPaths.get(0))
                                .apply(requestOptions)
                                .submit(targetWidth, targetHeight);

                resultBitmap = futureTarget.get();
                // The background is decoded only when the theme folder contains bg_merge_1.jpg,
                // and it uses the same target size as the photo.
                if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/bg_merge_1.jpg")) {
                    futureTarget =
                            Glide.with(GalleryActivity_CutOut.this)
                                    .asBitmap()
                                    .load(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/bg_merge_1.jpg")
                                    .apply(requestOptions)
                                    .submit(targetWidth, targetHeight);
                    backgroundBitmap = futureTarget.get();
                }
                // The path is recorded only after every decode above has succeeded.
                AppState.fileNames.add(selectedPaths.get(0));
            } catch (Exception e) {
                // Any failure, including an empty selection making get(0) throw, publishes -1, and
                // resultBitmap stays null unless the photo itself had already loaded.
                publishProgress(-1);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A photo that could not be decoded leaves the gallery open for another pick.
            if (resultBitmap == null) {
                MediaUtils.dismissLoadingDialog();
                return;
            }
            // Sends the decoded photo to the detector; CutOutPickCallback receives what the
            // pipeline produces.
            processingPipeline.process(new BitmapRequest(resultBitmap))
                    .addListener(new CutOutPickCallback(GalleryActivity_CutOut.this));
        }
    }

    /**
     * A static helper cannot call super on an instance, so this private method makes that call for
     * callSuperOnBackPressed.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
