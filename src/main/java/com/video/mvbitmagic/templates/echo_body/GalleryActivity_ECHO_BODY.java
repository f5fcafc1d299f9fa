/*
 * Lets the user pick one photo from the device's image albums for the echo-body template, then
 * passes it on to the next screen. onStart creates two message handlers and two MediaStore
 * observers, then asks for storage permission. onPermissionGranted posts message 1001 to either
 * the album handler or the bucket handler, depending on useBucketHandler. AlbumLoader and
 * BucketLoader fill albumList and photoItems off the main thread and report back with codes 2001,
 * 2002 and 2005. A cropped pick replaces the static selectedPaths and runs CopyImageTask, which
 * decodes the photo into AppState.thumbnails and finishes with RESULT_OK; request 338 then saves
 * and composites that bitmap before opening ZoomBody_ECHO_Activity.
 */
package com.video.mvbitmagic.templates.echo_body;

import app.media.vision.PipelineRegistry;
import h.m.c.e.image.DetectOptions;
import h.m.c.e.image.FrameDetector;
import app.common.FileChecker;

import app.media.util.MediaUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.target.Target;
import static com.video.mvbitmagic.templates.ListDesignSlideshowActivity.screenHeight;
import static com.video.mvbitmagic.templates.ListDesignSlideshowActivity.screenWidth;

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
import android.util.Log;
import android.view.Display;
import android.view.View;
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

import app.common.FileChecker;
import app.face.adapter.AlbumAdapter;
import app.face.adapter.ImageAdapter;
import app.effect.util.PermissionActivity;
import app.model.LabelPair;
import app.model.RecordItem;
import app.ads2.AppState;
import app.echo.listeners.ClearSelectionClickListener;
import app.echo.listeners.EchoHandler;
import app.echo.listeners.GalleryChangeObserver;
import app.echo.listeners.GalleryItemClickListener;
import app.echo.listeners.GalleryMessageHandler;
import app.echo.listeners.GalleryToggleClickListener;
import app.echo.listeners.MediaStoreObserver;
import app.echo.listeners.ProcessTouchListener;
import app.echo.listeners.SelectImageItemClickListener;
import app.storage.FileUtils;
import app.storage.StoragePaths;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

public class GalleryActivity_ECHO_BODY extends PermissionActivity {
    /**
     * Set by CopyImageTask only when the theme folder has bg_merge_1.jpg; otherwise it keeps
     * whatever value it had before, and it is used as the back layer in the 338 result path.
     */
    public Bitmap backgroundBitmap;
    public FrameLayout rootLayout;
    public FrameLayout listContainer;
    public GridView gridView;
    public LinearLayout thumbnailContainer;
    public FrameLayout gridContainer;
    public ListView albumListView;
    public TextView selectedCountView;
    /**
     * Read from the "limit_number" extra in onCreate, defaulting to 0, and shown in the count
     * label.
     */
    public int selectLimit = 0;
    public AlbumAdapter adapter;
    public ArrayList<LabelPair> albumList;
    /**
     * Both loaders read columns by position 0, 1 and 2, so the order here (bucket id, bucket name,
     * file path) must match what AlbumLoader expects.
     */
    public final String[] albumProjection = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATA};
    /**
     * Positions 0, 1 and 2 give BucketLoader the row id, the display name and the file path.
     */
    public final String[] imageProjection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.MediaColumns.DATA};
    public TextView titleView;
    public Thread albumThread;
    public Handler albumHandler;
    public ContentObserver albumObserver;
    public ProgressBar progressBar;
    /**
     * Chooses the handler that onPermissionGranted posts to. onStart resets it to false, so the
     * first grant always loads albums.
     */
    public boolean useBucketHandler = false;

    // Gives listeners the plain activity back behaviour, skipping the album/grid switch
    public static void superOnBackPressed(GalleryActivity_ECHO_BODY activity) {
        activity.callSuperOnBackPressed();
    }

    /** Loads the chosen album's photos: with useBucketHandler set, the granted permission posts to the photo handler. */
    public void loadPhotos() {
        checkStoragePermission();
    }

    @Override
    public void onPermissionGranted() {
        // Both branches send the same code 1001; only the receiving handler differs. Either
        // handler is null after onStop, so a grant arriving after the activity stops would fail
        // here.
        if (!useBucketHandler) {
            Message message = albumHandler.obtainMessage();
            message.what = 1001;
            message.sendToTarget();
        } else {
            Message message2 = bucketHandler.obtainMessage();
            message2.what = 1001;
            message2.sendToTarget();
        }
    }

    public Bitmap applyFilter(Bitmap bitmap, int i) {
        // Reads the effect type for index i from the selected theme's infor.txt. Only type 1 is
        // filtered; for example, types 0 and 2 both return the input bitmap itself.
        int parseEffectBodyWidth = MediaUtils.getEffectType(i, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
        if (parseEffectBodyWidth == 0) {
            return bitmap;
        }
        if (parseEffectBodyWidth != 1) {
            return bitmap;
        }
        // GPUImage renders the single grayscale filter offscreen and returns a new bitmap, leaving
        // the input unchanged.
        GPUImage pipeline = new GPUImage(this);
        GPUImageFilterGroup chain = new GPUImageFilterGroup(null);
        GPUImageGrayscaleFilter filter = new GPUImageGrayscaleFilter();

        LinkedList<GPUImageGrayscaleFilter> linkedList = new LinkedList<>();
        chain.addFilter(filter);
        pipeline.setFilter(chain);
        return pipeline.getBitmapWithFilterApplied(bitmap);
    }

    public void updateGridColumns() {
        WindowManager systemService = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        systemService.getDefaultDisplay().getMetrics(displayMetrics);
        // Album cells are sized from the real display width: 1080 px gives a size of 270.
        int i = displayMetrics.widthPixels;
        AlbumAdapter albumAdapter = adapter;
        if (albumAdapter != null) {
            albumAdapter.size = i / 4;
        }
        if (this.bucketAdapter != null) {
            double d2 = screenWidth;
            double d3 = screenWidth;
            int i2 = (int) (d2 - (d3 / 3.2d));
            int itemSize = i2 / 3;
        }
        // The photo grid always uses three columns, whatever the orientation.
        if (this.gridView != null) {
            this.gridView.setNumColumns(3);
        }
    }

    /**
     * Does nothing once onStop has nulled albumHandler, so a loader that ends after the activity
     * stops has its result dropped instead of posted.
     */
    public void sendAlbumMessage(int what) {
        Handler handler = albumHandler;
        if (handler != null) {
            Message m = handler.obtainMessage();
            m.what = what;
            m.sendToTarget();
        }
    }

    public class AlbumLoader implements Runnable {
        /**
         * The handler argument is ignored; run posts through the activity's current albumHandler.
         */
        public AlbumLoader(EchoHandler handler) {
        }

        @Override
        public void run() {
            try {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                // Code 2001 is sent only before the first load, while no album adapter exists yet.
                if (GalleryActivity_ECHO_BODY.this.adapter == null) {
                    GalleryActivity_ECHO_BODY.this.sendAlbumMessage(2001);
                }
                // The query is sorted by date_added ascending and then walked from the last row
                // back, so albums come out newest first.
                Cursor query = GalleryActivity_ECHO_BODY.this.getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, GalleryActivity_ECHO_BODY.this.albumProjection, null, null, "date_added");
                if (query == null) {
                    GalleryActivity_ECHO_BODY.this.sendAlbumMessage(2005);
                    return;
                }
                ArrayList albums = new ArrayList(query.getCount());
                HashSet hashSet = new HashSet();
                try {
                if (query.moveToLast()) {
                    do {
                        long j = query.getLong(query.getColumnIndex(GalleryActivity_ECHO_BODY.this.albumProjection[0]));
                        String string = query.getString(query.getColumnIndex(GalleryActivity_ECHO_BODY.this.albumProjection[1]));
                        String string2 = query.getString(query.getColumnIndex(GalleryActivity_ECHO_BODY.this.albumProjection[2]));
                        // Each bucket id is kept once, and the first row that survives is the
                        // newest one, so its path becomes the album's cover. The id is added to
                        // the set only after its file is found, so if the newest file of bucket 7
                        // is missing, the next older existing file of bucket 7 is used instead.
                        if (!hashSet.contains(j)) {
                            File file = new File(string2);
                            if (file.exists()) {
                                albums.add(new LabelPair(string, string2));
                                hashSet.add(j);
                            }
                        }
                    } while (query.moveToPrevious());
                }
                } finally {
                    // The cursor is closed even if reading a row throws.
                    query.close();
                }
                if (GalleryActivity_ECHO_BODY.this.albumList == null) {
                    GalleryActivity_ECHO_BODY.this.albumList = new ArrayList();
                }
                // The list object is refilled in place rather than replaced, so anything holding
                // the same reference sees the new albums.
                GalleryActivity_ECHO_BODY.this.albumList.clear();
                GalleryActivity_ECHO_BODY.this.albumList.addAll(albums);
                GalleryActivity_ECHO_BODY.this.sendAlbumMessage(2002);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from onStop on the main thread. join blocks until run returns, so a slow query delays
     * onStop.
     */
    public final void stopAlbumThread() {
        Thread t = albumThread;
        if (t != null && t.isAlive()) {
            albumThread.interrupt();
            try {
                albumThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Photos of the open album, rebuilt by BucketLoader on every load. onDestroy nulls it.
     */
    public ArrayList<RecordItem> photoItems;

    public class BucketLoader implements Runnable {
        /**
         * The handler argument is ignored; messages go through bucketHandler, checked for null
         * each time because onStop clears it.
         */
        public BucketLoader(EchoHandler handler) {
        }

        @Override
        public void run() {
            // The value 10 is the same priority that AlbumLoader asks for by its named constant.
            android.os.Process.setThreadPriority(10);
            try {
                if (GalleryActivity_ECHO_BODY.this.bucketAdapter == null) {
                    Handler handler = GalleryActivity_ECHO_BODY.this.bucketHandler;
                    if (handler != null) {
                        Message m = handler.obtainMessage();
                        m.what = 2001;
                        m.arg1 = 0;
                        m.sendToTarget();
                    }
                }
                // Collects the time of each enabled item whose file still exists. A new row is
                // then marked selected when its _ID is in this set, which keeps earlier picks
                // across a reload.
                HashSet hashSet = new HashSet();
                ArrayList<RecordItem> items = GalleryActivity_ECHO_BODY.this.photoItems;
                if (items != null) {
                    int len = items.size();
                    for (int i = 0; i < len; i++) {
                        RecordItem item = GalleryActivity_ECHO_BODY.this.photoItems.get(i);
                        if (new File(item.path).exists() && item.enabled) {
                            hashSet.add(item.time);
                        }
                    }
                }
                // Filtering by display name rather than bucket id merges folders that share a name
                // into one list.
                Cursor cursor = GalleryActivity_ECHO_BODY.this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, GalleryActivity_ECHO_BODY.this.imageProjection, "bucket_display_name =?", new String[]{GalleryActivity_ECHO_BODY.this.bucketName}, "date_added");
                if (cursor == null) {
                    Handler handler = GalleryActivity_ECHO_BODY.this.bucketHandler;
                    if (handler != null) {
                        Message m = handler.obtainMessage();
                        m.what = 2005;
                        m.arg1 = 0;
                        m.sendToTarget();
                    }
                    return;
                }
                ArrayList arrayList = new ArrayList(cursor.getCount());
                try {
                if (cursor.moveToLast()) {
                    do {
                        long j = cursor.getLong(cursor.getColumnIndex(GalleryActivity_ECHO_BODY.this.imageProjection[0]));
                        String string = cursor.getString(cursor.getColumnIndex(GalleryActivity_ECHO_BODY.this.imageProjection[1]));
                        String string2 = cursor.getString(cursor.getColumnIndex(GalleryActivity_ECHO_BODY.this.imageProjection[2]));
                        boolean contains = hashSet.contains(j);
                        File file = new File(string2);
                        if (file.exists()) {
                            // Missing files are skipped. All rows are added newest first, with the
                            // selection flag taken from the set.
                            arrayList.add(new RecordItem(j, string, string2, contains));
                        }
                    } while (cursor.moveToPrevious());
                }
                } finally {
                    cursor.close();
                }
                if (GalleryActivity_ECHO_BODY.this.photoItems == null) {
                    GalleryActivity_ECHO_BODY.this.photoItems = new ArrayList();
                }
                GalleryActivity_ECHO_BODY.this.photoItems.clear();
                GalleryActivity_ECHO_BODY.this.photoItems.addAll(arrayList);
                Handler handler = GalleryActivity_ECHO_BODY.this.bucketHandler;
                if (handler != null) {
                    Message m2 = handler.obtainMessage();
                    m2.what = 2002;
                    m2.arg1 = 0;
                    m2.sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Handler handler = GalleryActivity_ECHO_BODY.this.bucketHandler;
                if (handler != null) {
                    Message m = handler.obtainMessage();
                    m.what = 2005;
                    m.arg1 = 0;
                    m.sendToTarget();
                }
            }
        }
    }

    /**
     * Holds the photo cells of the open album. Its presence decides whether BucketLoader sends
     * 2001.
     */
    public ImageAdapter bucketAdapter;
    /**
     * The album name used as the only selection argument of BucketLoader's query.
     */
    public String bucketName;
    public Thread copyThread;
    public Handler bucketHandler;
    public ContentObserver bucketObserver;

    /**
     * Same interrupt-then-join sequence as stopAlbumThread, run from onStop.
     */
    public final void stopCopyThread() {
        Thread t = copyThread;
        if (t != null && t.isAlive()) {
            copyThread.interrupt();
            try {
                copyThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public class CopyImageTask extends AsyncTask<Void, Integer, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MediaUtils.showLoadingDialog(GalleryActivity_ECHO_BODY.this, "Loading", false).show();
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            // Both Glide caches are bypassed, so each pick decodes the file again. Center-crop
            // fills the exact target size.
            BaseRequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            options.skipMemoryCache(true);
            options.centerCrop();
            // Both shared lists are emptied before loading. On failure they stay empty and the
            // failure is reported as progress -1.
            AppState.thumbnails.clear();
            AppState.fileNames.clear();

            try {
                // Index 1 of the theme's infor.txt gives the target size. If either side is 0,
                // both become 640: a width of 720 with a height of 0 yields 640 by 640.
                GalleryActivity_ECHO_BODY.this.targetWidth = MediaUtils.getImageWidth(1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                GalleryActivity_ECHO_BODY.this.targetHeight = MediaUtils.getImageHeight(1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                if (GalleryActivity_ECHO_BODY.this.targetWidth == 0 || GalleryActivity_ECHO_BODY.this.targetHeight == 0) {
                    GalleryActivity_ECHO_BODY.this.targetWidth = 640;
                    GalleryActivity_ECHO_BODY.this.targetHeight = 640;
                }

                GalleryActivity_ECHO_BODY activity = GalleryActivity_ECHO_BODY.this;
                // get blocks until Glide finishes, which is allowed here because doInBackground
                // runs off the main thread. An empty selectedPaths throws at get(0) and ends as
                // progress -1.
                Bitmap bitmap = Glide.with(activity).asBitmap().load((String) GalleryActivity_ECHO_BODY.selectedPaths.get(0)).apply(options).submit(GalleryActivity_ECHO_BODY.this.targetWidth, GalleryActivity_ECHO_BODY.this.targetHeight).get();
                if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/bg_merge_1.jpg")) {
                    GalleryActivity_ECHO_BODY.this.backgroundBitmap = Glide.with(GalleryActivity_ECHO_BODY.this).asBitmap().load(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/bg_merge_1.jpg").apply(options).submit(GalleryActivity_ECHO_BODY.this.targetWidth, GalleryActivity_ECHO_BODY.this.targetHeight).get();
                }
                // The path and the bitmap are added only after both loads succeed, so a failing
                // background load leaves both lists empty.
                AppState.fileNames.add(GalleryActivity_ECHO_BODY.selectedPaths.get(0));
                // The photo at the theme's size is what the editor's bodies show.
                AppState.thumbnails.add(bitmap);
                return null;
            } catch (Exception e) {
                publishProgress(-1);
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... numArr) {
            super.onProgressUpdate(numArr);
            if (MediaUtils.loadingDialog != null) {
                // doInBackground only ever publishes -1, which shows the toast. Any other value n
                // would set the message to n+1 over the number of selected paths, for example
                // "1/1".
                if (numArr[0] != -1) {
                    MediaUtils.loadingDialog.setMessage((numArr[0] + 1) + "/" + GalleryActivity_ECHO_BODY.selectedPaths.size());
                    return;
                }
                Toast.makeText(GalleryActivity_ECHO_BODY.this, "Can't pick phot", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            Log.e("#DEBUG", "   Copy: onPostExecute:   ");
            if (MediaUtils.loadingDialog != null) {
                MediaUtils.loadingDialog.dismiss();
            }
            // A photo that could not be decoded leaves the gallery open for another pick.
            if (AppState.thumbnails.isEmpty()) {
                return;
            }
            // The result Intent carries no extras; the picked photo reaches the caller through the
            // AppState lists.
            GalleryActivity_ECHO_BODY.this.setResult(RESULT_OK, new Intent());
            GalleryActivity_ECHO_BODY.this.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FileChecker.logDebug("   GalleryActivity_ECHO_BODY:  ", requestCode, "   ", resultCode, "#DEBUG");
        // Without data nothing at all happens, for any request or result code.
        if (data != null) {
            if (requestCode != 203) {
                if (requestCode != 338) {
                    // For request 2000, a successful result is passed straight back to this
                    // activity's caller.
                    if (requestCode == 2000 && resultCode == RESULT_OK) {
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    return;
                }
                if (resultCode == RESULT_OK) {
                    FileChecker.logDebug("   GalleryActivity_ECHO_BODY:  -1:  ", requestCode, "   ", resultCode, "#DEBUG");
                    try {
                        // The slide temp folder is wiped and recreated before temp.png is written,
                        // so only the current photo remains there.
                        FileUtils.deleteRecursively(new File(StoragePaths.getOutSlideTempDir()));
                        StoragePaths.createFolders();
                        // An empty thumbnails list throws here, which ends in the toast and finish
                        // below.
                        Bitmap bitmap = AppState.thumbnails.get(0);
                        AppState.thumbnails.clear();
                        FileUtils.saveBitmap(bitmap, StoragePaths.getOutSlideTempDir(), "temp.png");
                        // When scrollPosition is 0 the list stays empty after the clear above.
                        // Otherwise the grayscale-or-plain copy is overlaid with the photo, and
                        // that is overlaid on the background if one was loaded; without a
                        // background, the plain photo is stored.
                        if (AppState.scrollPosition > 0) {
                            Bitmap applyFilter = applyFilter(bitmap, 1);
                            Bitmap combined = FileUtils.overlay(applyFilter, bitmap);
                            combined = backgroundBitmap != null ? FileUtils.overlay(backgroundBitmap, combined) : bitmap;
                            AppState.thumbnails.add(combined);
                        }
                        startActivity(new Intent(this, ZoomBody_ECHO_Activity.class));
                    } catch (Exception e2) {
                        Log.e("#DEBUG", "   GalleryActivity_ECHO_BODY:  -1:  " + requestCode + "   " + resultCode + "  " + e2.getMessage());
                        e2.printStackTrace();
                        Toast.makeText(this, "Can't select photos", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
            // Requests 203 and 338 both reach this point. Only data holding a crop result with
            // RESULT_OK restarts the copy, and the cropped file becomes the single selected path.
            CropImage.ActivityResult result = MediaUtils.getCropResult(data);
            if (resultCode == RESULT_OK && result != null) {
                Log.e("#DEBUG", "   GalleryActivity_ECHO_BODY:  -1:  " + requestCode + "   " + resultCode + "  CopyFile");
                Uri uri = result.getUri();
                selectedPaths.clear();
                selectedPaths.add(uri.getPath());
                new CopyImageTask().execute(new Void[0]);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the grid is showing, the album list is hidden, so back returns to the album list
        // instead of leaving.
        if (this.listContainer == null) {
            super.onBackPressed();
        } else if (this.listContainer.getVisibility() == View.INVISIBLE) {
            this.listContainer.setVisibility(View.VISIBLE);
            this.gridContainer.setVisibility(View.INVISIBLE);
            this.titleView.setText("Select Photo");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int i = configuration.orientation;
        // Recomputes cell sizes from the new display width after a rotation.
        updateGridColumns();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window styling errors are printed and ignored so the screen still builds.
        try {
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            getWindow().getDecorView().setSystemUiVisibility(8192);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
            window.setNavigationBarColor(Color.parseColor("#6f6f6f"));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        setContentView(R.layout.activity_album_select);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        // Stores the display height in the static field, which sizes the list area below.
        gridLayout = defaultDisplay.getHeight();
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        selectLimit = getIntent().getIntExtra("limit_number", 0);

        this.rootLayout = (FrameLayout) findViewById(R.id.layout_album_select);

        int intExtra = intent.getIntExtra("limit", 10);

        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar_album_select);
        setView((FrameLayout) findViewById(R.id.layout_album_select));
        FrameLayout frameLayout = new FrameLayout(getApplicationContext());
        // The header strip is 6% of the screen height and holds the back icon and the title.
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, (int) (screenHeight * 0.06)));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
        layoutParams.gravity = 48;
        frameLayout.setLayoutParams(layoutParams);
        this.rootLayout.addView(frameLayout);
        View imageView = FileUtils.createImageView(getApplicationContext(), (int) (screenWidth * 0.03), 0, (int) (screenHeight * 0.03), (int) (screenHeight * 0.03));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into((ImageView) imageView);
        frameLayout.addView(imageView);
        imageView.setOnClickListener(new GalleryToggleClickListener(this));

        this.titleView = FileUtils.createTextView(this, (int) (screenHeight * 0.07), 0, -2, -2);
        this.titleView.setTextColor(Color.parseColor("#444444"));
        this.titleView.setText("Select photos");
        frameLayout.addView(this.titleView);
        this.listContainer = new FrameLayout(this);
        // With a screen height and display height of 2000, this is 2000 - 140 - 400 = 1460 px tall
        // and starts 140 px down, so it ends just above the 400 px bottom bar.
        FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(screenWidth, screenHeight - (int) (screenHeight * 0.07) - 0 - (int) (gridLayout * 0.2));
        listParams.gravity = 51;
        listParams.topMargin = (int) (screenHeight * 0.07);
        this.listContainer.setLayoutParams(listParams);
        this.rootLayout.addView(this.listContainer);
        this.albumListView = new ListView(getApplicationContext());
        this.albumListView.setOnItemClickListener(new GalleryItemClickListener(this));
        this.albumListView.setVerticalScrollBarEnabled(false);
        this.albumListView.setDividerHeight(0);
        FrameLayout.LayoutParams matchParams = new FrameLayout.LayoutParams(-1, -2);
        matchParams.gravity = 51;
        this.albumListView.setLayoutParams(matchParams);
        this.listContainer.addView(this.albumListView);
        this.gridContainer = new FrameLayout(getApplicationContext());
        // The grid container reuses the list's layout params, so both fill the same rectangle and
        // only their visibility switches.
        this.gridContainer.setLayoutParams(listParams);
        this.rootLayout.addView(this.gridContainer);
        this.gridView = new GridView(this);
        this.gridView.setLayoutParams(matchParams);
        this.gridContainer.addView(this.gridView);
        this.gridContainer.setVisibility(View.INVISIBLE);
        FrameLayout bottomLayout = new FrameLayout(getApplicationContext());
        bottomLayout.setBackgroundColor(Color.parseColor("#f4f2f4"));
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(screenWidth, (int) (screenHeight * 0.2));
        layoutParams2.gravity = 80;
        layoutParams2.bottomMargin = 0;
        bottomLayout.setLayoutParams(layoutParams2);
        this.rootLayout.addView(bottomLayout);
        FrameLayout frameLayout2 = FileUtils.createBottomCenterLayout(getApplicationContext(), 0, (int) (screenHeight * 0.0), screenWidth, (int) (screenHeight * 0.13));
        bottomLayout.addView(frameLayout2);
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        frameLayout2.addView(horizontalScrollView);
        this.thumbnailContainer = FileUtils.createLinearLayout(this, 0, 0, -2, -1);
        horizontalScrollView.addView(this.thumbnailContainer);

        double nextButtonHeight = screenHeight * 0.06;
        // The next button is twice as wide as it is tall: at 120 px high it is 240 px wide.
        ImageView imageView2 = FileUtils.createTopEndImageView(getApplicationContext(), (int) (screenWidth * 0.03), (int) (screenWidth * 0.01), (int) (6.0 * nextButtonHeight / 3.0), (int) nextButtonHeight);
        imageView2.setBackgroundResource(R.drawable.icon_next_select);
        bottomLayout.addView(imageView2);

        ImageView imageView3 = FileUtils.createImageView(getApplicationContext(), (int) (screenWidth * 0.03), (int) (screenHeight * 0.0), (int) (screenHeight * 0.06), (int) (screenHeight * 0.06));
        imageView3.setBackgroundResource(R.drawable.icon_recyle_bin);
        bottomLayout.addView(imageView3);
        imageView3.setOnClickListener(new ClearSelectionClickListener(this));

        this.selectedCountView = FileUtils.createTextView(getApplicationContext(), (int) (screenWidth * 0.19), (int) (screenHeight * 0.02), -2, -2);
        // The label shows the limit from the intent, not a running count.
        FileChecker.setCountText(new StringBuilder(), selectLimit, " Selected", this.selectedCountView);
        this.selectedCountView.setTextColor(Color.parseColor("#cf7318"));

        bottomLayout.addView(this.selectedCountView);
        this.gridView.setOnItemClickListener(new SelectImageItemClickListener(this));
        imageView2.setOnTouchListener(new ProcessTouchListener(this, imageView2));

        setView(this.rootLayout);
        // The static selection list outlives activity instances, so it is emptied here along with
        // the temp image folder; a failed delete is ignored.
        selectedPaths.clear();
        try {
            FileUtils.deleteRecursively(new File(StoragePaths.getImageTempDir()));
        } catch (Exception ignored) {
        }

        this.rootLayout.setBackgroundColor(Color.WHITE);

        // The detector is fetched once per instance and kept in the field.
        if (this.adController == null) {
            adController = PipelineRegistry.getInstance().getDetector(new DetectOptions(0, true, 2, null));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the loaded lists and adapters and detaches item listeners. This runs after
        // onStop has already stopped the threads and handlers.
        albumList = null;
        AlbumAdapter albumAdapter = adapter;
        if (albumAdapter != null) {
            albumAdapter.clear();
        }
        albumListView.setOnItemClickListener(null);
        photoItems = null;
        ImageAdapter imageAdapter = bucketAdapter;
        if (imageAdapter != null) {
            imageAdapter.clear();
        }
        gridView.setOnItemClickListener(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        useBucketHandler = false;
        // The handlers are created before the observers, which receive them, and before
        // checkStoragePermission, whose grant posts to albumHandler.
        albumHandler = new GalleryMessageHandler(this);
        albumObserver = new GalleryChangeObserver(this, albumHandler);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, albumObserver);
        bucketHandler = new EchoHandler(this);
        bucketObserver = new MediaStoreObserver(this, bucketHandler);
        // Both observers watch the same image URI without descendants, so one change notifies
        // both. onStop unregisters them to keep each start and stop paired.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, bucketObserver);
        useBucketHandler = false;
        checkStoragePermission();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Loader threads are stopped before their handlers are cleared and nulled, so pending
        // results are removed and later posts are dropped by the null checks.
        stopAlbumThread();
        stopCopyThread();
        getContentResolver().unregisterContentObserver(albumObserver);
        albumObserver = null;
        getContentResolver().unregisterContentObserver(bucketObserver);
        bucketObserver = null;
        Handler handler = albumHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            albumHandler = null;
        }
        Handler handler2 = bucketHandler;
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
            bucketHandler = null;
        }
    }

    /**
     * Decode size chosen by CopyImageTask, from infor.txt or 640 by 640.
     */
    public int targetWidth;
    public int targetHeight;
    public FrameDetector adController;
    public static int gridLayout;
    /**
     * A static list shared with the listeners. Copying reads only its first entry.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * A private bridge so the static superOnBackPressed can reach the base back handling past this
     * class's override.
     */
    private void callSuperOnBackPressed() {
        super.onBackPressed();
    }
}
