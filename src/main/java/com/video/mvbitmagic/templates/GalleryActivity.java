/*
 * A photo picker screen that builds its whole layout in code: an album list and a photo grid
 * stacked in the same area, and a bottom bar holding a thumbnail strip, a count label, and clear
 * and next buttons. onStart creates two handlers, ties a MediaStore observer to each, and then
 * checks storage permission. onPermissionGranted then posts 1001 to the album handler or the
 * bucket handler, depending on inBucketMode. Two Runnables query MediaStore off the UI thread,
 * fill allPhotos or bucketPhotos, and post 2001, 2002 or 2005 back to their handler. onStop stops
 * both threads, unregisters the observers and drops the handlers. The picked file paths live in
 * the static selectedPaths list, which ImageLoadTask decodes into AppState before the screen
 * finishes with RESULT_OK.
 */
package com.video.mvbitmagic.templates;

import android.view.View;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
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
import android.os.Process;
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

import app.ads2.AppState;
import app.ads2.ClearSelectionClickListener;
import app.ads2.GalleryItemClickListener;
import app.ads2.GalleryMessageHandler;
import app.ads2.GalleryMessageHandlerAlt;
import app.ads2.GalleryToggleClickListener;
import app.video.editor.common.GridItemClickListener;
import app.ads2.MediaStoreObserver;
import app.ads2.MediaStoreUriObserver;
import app.video.editor.common.NextButtonTouchListener;
import app.face.adapter.AlbumAdapter;
import app.face.adapter.ImageAdapter;
import app.media.util.MediaUtils;
import app.effect.util.PermissionActivity;
import app.model.LabelPair;
import app.model.RecordItem;
import app.storage.FileUtils;
import app.storage.StoragePaths;



import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Objects;

/**
 * onPermissionGranted overrides the callback from PermissionActivity that follows
 * checkStoragePermission, which is called at the end of onStart.
 */
public class GalleryActivity extends PermissionActivity {

    /**
     * Static and set in onCreate from the default display height. The content area's height
     * subtracts 20% of this value to leave room for the bottom bar.
     */
    public static int screenHeight;
    /**
     * Static, so it outlives any one instance and is shared with other classes. onCreate clears
     * it. ImageLoadTask reads it by index, and its size is the total shown in the loading dialog.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    public FrameLayout rootLayout;
    public ListView albumList;
    public GridView photoGrid;
    public AlbumAdapter albumAdapter;
    public ImageAdapter photoAdapter;
    /**
     * Holds one LabelPair (display name, cover path) per album. AllPhotosLoader fills it on its
     * worker thread, and onDestroy sets it to null.
     */
    public ArrayList<LabelPair> allPhotos;
    /**
     * Holds the current album's photos. It is only replaced on the UI thread. Before the next
     * load, its existing, enabled entries decide which reloaded items get their fourth constructor
     * argument set.
     */
    public ArrayList<RecordItem> bucketPhotos;
    public LinearLayout thumbnailStrip;
    public TextView selectedCountView;
    /**
     * Album display name, passed as the single selection argument of the bucket query. A null
     * value here would make that query fail.
     */
    public String bucketName;
    public ContentObserver albumObserver;
    public ContentObserver bucketObserver;
    public Handler albumHandler;
    public Handler bucketHandler;
    public Thread albumThread;
    public Thread bucketThread;
    public TextView titleView;
    public FrameLayout listContainer;
    public FrameLayout gridContainer;
    public ProgressBar progressBar;
    /**
     * Decides which handler receives 1001 in onPermissionGranted. onStart resets it to false, so
     * every start begins in album mode.
     */
    public boolean inBucketMode = false;
    /**
     * Read from the "limit_number" extra, with a default of 0. Its value is the count label's
     * initial text.
     */
    public int selectionLimit = 0;
    /**
     * The order matters: AllPhotosLoader reads index 0 as bucket id, 1 as bucket name and 2 as
     * file path.
     */
    public final String[] albumColumns = {
        MediaStore.Images.Media.BUCKET_ID,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Images.Media.DATA
    };
    /**
     * The order matters: BucketPhotosLoader reads index 0 as row id, 1 as display name and 2 as
     * file path.
     */
    public final String[] bucketColumns = {
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.DATA
    };

    /**
     * Posts only to albumHandler, and does nothing once onStop has set it to null. This lets
     * AllPhotosLoader finish quietly after the screen stops.
     */
    public static void sendMessage(GalleryActivity galleryActivity, int what) {
        Handler handler = galleryActivity.albumHandler;
        if (handler != null) {
            Message obtainMessage = handler.obtainMessage();
            obtainMessage.what = what;
            obtainMessage.sendToTarget();
        }
    }

    // Lets other classes run the default back handling, bypassing this activity's override.
    public static void callSuperBackPressed(GalleryActivity galleryActivity) {
        galleryActivity.superOnBackPressed();
    }

    @Override
    public void onPermissionGranted() {
        if (!this.inBucketMode) {
            Message albumMessage = this.albumHandler.obtainMessage();
            albumMessage.what = 1001;
            albumMessage.sendToTarget();
            return;
        }
        // Album (bucket) mode: the same 1001 request goes to the handler that drives the photo
        // grid.
        Message bucketMessage = this.bucketHandler.obtainMessage();
        bucketMessage.what = 1001;
        bucketMessage.sendToTarget();
    }

    // Runs the image through the filter only when the effect file marks this slot with 1.
    /** Loads the photos of the chosen album into the grid (message 1001 to the bucket handler). */
    public void loadBucketPhotos() {
        // Does nothing when the handler is null, for example between onStop and the next onStart.
        Handler handler = this.bucketHandler;
        if (handler != null) {
            handler.obtainMessage(1001).sendToTarget();
        }
    }

    /**
     * index is the 1-based slot looked up in infor.txt under the selected theme's effect folder. A
     * type of 0, or any value other than 1, returns the input bitmap as is. Type 1 produces a new
     * grayscale bitmap.
     */
    public Bitmap applyEffect(Bitmap bitmap, int index) {
        int effectType = MediaUtils.getEffectType(index, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
        if (effectType == 0) {
            return bitmap;
        }
        if (effectType != 1) {
            return bitmap;
        }
        // GPUImage needs a Context. The filter group wraps a single grayscale filter, and
        // getBitmapWithFilterApplied renders the result off screen.
        GPUImage filterPipeline = new GPUImage(this);
        GPUImageFilterGroup filterChain = new GPUImageFilterGroup(null);
        GPUImageGrayscaleFilter filterEffect = new GPUImageGrayscaleFilter();
        new LinkedList();
        filterChain.addFilter(filterEffect);
        filterPipeline.setFilter(filterChain);
        return filterPipeline.getBitmapWithFilterApplied(bitmap);
    }

    public final void updateColumnLayout() {
        // Album cells are sized to a quarter of the screen width; for example, 1080 px gives 270.
        // The photo grid is always set to three columns, whatever the orientation.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getApplicationContext().getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        AlbumAdapter albumAdapter = this.albumAdapter;
        if (albumAdapter != null) {
            albumAdapter.size = displayMetrics.widthPixels / 4;
        }
        ImageAdapter imageAdapter = this.photoAdapter;
        if (imageAdapter != null) {
            int width = ListDesignSlideshowActivity.screenWidth;
            int usableWidth = (int) (width - (width / 3.2d));
            Objects.requireNonNull(this.photoAdapter);
            int columnWidth = usableWidth / 3;
        }
        GridView gridView = this.photoGrid;
        if (gridView != null) {
            gridView.setNumColumns(3);
        }
    }

    /**
     * Interrupts the album loader and then waits for it to end, so the caller (onStop on the UI
     * thread) blocks until run returns. An interrupted wait is only logged.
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
     * Same as stopAlbumThread, for the bucket loader thread.
     */
    public final void stopBucketThread() {
        Thread thread = this.bucketThread;
        if (thread != null && thread.isAlive()) {
            this.bucketThread.interrupt();
            try {
                this.bucketThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            if (requestCode != 1) {
                if (requestCode == 2000 && resultCode == RESULT_OK) {
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                return;
            }
            if (resultCode == RESULT_OK && intent.getIntExtra("index_name", 0) != -2) {
                selectedPaths.size();
            }
        }
    }

    @Override
    public void onBackPressed() {
        FrameLayout frameLayout = this.listContainer;
        if (frameLayout == null) {
            super.onBackPressed();
        } else if (frameLayout.getVisibility() != 4) {
            super.onBackPressed();
        } else {
            this.listContainer.setVisibility(View.VISIBLE);
            this.gridContainer.setVisibility(View.INVISIBLE);
            this.titleView.setText("Select Photo");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int orientation = configuration.orientation;
        updateColumnLayout();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Failures while styling the status bar are only logged, so the layout below is still
        // built.
        try {
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            getWindow().getDecorView().setSystemUiVisibility(8192);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_album_select);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        defaultDisplay.getWidth();
        // The static screenHeight is written here, before the content height that uses it is
        // computed.
        screenHeight = defaultDisplay.getHeight();
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        this.selectionLimit = getIntent().getIntExtra("limit_number", 0);
        // From here on, sizes come from ListDesignSlideshowActivity.screenWidth and screenHeight,
        // which this class reads but never sets. They must already hold the screen size, or the
        // views get zero size.
        this.rootLayout = (FrameLayout) findViewById(R.id.layout_album_select);
        intent.getIntExtra("limit", 10);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar_album_select);
        setView((FrameLayout) findViewById(R.id.layout_album_select));
        FrameLayout headerLayout = new FrameLayout(getApplicationContext());
        // The header is 6% of the screen height, for example 115 px on a 1920 px screen.
        FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.screenWidth, (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.06d));
        headerParams.gravity = 48;
        headerLayout.setLayoutParams(headerParams);
        this.rootLayout.addView(headerLayout);
        Context applicationContext = getApplicationContext();
        int backLeft = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.03d);
        int backSize = (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.03d);
        ImageView backButton = FileUtils.createImageView(applicationContext, backLeft, 0, backSize, backSize);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into(backButton);
        headerLayout.addView(backButton);
        backButton.setOnClickListener(new GalleryToggleClickListener(this));
        TextView titleText = FileUtils.createTextView(this, (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.07d), 0, -2, -2);
        this.titleView = titleText;
        titleText.setTextColor(Color.parseColor("#444444"));
        this.titleView.setText("Select photos");
        headerLayout.addView(this.titleView);
        this.listContainer = new FrameLayout(this);
        int fullHeight = ListDesignSlideshowActivity.screenHeight;
        // Content height = H − 7% of H − 20% of this class's screenHeight. For example, with 1920
        // for both: 1920 − 134 − 384 = 1402 px. The 134 px top margin places it just below the
        // header.
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.screenWidth, fullHeight - ((int) (fullHeight * 0.07d)) - 0 - ((int) (screenHeight * 0.2d)));
        contentParams.gravity = 51;
        contentParams.topMargin = (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.07d);
        // The grid container reuses this same params object, so the list and the grid cover
        // exactly the same rectangle.
        this.listContainer.setLayoutParams(contentParams);
        this.rootLayout.addView(this.listContainer);
        ListView listView = new ListView(getApplicationContext());
        this.albumList = listView;
        listView.setOnItemClickListener(new GalleryItemClickListener(this));
        this.albumList.setVerticalScrollBarEnabled(false);
        this.albumList.setDividerHeight(0);
        // Shared by the album list and the photo grid: full width, wrapping height.
        FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, -2);
        fillParams.gravity = 51;
        this.albumList.setLayoutParams(fillParams);
        this.listContainer.addView(this.albumList);
        FrameLayout gridLayout = new FrameLayout(getApplicationContext());
        this.gridContainer = gridLayout;
        gridLayout.setLayoutParams(contentParams);
        this.rootLayout.addView(this.gridContainer);
        GridView gridView = new GridView(this);
        this.photoGrid = gridView;
        gridView.setLayoutParams(fillParams);
        this.gridContainer.addView(this.photoGrid);
        // The grid starts hidden and the album list is shown first. onBackPressed switches back
        // from grid to list.
        this.gridContainer.setVisibility(View.INVISIBLE);
        FrameLayout bottomBar = new FrameLayout(getApplicationContext());
        bottomBar.setBackgroundColor(Color.parseColor("#f4f2f4"));
        // The bottom bar is 20% of the screen height, the same amount taken from the content
        // height above.
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.screenWidth, (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.2d));
        bottomParams.gravity = 80;
        bottomParams.bottomMargin = 0;
        bottomBar.setLayoutParams(bottomParams);
        this.rootLayout.addView(bottomBar);
        // A 13%-high holder for a horizontal scroll view. The thumbnail strip inside it grows
        // sideways as children are added.
        FrameLayout scrollHolder = FileUtils.createBottomCenterLayout(getApplicationContext(), 0, (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.0d), ListDesignSlideshowActivity.screenWidth, (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.13d));
        bottomBar.addView(scrollHolder);
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        scrollHolder.addView(horizontalScrollView);
        this.thumbnailStrip = FileUtils.createLinearLayout(this, 0, 0, -2, -1);
        horizontalScrollView.addView(this.thumbnailStrip);
        Context nextButtonContext = getApplicationContext();
        double width = (double) ListDesignSlideshowActivity.screenWidth;
        double nextButtonHeight = ((double) ListDesignSlideshowActivity.screenHeight) * 0.06d;
        // The button height is 6% of the screen height, and its width is twice that (6h/3). For
        // example, on a 1920 px screen: 115 px high and 230 px wide.
        ImageView nextButton = FileUtils.createTopEndImageView(nextButtonContext, (int) (width * 0.03d), (int) (0.01d * width), (int) ((6.0d * nextButtonHeight) / 3.0d), (int) nextButtonHeight);
        nextButton.setBackgroundResource(R.drawable.icon_next_select);
        bottomBar.addView(nextButton);
        Context clearButtonContext = getApplicationContext();
        int clearLeft = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.03d);
        double height = (double) ListDesignSlideshowActivity.screenHeight;
        int clearSize = (int) (0.06d * height);
        ImageView clearButton = FileUtils.createImageView(clearButtonContext, clearLeft, (int) (0.0d * height), clearSize, clearSize);
        clearButton.setBackgroundResource(R.drawable.icon_recyle_bin);
        bottomBar.addView(clearButton);
        clearButton.setOnClickListener(new ClearSelectionClickListener(this));
        TextView countText = FileUtils.createTextView(getApplicationContext(), (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.19d), (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.02d), -2, -2);
        this.selectedCountView = countText;
        // The label's first text is built from selectionLimit, read from the intent.
        countText.setText(this.selectionLimit + " Selected");
        this.selectedCountView.setTextColor(Color.parseColor("#cf7318"));
        bottomBar.addView(this.selectedCountView);
        this.photoGrid.setOnItemClickListener(new GridItemClickListener(this));
        // Next reacts to touch events through NextButtonTouchListener, not to clicks.
        nextButton.setOnTouchListener(new NextButtonTouchListener(this, nextButton));
        setView(this.rootLayout);
        // selectedPaths is static, so choices left over from an earlier opening are cleared here.
        selectedPaths.clear();
        try {
            // The temporary image folder is wiped on every creation. Any failure is ignored.
            FileUtils.deleteRecursively(new File(StoragePaths.getImageTempDir()));
        } catch (Exception ignored) {
        }
        this.rootLayout.setBackgroundColor(-1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.allPhotos = null;
        AlbumAdapter albumAdapter2 = this.albumAdapter;
        if (albumAdapter2 != null) {
            albumAdapter2.clear();
        }
        this.albumList.setOnItemClickListener(null);
        this.bucketPhotos = null;
        ImageAdapter imageAdapter = this.photoAdapter;
        if (imageAdapter != null) {
            imageAdapter.clear();
        }
        this.photoGrid.setOnItemClickListener(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.inBucketMode = false;
        this.albumHandler = new GalleryMessageHandlerAlt(this);
        this.albumObserver = new MediaStoreUriObserver(this, this.albumHandler);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, this.albumObserver);
        this.bucketHandler = new GalleryMessageHandler(this);
        this.bucketObserver = new MediaStoreObserver(this, this.bucketHandler);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, this.bucketObserver);
        this.inBucketMode = false;
        // Called last, so both handlers exist before onPermissionGranted posts to them.
        checkStoragePermission();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopAlbumThread();
        stopBucketThread();
        getContentResolver().unregisterContentObserver(this.albumObserver);
        this.albumObserver = null;
        getContentResolver().unregisterContentObserver(this.bucketObserver);
        this.bucketObserver = null;
        Handler handler = this.albumHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.albumHandler = null;
        }
        Handler bucketHandler = this.bucketHandler;
        if (bucketHandler != null) {
            bucketHandler.removeCallbacksAndMessages(null);
            this.bucketHandler = null;
        }
    }

    /**
     * Runs off the UI thread. It posts 2001 when no photo adapter exists yet, 2005 on a null
     * cursor and 2002 when done. Any exception also posts 2005. The constructor
     * argument is ignored.
     */
    public class BucketPhotosLoader implements Runnable {

        public BucketPhotosLoader(GalleryMessageHandler galleryMessageHandler) {
        }

        @Override
        public void run() {
            // A positive priority value lowers this thread below the default, to background level.
            Process.setThreadPriority(10);
            try {
                if (GalleryActivity.this.photoAdapter == null) {
                    // 2001 is sent only when no photo adapter exists yet, before the query starts.
                    Handler startHandler = GalleryActivity.this.bucketHandler;
                    if (startHandler != null) {
                        Message startMessage = startHandler.obtainMessage();
                        startMessage.what = 2001;
                        startMessage.arg1 = 0;
                        startMessage.sendToTarget();
                    }
                }
                // Collects the time field of earlier items whose file still exists and whose
                // enabled flag is set. Reloaded rows are matched against this set by id.
                HashSet hashSet = new HashSet();
                if (GalleryActivity.this.bucketPhotos != null) {
                    int size = GalleryActivity.this.bucketPhotos.size();
                    for (int i = 0; i < size; i++) {
                        RecordItem recordItem = GalleryActivity.this.bucketPhotos.get(i);
                        if (new File(recordItem.path).exists() && recordItem.enabled) {
                            hashSet.add(recordItem.time);
                        }
                    }
                }
                // Limited to the chosen album's display name and sorted by date_added ascending.
                Cursor query = GalleryActivity.this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, GalleryActivity.this.bucketColumns, "bucket_display_name =?", new String[]{GalleryActivity.this.bucketName}, "date_added");
                if (query == null) {
                    Handler errorHandler = GalleryActivity.this.bucketHandler;
                    if (errorHandler != null) {
                        Message errorMessage = errorHandler.obtainMessage();
                        errorMessage.what = 2005;
                        errorMessage.arg1 = 0;
                        errorMessage.sendToTarget();
                    }
                } else {
                    ArrayList arrayList = new ArrayList(query.getCount());
                    try {
                    // Walking from the last row backwards gives a list ordered newest first.
                    if (query.moveToLast()) {
                        do {
                            long id = query.getLong(query.getColumnIndex(GalleryActivity.this.bucketColumns[0]));
                            String displayName = query.getString(query.getColumnIndex(GalleryActivity.this.bucketColumns[1]));
                            String path = query.getString(query.getColumnIndex(GalleryActivity.this.bucketColumns[2]));
                            boolean contains = hashSet.contains(Long.valueOf(id));
                            // Rows whose file no longer exists on disk are left out.
                            if (new File(path).exists()) {
                                arrayList.add(new RecordItem(id, displayName, path, contains));
                            }
                        } while (query.moveToPrevious());
                    }
                    } finally {
                        // The cursor is closed even if reading a row throws. That exception then
                        // reaches the outer catch, which posts 2005.
                        query.close();
                    }
                    final ArrayList loaded = arrayList;
                    // bucketPhotos is replaced only on the UI thread. 2002 is posted after the new
                    // items are in place, so whatever handles it sees the full list.
                    GalleryActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (GalleryActivity.this.bucketPhotos == null) {
                                GalleryActivity.this.bucketPhotos = new ArrayList();
                            }
                            GalleryActivity.this.bucketPhotos.clear();
                            GalleryActivity.this.bucketPhotos.addAll(loaded);
                            Handler handler = GalleryActivity.this.bucketHandler;
                            if (handler != null) {
                                Message doneMessage = handler.obtainMessage();
                                doneMessage.what = 2002;
                                doneMessage.arg1 = 0;
                                doneMessage.sendToTarget();
                            }
                        }
                    });
                }
            } catch (Exception ignored) {
                // Any failure, including a cursor error, is reported as 2005, the same code as a
                // null cursor.
                Handler failHandler = GalleryActivity.this.bucketHandler;
                if (failHandler != null) {
                    Message failMessage = failHandler.obtainMessage();
                    failMessage.what = 2005;
                    failMessage.arg1 = 0;
                    failMessage.sendToTarget();
                }
            }
        }
    }

    /**
     * Decodes the first AppState.templatePhotoCount entries of selectedPaths into AppState.thumbnails
     * and AppState.fileNames, then returns RESULT_OK with an empty intent. The data is handed over
     * through AppState.
     */
    public class ImageLoadTask extends AsyncTask<Void, Integer, Void> {
        public ImageLoadTask() {
        }

        @Override
        public Void doInBackground(Void... voids) {
            // No disk or memory caching: each selected file is decoded fresh, center-cropped to
            // the slot size.
            RequestOptions requestOptionsImpl = new RequestOptions();
            requestOptionsImpl.diskCacheStrategy(DiskCacheStrategy.NONE);
            requestOptionsImpl.skipMemoryCache(true);
            requestOptionsImpl.centerCrop();
            AppState.thumbnails.clear();
            AppState.fileNames.clear();
            int effectSlot = 0;
            // One pass per template slot. A missing path or a failed decode throws, is caught, and
            // leaves that slot out, so the AppState lists can end up shorter than
            // templatePhotoCount.
            for (int index = 0; index < AppState.templatePhotoCount; index++) {
                effectSlot++;
                if (effectSlot > 6) {
                    effectSlot = 1;
                }
                // Slots in infor.txt are 1-based, so index 0 reads slot 1.
                int position = index + 1;
                try {
                    int parseImageWidth = MediaUtils.getImageWidth(position, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                    int parseImageHeight = MediaUtils.getImageHeight(position, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                    // If either dimension is missing (0), both fall back to 640×640.
                    if (parseImageWidth == 0 || parseImageHeight == 0) {
                        parseImageWidth = 640;
                        parseImageHeight = 640;
                    }
                    // get() blocks this background thread until Glide has decoded the bitmap at
                    // the requested size. The effect for the same slot is then applied.
                    AppState.thumbnails.add(GalleryActivity.this.applyEffect(Glide.with(GalleryActivity.this).asBitmap().load(selectedPaths.get(index)).apply(requestOptionsImpl).submit(parseImageWidth, parseImageHeight).get(), position));
                    // The name is added only after its bitmap succeeds, which keeps thumbnails and
                    // fileNames aligned by index.
                    AppState.fileNames.add(selectedPaths.get(index));
                } catch (Exception e) {
                    e.getMessage();
                }
                // Progress is published for every slot, even a failed one.
                publishProgress(new Integer[]{Integer.valueOf(index)});
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            MediaUtils.dismissLoadingDialog();
            GalleryActivity.this.setResult(RESULT_OK, new Intent());
            GalleryActivity.this.finish();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MediaUtils.showLoadingDialog(GalleryActivity.this, "Loading", false).show();
        }

        @Override
        public void onProgressUpdate(Integer... numArr) {
            super.onProgressUpdate(numArr);
            if (MediaUtils.loadingDialog != null) {
                if (numArr[0].intValue() != -1) {
                    // Shows a 1-based counter against the size of selectedPaths; for example,
                    // index 0 with 5 paths shows "1/5".
                    MediaUtils.loadingDialog.setMessage((numArr[0].intValue() + 1) + "/" + selectedPaths.size());
                    return;
                }
                Toast.makeText(GalleryActivity.this, "Can't pick phot", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs off the UI thread and builds one album entry per bucket id, using that bucket's newest
     * image that still exists as the cover. It reports through sendMessage: 2001 before querying
     * when no album adapter exists yet, 2005 on a null cursor, and 2002 once allPhotos is
     * replaced. Exceptions are swallowed without any message. The constructor argument is ignored.
     */
    public class AllPhotosLoader implements Runnable {

        public AllPhotosLoader(GalleryMessageHandler galleryMessageHandler) {
        }

        @Override
        public void run() {
            try {
                Process.setThreadPriority(10);
                if (GalleryActivity.this.albumAdapter == null) {
                    GalleryActivity.sendMessage(GalleryActivity.this, 2001);
                }
                // Covers all external images with no filter, sorted by date_added ascending, and
                // is read backwards below.
                Cursor query = GalleryActivity.this.getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, GalleryActivity.this.albumColumns, null, null, "date_added");
                if (query == null) {
                    GalleryActivity.sendMessage(GalleryActivity.this, 2005);
                } else {
                    ArrayList arrayList = new ArrayList(query.getCount());
                    HashSet hashSet = new HashSet();
                    try {
                    if (query.moveToLast()) {
                        do {
                            long bucketId = query.getLong(query.getColumnIndex(GalleryActivity.this.albumColumns[0]));
                            String bucketDisplayName = query.getString(query.getColumnIndex(GalleryActivity.this.albumColumns[1]));
                            String path = query.getString(query.getColumnIndex(GalleryActivity.this.albumColumns[2]));
                            // Only the first existing file seen for a bucket is kept. Because rows
                            // run newest first, that file is the newest.
                            if (!hashSet.contains(Long.valueOf(bucketId))) {
                                // The bucket id is recorded only when the file exists. If a
                                // bucket's newest file is missing, an older row can still supply
                                // the cover; for example, with b newer than a, a missing b makes a
                                // the cover.
                                if (new File(path).exists()) {
                                    arrayList.add(new LabelPair(bucketDisplayName, path));
                                    hashSet.add(Long.valueOf(bucketId));
                                }
                            }
                        } while (query.moveToPrevious());
                    }
                    } finally {
                        query.close();
                    }
                    // Unlike the bucket loader, this loader replaces allPhotos on the worker
                    // thread, before 2002 is posted.
                    if (GalleryActivity.this.allPhotos == null) {
                        GalleryActivity.this.allPhotos = new ArrayList();
                    }
                    GalleryActivity.this.allPhotos.clear();
                    GalleryActivity.this.allPhotos.addAll(arrayList);
                    GalleryActivity.sendMessage(GalleryActivity.this, 2002);
                }
            } catch (Exception ignored) {
            }
        }
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
