/*
 * Runs a photo picker that lists the device's image albums from MediaStore, shows one album's
 * photos, and turns a cropped pick into a bitmap for a detector whose result goes to
 * ZoomCutOutCallback. onStart registers two content observers, each tied to its own handler, then
 * asks for storage permission; onPermissionGranted then posts code 1001 to the album handler or
 * the photo handler, depending on isLoaded. AlbumLoader and SelectedImagesLoader query MediaStore
 * off the main thread, refill albumList or selectedItems, and report back with codes 2001, 2002 or
 * 2005. A crop result starts CropLoadTask, and result 338 rebuilds AppState.thumbnails for every
 * template slot. onStop joins the loader threads, then unregisters the observers and drops the
 * handlers.
 */
package com.video.mvbitmagic.templates.cut_body_keep_bg;

import android.view.View;
import app.media.vision.frame.BitmapRequest;
import app.media.vision.PipelineRegistry;
import h.m.c.e.image.DetectOptions;
import h.m.c.e.image.FrameDetector;
import com.bumptech.glide.Priority;

import app.media.util.MediaUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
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

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;

import app.face.adapter.AlbumAdapter;
import app.face.adapter.ImageAdapter;
import app.effect.util.PermissionActivity;
import app.model.LabelPair;
import app.model.RecordItem;
import app.storage.FileUtils;
import app.storage.StoragePaths;
import app.ads2.AppState;
import app.cutout.listeners.ClearSelectionClickListener;
import app.cutout.listeners.FolderItemClickListener;
import app.cutout.listeners.GalleryHandler;
import app.cutout.listeners.GalleryItemClickListener;
import app.cutout.listeners.GalleryListHandler;
import app.cutout.listeners.GalleryObserver;
import app.cutout.listeners.MediaContentObserver;
import app.cutout.listeners.ProcessTouchListener;
import app.cutout.listeners.ToggleFolderClickListener;
import app.cutout.listeners.ZoomCutOutCallback;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Objects;

public class GalleryActivity_CutOut_Keep_Bg extends PermissionActivity {
    /**
     * Static, so it outlives any one activity instance: onCreate clears it, a successful crop
     * leaves exactly one path in it, CropLoadTask reads index 0, and onProgressUpdate uses its
     * size as the progress total.
     */
    public static ArrayList<String> selectedPaths = new ArrayList();
    /**
     * Written from the display height in onCreate and used, together with
     * ListDesignSlideshowActivity.screenHeight, to size the album list area.
     */
    public static int screenHeight;
    public AlbumAdapter albumAdapter;
    public ListView albumListView;
    public ArrayList<LabelPair> albumList;
    public ContentObserver albumObserver;
    public Thread albumThread;
    public Bitmap backgroundBitmap;
    /**
     * The order matters: AlbumLoader reads index 0 as the bucket id, 1 as the bucket name and 2 as
     * the file path.
     */
    public final String[] bucketColumns = {"bucket_id", "bucket_display_name", "_data"};
    public String bucketName;
    public FrameLayout gridContainer;
    public GridView gridView;
    /**
     * The order matters: SelectedImagesLoader reads index 0 as the row id, 1 as the display name
     * and 2 as the file path.
     */
    public final String[] imageColumns = {"_id", "_display_name", "_data"};
    /**
     * Obtained once in onCreate from PipelineRegistry and used only by CropLoadTask.onPostExecute
     * to run the cut-out on the decoded photo.
     */
    public FrameDetector imageLoader;
    /**
     * Picks the handler that onPermissionGranted posts to: false sends to the album list handler,
     * true to the photo handler; onStart resets it to false.
     */
    public boolean isLoaded = false;
    public LinearLayout scrollContainer;
    public ImageAdapter selectedAdapter;
    public TextView selectedCountText;
    public ArrayList<RecordItem> selectedItems;
    public ContentObserver selectedObserver;
    public Thread selectedThread;
    public FrameLayout listContainer;
    /**
     * Read from the "limit_number" extra, defaulting to 0, and shown in the count label at the
     * bottom.
     */
    public int selectLimit = 0;
    public FrameLayout rootLayout;
    public TextView titleText;
    /**
     * Target decode size, filled in by CropLoadTask from the theme's infor.txt; if either value
     * reads as 0, both become 640.
     */
    public int targetWidth;
    public int targetHeight;
    public ProgressBar progressBar;
    /**
     * Created in onStart and set to null in onStop, so each sender checks for null before posting.
     */
    public Handler albumHandler;
    public Handler selectedHandler;

    // Lets listener classes reach the default back handling, bypassing this activity's override.
    public static void callSuperBackPressed(GalleryActivity_CutOut_Keep_Bg activity) {
        activity.superOnBackPressed();
    }

    /** Loads the chosen album's photos: with isLoaded set, the granted permission posts to the photo handler. */
    public void loadBucketImages() {
        checkStoragePermission();
    }

    @Override
    public void onPermissionGranted() {
        // Both branches post the same code 1001; only the receiving handler differs.
        if (!this.isLoaded) {
            Message message = this.albumHandler.obtainMessage();
            message.what = 1001;
            message.sendToTarget();
            return;
        }
        Message message2 = this.selectedHandler.obtainMessage();
        message2.what = 1001;
        message2.sendToTarget();
    }

    /**
     * Sizes album tiles at a quarter of the display width, so a 1080 px wide screen gives 270 px
     * tiles, and fixes the photo grid at three columns.
     */
    public void updateGridColumns() {
        WindowManager systemService = (WindowManager) getApplicationContext().getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        systemService.getDefaultDisplay().getMetrics(displayMetrics);
        AlbumAdapter albumAdapter = this.albumAdapter;
        if (albumAdapter != null) {
            albumAdapter.size = displayMetrics.widthPixels / 4;
        }
        ImageAdapter imageAdapter = this.selectedAdapter;
        if (imageAdapter != null) {
            int width = (int) (ListDesignSlideshowActivity.screenWidth - ListDesignSlideshowActivity.screenWidth / 3.2d) / 3;
            Objects.requireNonNull(imageAdapter);
        }
        GridView gridView = this.gridView;
        if (gridView != null) {
            gridView.setNumColumns(3);
        }
    }

    /**
     * The null check matters because onStop nulls albumHandler while an AlbumLoader may still be
     * finishing on its own thread.
     */
    public void sendAlbumMessage(int what) {
        if (this.albumHandler != null) {
            Message message = this.albumHandler.obtainMessage();
            message.what = what;
            message.sendToTarget();
        }
    }

    /**
     * Interrupts the album thread and then blocks the calling thread in join until run returns; an
     * interruption of the caller during the wait is only logged.
     */
    public final void stopAlbumThread() {
        Thread thread = this.albumThread;
        if (thread != null && thread.isAlive()) {
            this.albumThread.interrupt();
            try {
                this.albumThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same interrupt-then-join sequence as stopAlbumThread, applied to the photo loader thread.
     */
    public final void stopSelectedThread() {
        Thread thread = this.selectedThread;
        if (thread != null && thread.isAlive()) {
            this.selectedThread.interrupt();
            try {
                this.selectedThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmapBlend;
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 203) {
                CropImage.ActivityResult result = MediaUtils.getCropResult(data);
                // A cancelled or failed crop ends this screen rather than
                // returning to the picker.
                if (resultCode != RESULT_OK || result == null) {
                    Toast.makeText(this, "Can't crop", Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                // Clearing first ensures index 0, which CropLoadTask reads, is the crop output.
                selectedPaths.clear();
                selectedPaths.add(result.getUri().getPath());
                new CropLoadTask().execute(new Void[0]);
            } else if (requestCode != 338) {
                if (requestCode == 2000 && resultCode == RESULT_OK) {
                    setResult(RESULT_OK, data);
                    finish();
                }
            } else if (resultCode == RESULT_OK) {
                // The temp slide folder is wiped and recreated so only this run's tempN.png files
                // remain.
                FileUtils.deleteRecursively(new File(StoragePaths.getOutSlideTempDir()));
                StoragePaths.createFolders();
                // The first thumbnail is the source for every slot, so the list must hold at least
                // one bitmap; clearing it lets the loop refill it with exactly templatePhotoCount
                // blends, e.g. a count of 3 writes temp0.png to temp2.png and adds three bitmaps.
                Bitmap bitmap = AppState.thumbnails.get(0);
                AppState.thumbnails.clear();
                for (int i = 0; i < AppState.templatePhotoCount; i++) {
                    FileUtils.saveBitmap(bitmap, StoragePaths.getOutSlideTempDir(), "temp" + i + ".png");
                    // Slots in infor.txt are 1-based, hence i + 1; a type of 1 sends this slot
                    // through the grayscale filter group, and any other value uses the bitmap as
                    // it is.
                    int parseEffectBodyWidth = MediaUtils.getEffectType(i + 1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                    Bitmap filtered;
                    if (parseEffectBodyWidth == 1) {
                        // Run the bitmap through a GPU filter group before blending
                        GPUImage filterPipeline = new GPUImage(this);
                        GPUImageFilterGroup filterChain = new GPUImageFilterGroup(null);
                        GPUImageGrayscaleFilter filterEffect = new GPUImageGrayscaleFilter();
                        new LinkedList();
                        filterChain.addFilter(filterEffect);
                        filterPipeline.setFilter(filterChain);
                        filtered = filterPipeline.getBitmapWithFilterApplied(bitmap);
                    } else {
                        filtered = bitmap;
                    }
                    // When the effect type is not 1, both overlay arguments are the same bitmap.
                    bitmapBlend = FileUtils.overlay(filtered, bitmap);
                    // backgroundBitmap is set only when CropLoadTask found bg_merge_1.jpg for the
                    // theme; it is passed as the first overlay argument, with the blend as the
                    // second.
                    if (this.backgroundBitmap != null) {
                        bitmapBlend = FileUtils.overlay(this.backgroundBitmap, bitmapBlend);
                    }
                    AppState.thumbnails.add(bitmapBlend);
                }
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the album list is hidden, meaning the photo grid is showing, back returns to the
        // album list instead of leaving the screen.
        if (this.listContainer == null) {
            super.onBackPressed();
        } else if (this.listContainer.getVisibility() == 4) {
            this.listContainer.setVisibility(View.VISIBLE);
            this.gridContainer.setVisibility(View.INVISIBLE);
            this.titleText.setText("Select Photo");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int orientation = configuration.orientation;
        updateGridColumns();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window styling sits in its own try block so that an exception here cannot stop the
        // layout setup below.
        try {
            Window window = getWindow();
            // Integer.MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and 8192 is
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, giving dark status icons on the white bar set next.
            window.addFlags(Integer.MIN_VALUE);
            getWindow().getDecorView().setSystemUiVisibility(8192);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
            window.setNavigationBarColor(Color.parseColor("#6f6f6f"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_album_select);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        screenHeight = defaultDisplay.getHeight();
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        this.selectLimit = getIntent().getIntExtra("limit_number", 0);
        this.rootLayout = (FrameLayout) findViewById(R.id.layout_album_select);
        int intExtra = intent.getIntExtra("limit", 10);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar_album_select);
        setView((FrameLayout) findViewById(R.id.layout_album_select));
        FrameLayout linearLayout = new FrameLayout(getApplicationContext());
        // Top bar is 6% of the shared screen height; gravity 48 is Gravity.TOP.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.screenWidth, (int) (ListDesignSlideshowActivity.screenHeight * 0.06d));
        layoutParams.gravity = 48;
        linearLayout.setLayoutParams(layoutParams);
        this.rootLayout.addView(linearLayout);
        Context applicationContext = getApplicationContext();
        int backLeft = (int) (ListDesignSlideshowActivity.screenWidth * 0.03d);
        int backSize = (int) (ListDesignSlideshowActivity.screenHeight * 0.03d);
        ImageView createImageView = FileUtils.createImageView(applicationContext, backLeft, 0, backSize, backSize);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into(createImageView);
        linearLayout.addView(createImageView);
        // The back icon does not call onBackPressed; its click goes to ToggleFolderClickListener.
        createImageView.setOnClickListener(new ToggleFolderClickListener(this));
        this.titleText = FileUtils.createTextView(this, (int) (ListDesignSlideshowActivity.screenHeight * 0.07d), 0, -2, -2);
        this.titleText.setTextColor(Color.parseColor("#444444"));
        this.titleText.setText("Select photos");
        linearLayout.addView(this.titleText);
        this.listContainer = new FrameLayout(this);
        // Height leaves room for the 7% title band and the 20% bottom panel: with both screen
        // heights at 2000 px this gives 2000 - 140 - 400 = 1460 px.
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.screenWidth, ListDesignSlideshowActivity.screenHeight - (int) (ListDesignSlideshowActivity.screenHeight * 0.07d) - 0 - (int) (screenHeight * 0.2d));
        layoutParams2.gravity = 51;
        // Gravity 51 is TOP|LEFT, and the 7% top margin places the list just below the title bar.
        layoutParams2.topMargin = (int) (ListDesignSlideshowActivity.screenHeight * 0.07d);
        this.listContainer.setLayoutParams(layoutParams2);
        this.rootLayout.addView(this.listContainer);
        this.albumListView = new ListView(getApplicationContext());
        this.albumListView.setOnItemClickListener(new FolderItemClickListener(this));
        this.albumListView.setVerticalScrollBarEnabled(false);
        this.albumListView.setDividerHeight(0);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(-1, -2);
        layoutParams3.gravity = 51;
        this.albumListView.setLayoutParams(layoutParams3);
        this.listContainer.addView(this.albumListView);
        this.gridContainer = new FrameLayout(getApplicationContext());
        // The grid container reuses the album list's layout params, so both occupy the same area
        // and are switched by visibility; the grid starts hidden.
        this.gridContainer.setLayoutParams(layoutParams2);
        this.rootLayout.addView(this.gridContainer);
        this.gridView = new GridView(this);
        this.gridView.setLayoutParams(layoutParams3);
        this.gridContainer.addView(this.gridView);
        this.gridContainer.setVisibility(View.INVISIBLE);
        FrameLayout linearLayoutMb = new FrameLayout(getApplicationContext());
        linearLayoutMb.setBackgroundColor(Color.parseColor("#f4f2f4"));
        // Bottom panel takes 20% of the height; gravity 80 is Gravity.BOTTOM.
        FrameLayout.LayoutParams layoutParamsMb = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.screenWidth, (int) (ListDesignSlideshowActivity.screenHeight * 0.2d));
        layoutParamsMb.gravity = 80;
        layoutParamsMb.bottomMargin = 0;
        linearLayoutMb.setLayoutParams(layoutParamsMb);
        this.rootLayout.addView(linearLayoutMb);
        // Holds the horizontal strip in a band 13% of the screen height tall.
        FrameLayout frameLayoutMb = FileUtils.createBottomCenterLayout(getApplicationContext(), 0, (int) (ListDesignSlideshowActivity.screenHeight * 0.0d), ListDesignSlideshowActivity.screenWidth, (int) (ListDesignSlideshowActivity.screenHeight * 0.13d));
        linearLayoutMb.addView(frameLayoutMb);
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        frameLayoutMb.addView(horizontalScrollView);
        this.scrollContainer = FileUtils.createLinearLayout(this, 0, 0, -2, -1);
        horizontalScrollView.addView(this.scrollContainer);
        Context applicationContext2 = getApplicationContext();
        int nextLeft = (int) (ListDesignSlideshowActivity.screenWidth * 0.03d);
        int nextTop = (int) (ListDesignSlideshowActivity.screenWidth * 0.01d);
        double nextHeight = ListDesignSlideshowActivity.screenHeight * 0.06d;
        // Width is twice the height, since 6h / 3 = 2h; a 120 px height gives a 240 x 120 px next
        // button.
        ImageView createImageViewMb = FileUtils.createTopEndImageView(applicationContext2, nextLeft, nextTop, (int) ((6.0d * nextHeight) / 3.0d), (int) nextHeight);
        createImageViewMb.setBackgroundResource(R.drawable.icon_next_select);
        linearLayoutMb.addView(createImageViewMb);
        Context applicationContext3 = getApplicationContext();
        int binLeft = (int) (ListDesignSlideshowActivity.screenWidth * 0.03d);
        int binSize = (int) (ListDesignSlideshowActivity.screenHeight * 0.06d);
        ImageView createIconView = FileUtils.createImageView(applicationContext3, binLeft, (int) (ListDesignSlideshowActivity.screenHeight * 0.0d), binSize, binSize);
        createIconView.setBackgroundResource(R.drawable.icon_recyle_bin);
        linearLayoutMb.addView(createIconView);
        createIconView.setOnClickListener(new ClearSelectionClickListener(this));
        this.selectedCountText = FileUtils.createTextView(getApplicationContext(), (int) (ListDesignSlideshowActivity.screenWidth * 0.19d), (int) (ListDesignSlideshowActivity.screenHeight * 0.02d), -2, -2);
        this.selectedCountText.setText("" + this.selectLimit + " Selected");
        this.selectedCountText.setTextColor(Color.parseColor("#cf7318"));
        linearLayoutMb.addView(this.selectedCountText);
        this.gridView.setOnItemClickListener(new GalleryItemClickListener(this));
        // The next button reacts to touch events through ProcessTouchListener rather than to
        // clicks.
        createImageViewMb.setOnTouchListener(new ProcessTouchListener(this, createImageViewMb));
        setView(this.rootLayout);
        // Because selectedPaths is static, it is cleared here so a new screen never starts with
        // paths from an earlier one.
        selectedPaths.clear();
        try {
            // A missing or undeletable temp folder is ignored so that screen setup continues.
            FileUtils.deleteRecursively(new File(StoragePaths.getImageTempDir()));
        } catch (Exception e) {
        }
        this.rootLayout.setBackgroundColor(-1);
        // The detector is fetched only when none is held yet.
        if (this.imageLoader == null) {
            this.imageLoader = PipelineRegistry.getInstance().getDetector(new DetectOptions(0, true, 2, null));
        }
    }

    @Override
    public void onDestroy() {
        // Drops the lists and adapter contents and detaches the item listeners; albumListView and
        // gridView are assumed to exist because onCreate builds them.
        super.onDestroy();
        this.albumList = null;
        if (this.albumAdapter != null) {
            this.albumAdapter.clear();
        }
        this.albumListView.setOnItemClickListener(null);
        this.selectedItems = null;
        if (this.selectedAdapter != null) {
            this.selectedAdapter.clear();
        }
        this.gridView.setOnItemClickListener(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resetting isLoaded makes the permission callback load the album list first.
        this.isLoaded = false;
        this.albumHandler = new GalleryListHandler(this);
        this.albumObserver = new MediaContentObserver(this, this.albumHandler);
        // Both observers watch the same MediaStore images URI, each with its own handler; these
        // registrations are undone in onStop.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, this.albumObserver);
        this.selectedHandler = new GalleryHandler(this);
        this.selectedObserver = new GalleryObserver(this, this.selectedHandler);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, this.selectedObserver);
        this.isLoaded = false;
        checkStoragePermission();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The threads are joined before the handlers are cleared, so no loader is still running to
        // post once pending messages are removed and the handlers nulled.
        stopAlbumThread();
        stopSelectedThread();
        getContentResolver().unregisterContentObserver(this.albumObserver);
        this.albumObserver = null;
        getContentResolver().unregisterContentObserver(this.selectedObserver);
        this.selectedObserver = null;
        if (this.albumHandler != null) {
            this.albumHandler.removeCallbacksAndMessages(null);
            this.albumHandler = null;
        }
        if (this.selectedHandler != null) {
            this.selectedHandler.removeCallbacksAndMessages(null);
            this.selectedHandler = null;
        }
    }

    public class SelectedImagesLoader implements Runnable {
        /**
         * The handler argument is not stored; run reads the activity's fields directly.
         */
        public SelectedImagesLoader(GalleryHandler galleryHandler) {
        }

        @Override // java.lang.Runnable
        public void run() {
            Cursor query;
            // Priority 10 is THREAD_PRIORITY_BACKGROUND, which keeps the MediaStore query off the
            // UI's scheduling priority.
            android.os.Process.setThreadPriority(10);
            try {
                // Code 2001 is posted only while no photo adapter exists yet.
                if (GalleryActivity_CutOut_Keep_Bg.this.selectedAdapter == null && GalleryActivity_CutOut_Keep_Bg.this.selectedHandler != null) {
                    Message obtainMessage = GalleryActivity_CutOut_Keep_Bg.this.selectedHandler.obtainMessage();
                    obtainMessage.what = 2001;
                    obtainMessage.arg1 = 0;
                    obtainMessage.sendToTarget();
                }
                // Collects the time values of earlier entries that are enabled and whose file
                // still exists; each new row is then marked by whether its id is in this set.
                HashSet hashSet = new HashSet();
                if (GalleryActivity_CutOut_Keep_Bg.this.selectedItems != null) {
                    int size = GalleryActivity_CutOut_Keep_Bg.this.selectedItems.size();
                    for (int i = 0; i < size; i++) {
                        RecordItem item = (RecordItem) GalleryActivity_CutOut_Keep_Bg.this.selectedItems.get(i);
                        if (new File(item.path).exists() && item.enabled) {
                            hashSet.add(item.time);
                        }
                    }
                }
                // Limits the query to the current bucketName and sorts by date_added ascending, so
                // walking from the last row lists the newest photos first.
                query = GalleryActivity_CutOut_Keep_Bg.this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, GalleryActivity_CutOut_Keep_Bg.this.imageColumns, "bucket_display_name =?", new String[]{GalleryActivity_CutOut_Keep_Bg.this.bucketName}, "date_added");
                // A null cursor is reported as code 2005 when a handler is still attached.
                if (query == null) {
                    if (GalleryActivity_CutOut_Keep_Bg.this.selectedHandler != null) {
                        Message obtainMessage2 = GalleryActivity_CutOut_Keep_Bg.this.selectedHandler.obtainMessage();
                        obtainMessage2.what = 2005;
                        obtainMessage2.arg1 = 0;
                        obtainMessage2.sendToTarget();
                        return;
                    }
                    return;
                }
                ArrayList arrayList = new ArrayList(query.getCount());
                if (query.moveToLast()) {
                    do {
                        long id = query.getLong(query.getColumnIndex(GalleryActivity_CutOut_Keep_Bg.this.imageColumns[0]));
                        String string = query.getString(query.getColumnIndex(GalleryActivity_CutOut_Keep_Bg.this.imageColumns[1]));
                        String string2 = query.getString(query.getColumnIndex(GalleryActivity_CutOut_Keep_Bg.this.imageColumns[2]));
                        boolean contains = hashSet.contains(id);
                        // Rows whose file no longer exists on disk are left out.
                        if (new File(string2).exists()) {
                            arrayList.add(new RecordItem(id, string, string2, contains));
                        }
                    } while (query.moveToPrevious());
                }
                query.close();
                // The list is created on first use, and after that its contents are replaced in
                // place.
                if (GalleryActivity_CutOut_Keep_Bg.this.selectedItems == null) {
                    GalleryActivity_CutOut_Keep_Bg.this.selectedItems = new ArrayList();
                }
                GalleryActivity_CutOut_Keep_Bg.this.selectedItems.clear();
                GalleryActivity_CutOut_Keep_Bg.this.selectedItems.addAll(arrayList);
                // Code 2002 signals that selectedItems has been refilled.
                if (GalleryActivity_CutOut_Keep_Bg.this.selectedHandler != null) {
                    Message obtainMessage3 = GalleryActivity_CutOut_Keep_Bg.this.selectedHandler.obtainMessage();
                    obtainMessage3.what = 2002;
                    obtainMessage3.arg1 = 0;
                    obtainMessage3.sendToTarget();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Decodes the cropped photo in the background while a loading dialog shows, then hands it to
     * the detector; any exception in doInBackground is reported as progress -1.
     */
    public class CropLoadTask extends AsyncTask<Void, Integer, Void> {
        public Bitmap decodedBitmap;

        @Override // android.os.AsyncTask
        public Void doInBackground(Void... voidArr) {
            // With no disk cache and the memory cache skipped, every pick is decoded fresh from
            // its file and center-cropped to the target size.
            BaseRequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            requestOptions.skipMemoryCache(true);
            requestOptions.centerCrop();
            // Previous thumbnails and frame bitmaps are cleared before the new decode.
            AppState.thumbnails.clear();
            AppState.frameBitmaps.clear();
            try {
                // Size comes from slot 1 of the theme's infor.txt; a zero in either dimension
                // falls back to 640 x 640.
                GalleryActivity_CutOut_Keep_Bg.this.targetWidth = MediaUtils.getImageWidth(1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                GalleryActivity_CutOut_Keep_Bg.this.targetHeight = MediaUtils.getImageHeight(1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                if (GalleryActivity_CutOut_Keep_Bg.this.targetWidth == 0 || GalleryActivity_CutOut_Keep_Bg.this.targetHeight == 0) {
                    GalleryActivity_CutOut_Keep_Bg.this.targetWidth = 640;
                    GalleryActivity_CutOut_Keep_Bg.this.targetHeight = 640;
                }
                RequestBuilder request = Glide.with(GalleryActivity_CutOut_Keep_Bg.this).asBitmap().load((String) GalleryActivity_CutOut_Keep_Bg.selectedPaths.get(0)).apply(requestOptions);
                // get() blocks this background thread until Glide finishes decoding at targetWidth
                // x targetHeight.
                this.decodedBitmap = (Bitmap) ((FutureTarget) request.submit(GalleryActivity_CutOut_Keep_Bg.this.targetWidth, GalleryActivity_CutOut_Keep_Bg.this.targetHeight)).get();
                // The theme background is optional and, when present, is loaded with the same
                // options but without a requested size.
                if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/bg_merge_1.jpg")) {
                    GalleryActivity_CutOut_Keep_Bg.this.backgroundBitmap = Glide.with(GalleryActivity_CutOut_Keep_Bg.this).asBitmap().load(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/bg_merge_1.jpg").apply(requestOptions).submit().get();
                }
                // The path is recorded only after the decode succeeded. On any exception,
                // frameBitmaps stays empty and the failure is reported as progress -1.
                AppState.fileNames.add(GalleryActivity_CutOut_Keep_Bg.selectedPaths.get(0));
            } catch (Exception e) {
                // -1 tells onProgressUpdate to show the failure message.
                publishProgress(-1);
            }
            return null;
        }

        @Override // android.os.AsyncTask
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A photo that could not be decoded leaves the gallery open for another pick.
            if (this.decodedBitmap == null) {
                MediaUtils.dismissLoadingDialog();
                return;
            }
            try {
                // The detector's listener receives the cut-out; any exception thrown while
                // starting it is swallowed.
                GalleryActivity_CutOut_Keep_Bg.this.imageLoader.process(new BitmapRequest(this.decodedBitmap)).addListener(new ZoomCutOutCallback(GalleryActivity_CutOut_Keep_Bg.this));
            } catch (Exception e) {
            }
        }

        @Override // android.os.AsyncTask
        public void onPreExecute() {
            super.onPreExecute();
            MediaUtils.showLoadingDialog(GalleryActivity_CutOut_Keep_Bg.this, "Loading", false).show();
        }

        @Override // android.os.AsyncTask
        public void onProgressUpdate(Integer... numArr) {
            super.onProgressUpdate(numArr);
            if (MediaUtils.loadingDialog != null) {
                // A non-negative value is shown as 1-based progress: 0 with one path gives "1/1".
                if (numArr[0] != -1) {
                    MediaUtils.loadingDialog.setMessage((numArr[0] + 1) + "/" + GalleryActivity_CutOut_Keep_Bg.selectedPaths.size());
                } else {
                    Toast.makeText(GalleryActivity_CutOut_Keep_Bg.this, "Can't pick photo", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds one album entry per bucket, using the newest existing photo as its cover; because
     * iteration runs from newest to oldest and the bucket id is recorded only after its file is
     * found, a bucket whose newest file is missing falls back to the next newest.
     */
    public class AlbumLoader implements Runnable {
        public AlbumLoader(GalleryHandler galleryHandler) {
        }

        @Override // java.lang.Runnable
        public void run() {
            try {
                android.os.Process.setThreadPriority(10);
                if (GalleryActivity_CutOut_Keep_Bg.this.albumAdapter == null) {
                    GalleryActivity_CutOut_Keep_Bg.this.sendAlbumMessage(2001);
                }
                // No selection, so every image row is read in order to group by bucket.
                Cursor query = GalleryActivity_CutOut_Keep_Bg.this.getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, GalleryActivity_CutOut_Keep_Bg.this.bucketColumns, null, null, "date_added");
                // A null cursor is reported as code 2005.
                if (query == null) {
                    GalleryActivity_CutOut_Keep_Bg.this.sendAlbumMessage(2005);
                    return;
                }
                ArrayList arrayList = new ArrayList(query.getCount());
                HashSet hashSet = new HashSet();
                if (query.moveToLast()) {
                    do {
                        long id = query.getLong(query.getColumnIndex(GalleryActivity_CutOut_Keep_Bg.this.bucketColumns[0]));
                        String string = query.getString(query.getColumnIndex(GalleryActivity_CutOut_Keep_Bg.this.bucketColumns[1]));
                        String string2 = query.getString(query.getColumnIndex(GalleryActivity_CutOut_Keep_Bg.this.bucketColumns[2]));
                        if (!hashSet.contains(id) && new File(string2).exists()) {
                            arrayList.add(new LabelPair(string, string2));
                            hashSet.add(id);
                        }
                    } while (query.moveToPrevious());
                }
                query.close();
                if (GalleryActivity_CutOut_Keep_Bg.this.albumList == null) {
                    GalleryActivity_CutOut_Keep_Bg.this.albumList = new ArrayList();
                }
                GalleryActivity_CutOut_Keep_Bg.this.albumList.clear();
                GalleryActivity_CutOut_Keep_Bg.this.albumList.addAll(arrayList);
                // Code 2002 signals that albumList has been refilled.
                GalleryActivity_CutOut_Keep_Bg.this.sendAlbumMessage(2002);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Calls Activity's own back handling, skipping this class's visibility check.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
