/*
 * Lets the user browse device photos by album, pick images, and turn the picks into bitmaps for a
 * template. onStart builds two handlers, registers a media-store observer for each and asks for
 * storage access; onPermissionGranted then sends 1001 to the album handler or the grid handler,
 * depending on showingFaces. On worker threads, FaceRefreshTask fills albums and FaceLoadTask
 * fills records with the images of bucketName, and both report through messages 2001, 2002 and
 * 2005. ProcessSelectionTask decodes the static imagePaths into the static bitmaps and
 * bitmapPaths, then ends the screen with RESULT_OK. onStop waits for the loader threads to stop
 * before it unregisters the observers and drops the handlers.
 */
package com.video.mvbitmagic.addface;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;

import app.media.util.MediaUtils;
import app.effect.util.PermissionActivity;
import app.face.adapter.AlbumAdapter;
import app.face.adapter.ImageAdapter;
import app.face.editor.ClearSelectionListener;
import app.face.editor.CreateVideoTouchListener;
import app.face.editor.ExternalMediaObserver;
import app.face.editor.FaceItemClickListener;
import app.face.editor.GalleryHandler;
import app.face.editor.ImageGridHandler;
import app.face.editor.MediaStoreObserver;
import app.face.editor.PanelClickListener;
import app.face.editor.SelectImageListener;
import app.model.LabelPair;
import app.model.RecordItem;
import app.storage.FileUtils;
import app.storage.StoragePaths;
import app.ads2.AppState;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;

/**
 * Two layers of the same size overlap below the title bar: listLayer holds the album ListView and
 * gridLayer holds the image GridView, with only one of them visible at a time. The bottom panel
 * holds the selection count, a clear button and the next button.
 */
public class GalleryActivityFace extends PermissionActivity {

    /**
     * Static so the results outlive this screen. ProcessSelectionTask refills it on each run,
     * index-aligned with bitmapPaths.
     */
    public static ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Height of the default display, set in onCreate and used there, together with
     * ListDesignSlideshowActivity.screenHeight, to size the list and grid layers.
     */
    public static int screenHeight;
    public String bucketName;
    public FrameLayout rootLayout, listLayer, gridLayer;
    public ListView albumList;
    public ArrayList<LabelPair> albums;
    public ArrayList<RecordItem> records;
    public Thread albumLoadThread;
    public Thread faceLoadThread;
    public Handler galleryHandler;
    public Handler imageGridHandler;

    /**
     * Decides which handler onPermissionGranted notifies. onStart resets it to false, so a restart
     * reloads the album list.
     */
    public boolean showingFaces = false;
    public static ArrayList<String> bitmapPaths = new ArrayList<>();
    /**
     * Selected image paths, read by index in ProcessSelectionTask. onCreate clears it because,
     * being static, it would otherwise still hold picks from an earlier visit.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public TextView selectedCountText;

    public ImageAdapter imageAdapter;
    public AlbumAdapter albumAdapter;
    public ContentObserver mediaStoreObserver, externalMediaObserver;
    public ProgressBar progressBar;
    public GridView gridView;
    public LinearLayout tabLayout;
    /**
     * Read from the "limit_number" extra, default 0, and shown only as the starting "N Selected"
     * label.
     */
    public int limitNumber = 0;
    public TextView titleText;
    /**
     * Order matters: FaceRefreshTask reads bucket id, bucket name and file path by index 0, 1 and
     * 2 of this array.
     */
    public final String[] albumColumns = {MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA};
    /**
     * FaceLoadTask relies on the same index order: image id at 0, display name at 1, file path at
     * 2.
     */
    public final String[] imageColumns = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA};
    /**
     * FaceRefreshTask reports to galleryHandler through this method. Once onStop has set the
     * handler to null, the message is dropped instead of throwing.
     */
    public static void sendMessage(GalleryActivityFace galleryActivityFace, int what) {
        Handler handler = galleryActivityFace.galleryHandler;
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = what;
            message.sendToTarget();
        }

    }

    /** Loads the images of bucketName into the grid: 1001 goes to imageGridHandler once storage access is granted. */
    public void loadFaces() {
        checkStoragePermission();
    }

    // Lets outside listeners leave the screen without the album/grid toggle of onBackPressed().
    public static void callSuperBackPressed(GalleryActivityFace galleryActivityFace) {
        galleryActivityFace.superOnBackPressed();
    }

    @Override
    public void onPermissionGranted() {
        // Sends 1001 to the handler of whichever view is active: galleryHandler for the album
        // list, imageGridHandler for the image grid.
        if (!this.showingFaces) {
            Message message = this.galleryHandler.obtainMessage();
            message.what = 1001;
            message.sendToTarget();
            return;
        }
        Message message2 = this.imageGridHandler.obtainMessage();
        message2.what = 1001;
        message2.sendToTarget();
    }

    /**
     * Fits item sizes to the current display and fixes the grid at three columns, and is called
     * again on every configuration change. Album items get a quarter of the display width, so a
     * width of 1080 pixels gives 270. Either adapter may still be null, which is why each one is
     * checked.
     */
    public final void updateGridColumns() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        AlbumAdapter albumAdapter2 = this.albumAdapter;
        if (albumAdapter2 != null) {
            albumAdapter2.size = displayMetrics.widthPixels / 4;
        }
        ImageAdapter imageAdapter2 = this.imageAdapter;
        if (imageAdapter2 != null) {
            int width = ListDesignSlideshowActivity.screenWidth;
            int itemSize = (int) (width - width / 3.2) / 3;
            Objects.requireNonNull(imageAdapter2);
        }
        GridView gridView2 = this.gridView;
        if (gridView2 != null) {
            gridView2.setNumColumns(3);
        }
    }

    /**
     * Interrupts the album thread and blocks the caller until it exits, so once this returns the
     * thread can no longer touch shared state or post messages. If the wait itself is interrupted,
     * the trace is printed and the method returns without waiting further.
     */
    public final void stopAlbumThread() {
        Thread thread = this.albumLoadThread;
        if (thread != null && thread.isAlive()) {
            this.albumLoadThread.interrupt();
            try {
                this.albumLoadThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same stop-and-wait for faceLoadThread. onStop calls both methods before it nulls the
     * handlers.
     */
    public final void stopFaceThread() {
        Thread thread = this.faceLoadThread;
        if (thread != null && thread.isAlive()) {
            this.faceLoadThread.interrupt();
            try {
                this.faceLoadThread.join();
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result without data is ignored, whatever the request code.
        if (intent == null) {
            return;
        }
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && intent.getIntExtra("index_name", 0) != -2) {
                imagePaths.size();
            }
        } else if (requestCode == 2000 && resultCode == RESULT_OK) {
            // A successful request 2000 passes its data straight on as this screen's result and
            // closes it, so the data reaches the caller unchanged.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // While the grid is showing, listLayer is invisible. Back then swaps the layers and
        // restores the title instead of leaving. The screen is left only when the list is visible,
        // or when the layers have not been built yet.
        FrameLayout frameLayout2 = this.listLayer;
        if (frameLayout2 == null) {
            super.onBackPressed();
        } else if (frameLayout2.getVisibility() == View.INVISIBLE) {
            this.listLayer.setVisibility(View.VISIBLE);
            this.gridLayer.setVisibility(View.INVISIBLE);
            this.titleText.setText("Select Photo");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int orientation = configuration.orientation;
        // Recomputes the grid and album item sizes for the new display metrics.
        updateGridColumns();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // White status bar with dark icons. Any exception here is printed and the layout still
        // loads.
        try {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            w.setStatusBarColor(Color.parseColor("#ffffff"));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        setContentView((int) R.layout.activity_album_select);
        // Locks the screen to portrait (1) on every API level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(1);
        }
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        defaultDisplay.getWidth();
        screenHeight = defaultDisplay.getHeight();
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }

        limitNumber = getIntent().getIntExtra("limit_number",0);
        this.rootLayout = (FrameLayout) findViewById(R.id.layout_album_select);
        intent.getIntExtra("limit", 10);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar_album_select);
        setView((FrameLayout) findViewById(R.id.layout_album_select));
       // Title bar, 6% of the screen height tall; gravity 48 pins it to the top.
       FrameLayout frameTitle = new FrameLayout(getApplicationContext());
        int titleWidth = ListDesignSlideshowActivity.screenWidth;
        int titleHeight = (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.06d);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(titleWidth, titleHeight);
        layoutParams.gravity = 48;
        frameTitle.setLayoutParams(layoutParams);
        rootLayout.addView(frameTitle);
        Context applicationContext = getApplicationContext();
        int backLeft = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.03d);
        int backSize = (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.03d);
        // Square back arrow, 3% of the screen height per side and indented 3% of the screen width;
        // PanelClickListener handles its click.
        ImageView backButton = FileUtils.createImageView(applicationContext, backLeft, 0, backSize, backSize);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into(backButton);
        frameTitle.addView(backButton);
        backButton.setOnClickListener(new PanelClickListener(this));
        this.titleText = FileUtils.createTextView(this, (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.07d), 0, -2, -2);
        this.titleText.setTextColor(Color.parseColor("#444444"));
        this.titleText.setText("Select photos");
        frameTitle.addView(this.titleText);
        this.listLayer = new FrameLayout(this);
        int listWidth = ListDesignSlideshowActivity.screenWidth;
        // The list area fills what the 7% title band and the 20% bottom panel leave. With both
        // screen heights at 2000 pixels: 2000 - 140 - 400 = 1460 pixels, placed 140 pixels from
        // the top by the margin below.
        int listHeight = ((ListDesignSlideshowActivity.screenHeight - ((int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.07d))) - 0) - ((int) (((double) GalleryActivityFace.screenHeight) * 0.2d));
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(listWidth, listHeight);
        // Gravity 51 is top and left.
        layoutParams2.gravity = 51;
        layoutParams2.topMargin = (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.07d);
        this.listLayer.setLayoutParams(layoutParams2);
        this.rootLayout.addView(this.listLayer);
        this.albumList = new ListView(getApplicationContext());
        this.albumList.setOnItemClickListener(new FaceItemClickListener(this));
        this.albumList.setVerticalScrollBarEnabled(false);
        this.albumList.setDividerHeight(0);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(-1, -2);
        layoutParams3.gravity = 51;
        this.albumList.setLayoutParams(layoutParams3);
        this.listLayer.addView(this.albumList);
        this.gridLayer = new FrameLayout(getApplicationContext());
        // Reuses the list layer's parameters, so the grid occupies exactly the same box and the
        // two layers lie on top of each other.
        this.gridLayer.setLayoutParams(layoutParams2);
        this.rootLayout.addView(this.gridLayer);
        this.gridView = new GridView(this);
        this.gridView.setLayoutParams(layoutParams3);
        this.gridLayer.addView(this.gridView);
        // The album list is shown first; the grid stays hidden until the layers are swapped.
        this.gridLayer.setVisibility(View.INVISIBLE);
        FrameLayout frameLayout = new FrameLayout(getApplicationContext());
        frameLayout.setBackgroundColor(Color.parseColor("#f4f2f4"));
        // Bottom panel, 20% of the screen height tall; gravity 80 pins it to the bottom.
        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.screenWidth, (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.2d));
        layoutParams4.gravity = 80;
        layoutParams4.bottomMargin = 0;
        frameLayout.setLayoutParams(layoutParams4);
        this.rootLayout.addView(frameLayout);
        // Tab strip area, 13% of the screen height tall, scrolled horizontally through tabLayout.
        FrameLayout frameLayout2 = FileUtils.createBottomCenterLayout(getApplicationContext(), 0, (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.0d), ListDesignSlideshowActivity.screenWidth, (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.13d));
        frameLayout.addView(frameLayout2);
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        frameLayout2.addView(horizontalScrollView);
        this.tabLayout = FileUtils.createLinearLayout(this, 0, 0, -2, -1);
        horizontalScrollView.addView(this.tabLayout);
        Context applicationContext2 = getApplicationContext();
        double width = (double) ListDesignSlideshowActivity.screenWidth;
        double iconHeight = ((double) ListDesignSlideshowActivity.screenHeight) * 0.06d;
        // The next button is twice as wide as it is tall: a 6% height of a 2000-pixel screen gives
        // 120 pixels high and 240 wide.
        ImageView createNextIcon = FileUtils.createTopEndImageView(applicationContext2, (int) (width * 0.03d), (int) (width * 0.01d), (int) (6.0d * iconHeight / 3.0d),
                (int) iconHeight);
        createNextIcon.setBackgroundResource(R.drawable.icon_next_select);
        frameLayout.addView(createNextIcon);
        ImageView imageView = FileUtils.createImageView(getApplicationContext(), (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.03d), (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.0d), (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.06d),
                (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.06d));
        imageView.setBackgroundResource(R.drawable.icon_recyle_bin);
        frameLayout.addView(imageView);
        // The recycle-bin button clears the selection through ClearSelectionListener.
        imageView.setOnClickListener(new ClearSelectionListener(this));
        // The count label sits 19% of the screen width from the left, to the right of the clear
        // button.
        this.selectedCountText = FileUtils.createTextView(getApplicationContext(), (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.19d), (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.02d), -2, -2);
        StringBuilder sb = new StringBuilder();
        sb.append(limitNumber);
        sb.append(" Selected");
        this.selectedCountText.setText(sb.toString());
        this.selectedCountText.setTextColor(Color.parseColor("#cf7318"));
        frameLayout.addView(this.selectedCountText);
        // Grid taps go to SelectImageListener, and touches on the next button go to
        // CreateVideoTouchListener.
        this.gridView.setOnItemClickListener(new SelectImageListener(this));
        createNextIcon.setOnTouchListener(new CreateVideoTouchListener(this,createNextIcon));
        setView(this.rootLayout);
        imagePaths.clear();
        try {
            // Empties the temporary image folder on every creation; any failure is ignored.
            File mMagicFolderGallery = new File(StoragePaths.getImageTempDir());
            FileUtils.deleteRecursively(mMagicFolderGallery);
        } catch (Exception unused) {
        }
        rootLayout.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the loaded lists and adapter contents, and detaches the item listeners, which were
        // built around this activity.
        this.albums = null;
        AlbumAdapter albumAdapter2 = this.albumAdapter;
        if (albumAdapter2 != null) {
            albumAdapter2.clear();
        }
        this.albumList.setOnItemClickListener(null);
        this.records = null;
        ImageAdapter imageAdapter2 = this.imageAdapter;
        if (imageAdapter2 != null) {
            imageAdapter2.clear();
        }
        this.gridView.setOnItemClickListener(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.showingFaces = false;
        // Both handlers are rebuilt on every start because onStop nulls them. Each observer gets
        // its own handler, and both watch the same external images URI.
        this.galleryHandler = new GalleryHandler(this);
        mediaStoreObserver = new MediaStoreObserver(this, this.galleryHandler);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mediaStoreObserver);
        this.imageGridHandler = new ImageGridHandler(this);
        externalMediaObserver = new ExternalMediaObserver(this, this.imageGridHandler);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, externalMediaObserver);

        this.showingFaces = false;
        // With showingFaces false, a grant sends 1001 to galleryHandler, so the album list loads
        // first.
        checkStoragePermission();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Order matters: the threads stop first so that none can post to a handler after it is
        // cleared. removeCallbacksAndMessages(null) then drops everything already queued, and the
        // null fields make sendMessage and FaceLoadTask skip any later send.
        stopAlbumThread();
        stopFaceThread();
        getContentResolver().unregisterContentObserver(this.mediaStoreObserver);
        this.mediaStoreObserver = null;
        getContentResolver().unregisterContentObserver(this.externalMediaObserver);
        this.externalMediaObserver = null;
        Handler handler = this.galleryHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.galleryHandler = null;
        }
        Handler handler2 = this.imageGridHandler;
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
            this.imageGridHandler = null;
        }
    }
    /**
     * Builds the album list on a background thread: one LabelPair per bucket id, holding the
     * bucket name and the path of its newest image whose file exists. It reports through
     * sendMessage: 2005 when the query returns no cursor, and 2002 once albums is refilled. An
     * exception is printed and no final message is sent.
     */
    public class FaceRefreshTask implements Runnable {
        public FaceRefreshTask(ImageGridHandler imageCropHelper) {
        }

        @Override
        public void run() {
            try {
                // Priority 10 is the standard Android background thread priority.
                android.os.Process.setThreadPriority(10);
                if (GalleryActivityFace.this.albumAdapter == null) {
                    // 2001 is sent only while no album adapter exists, and the scan continues
                    // either way.
                    sendMessage(GalleryActivityFace.this,2001);
                }
                Cursor query = GalleryActivityFace.this.getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, GalleryActivityFace.this.albumColumns, null, null, "date_added");
                if (query == null) {
                    sendMessage(GalleryActivityFace.this,2005);
                    return;
                }
                ArrayList arrayList = new ArrayList(query.getCount());
                HashSet hashSet = new HashSet();
                // Rows arrive sorted by date_added ascending, so walking from the last row visits
                // the newest first. The first existing file seen for a bucket id claims that
                // bucket: if a bucket's rows have dates 1, 2 and 3 and the file dated 3 is gone,
                // the file dated 2 represents the album. A bucket whose files are all gone gets no
                // entry.
                if (query.moveToLast()) {
                    do {
                        long j = query.getLong(query.getColumnIndex(GalleryActivityFace.this.albumColumns[0]));
                        String string = query.getString(query.getColumnIndex(GalleryActivityFace.this.albumColumns[1]));
                        String string2 = query.getString(query.getColumnIndex(GalleryActivityFace.this.albumColumns[2]));
                        if (!hashSet.contains(j)) {
                            File file = new File(string2);
                            if (file.exists()) {
                                arrayList.add(new LabelPair(string, string2));
                                hashSet.add(j);
                            }
                        }
                    } while (query.moveToPrevious());
                }
                query.close();
                // Creates the list only on the first run; later runs refill the same list object.
                if (GalleryActivityFace.this.albums == null) {
                    GalleryActivityFace.this.albums = new ArrayList();
                }
                GalleryActivityFace.this.albums.clear();
                GalleryActivityFace.this.albums.addAll(arrayList);
                sendMessage(GalleryActivityFace.this,2002);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads the images of one album into records on a background thread and reports to
     * imageGridHandler: 2001 when there is no image adapter yet, 2005 when the query returns no
     * cursor, and 2002 after records is replaced. Every message is skipped once onStop has set
     * imageGridHandler to null.
     */
    public class FaceLoadTask implements Runnable {
        public FaceLoadTask(ImageGridHandler imageCropHelper) {
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(10);
            try {
                // 2001 carries arg1 0 and is sent only while no image adapter exists; loading
                // continues either way.
                if (GalleryActivityFace.this.imageAdapter == null && GalleryActivityFace.this.imageGridHandler != null) {
                    Message obtainMessage = GalleryActivityFace.this.imageGridHandler.obtainMessage();
                    obtainMessage.what = 2001;
                    obtainMessage.arg1 = 0;
                    obtainMessage.sendToTarget();
                }
                // Collects recordItem.time from every previous record whose file still exists and
                // whose enabled flag is set. Each new row's _ID is looked up in this set to choose
                // the flag passed to its RecordItem, so the flag carries over between reloads
                // wherever the two values match.
                HashSet hashSet = new HashSet();
                if (GalleryActivityFace.this.records != null) {
                    int size = GalleryActivityFace.this.records.size();
                    for (int i = 0; i < size; i++) {
                        RecordItem recordItem = (RecordItem) GalleryActivityFace.this.records.get(i);
                        if (new File(recordItem.path).exists() && recordItem.enabled) {
                            hashSet.add(recordItem.time);
                        }
                    }
                }
                // Limits rows to images whose bucket display name equals bucketName, sorted by
                // date_added ascending; the loop below walks them in reverse.
                Cursor query = GalleryActivityFace.this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, GalleryActivityFace.this.imageColumns, "bucket_display_name =?", new String[]{GalleryActivityFace.this.bucketName}, "date_added");
                if (query == null) {
                    if (GalleryActivityFace.this.imageGridHandler != null) {
                        Message obtainMessage3 = GalleryActivityFace.this.imageGridHandler.obtainMessage();
                        obtainMessage3.what = 2005;
                        obtainMessage3.arg1 = 0;
                        obtainMessage3.sendToTarget();
                    }
                } else {
                    ArrayList arrayList = new ArrayList(query.getCount());
                    // Newest first, as in the album scan. A row whose file no longer exists is
                    // dropped.
                    if (query.moveToLast()) {
                        do {
                            long j = query.getLong(query.getColumnIndex(GalleryActivityFace.this.imageColumns[0]));
                            String string = query.getString(query.getColumnIndex(GalleryActivityFace.this.imageColumns[1]));
                            String string2 = query.getString(query.getColumnIndex(GalleryActivityFace.this.imageColumns[2]));
                            boolean contains = hashSet.contains(j);
                            if (new File(string2).exists()) {
                                arrayList.add(new RecordItem(j, string, string2, contains));
                            }
                            // Và Bỏ ảnh ko tồn tại
                        } while (query.moveToPrevious());
                    }
                    query.close();
                    if (GalleryActivityFace.this.records == null) {
                        GalleryActivityFace.this.records = new ArrayList();
                    }
                    // Replaces the contents in place, so records stays the same list object
                    // between loads.
                    GalleryActivityFace.this.records.clear();
                    GalleryActivityFace.this.records.addAll(arrayList);
                    if (GalleryActivityFace.this.imageGridHandler != null) {
                        Message obtainMessage4 = GalleryActivityFace.this.imageGridHandler.obtainMessage();
                        obtainMessage4.what = 2002;
                        obtainMessage4.arg1 = 0;
                        obtainMessage4.sendToTarget();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the first AppState.templatePhotoCount entries of imagePaths into bitmaps, then returns
     * RESULT_OK to the caller. A failed image is skipped, so bitmaps and bitmapPaths can end up
     * shorter than the selection. They stay index-aligned because both are appended only after
     * get() succeeds.
     */
    public class ProcessSelectionTask extends AsyncTask {
        @Override
        public void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            MediaUtils.dismissLoadingDialog();
            GalleryActivityFace.this.setResult(RESULT_OK, new Intent());
            // The caller receives an empty intent; the decoded images are handed over through the
            // static bitmaps and bitmapPaths.
            GalleryActivityFace.this.finish();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shows the loading dialog that onProgressUpdate updates and onPostExecute dismisses.
            MediaUtils.showLoadingDialog(GalleryActivityFace.this, "Loading", false).show();
            GalleryActivityFace.bitmaps.clear();
            GalleryActivityFace.bitmapPaths.clear();
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            BaseRequestOptions<?> options = new RequestOptions();
            // With no disk cache and no memory cache, each bitmap is decoded fresh from its file.
            // lock() makes the options immutable before they are shared by every request in the
            // loop.
            options.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).lock();
            GalleryActivityFace.bitmaps.clear();
            GalleryActivityFace.bitmapPaths.clear();
            int i = 0;
            // Loops over the template's slot count, not the number of picks. A slot with no
            // matching imagePaths entry throws IndexOutOfBoundsException inside the try, so it
            // adds nothing but still reports progress.
            for (int i2 = 0; i2 < AppState.templatePhotoCount; i2++) {
                i++;
                if (i > 6) {
                    i = 1;
                }
                // MediaUtils is given the 1-based slot number, so i2 = 0 asks for entry 1 of the
                // selected theme's infor.txt.
                int i3 = i2 + 1;
                try {
                    int parseImageWidth = MediaUtils.getImageWidth(i3, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                    int parseImageHeight = MediaUtils.getImageHeight(i3, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
                    // If either dimension reads as 0, the decode target falls back to 640 by 640.
                    if (parseImageWidth == 0 || parseImageHeight == 0) {
                        parseImageHeight = 640;
                        parseImageWidth = 640;
                    }
                    // submit with a width and height requests a bitmap at that target size; get()
                    // blocks this background thread until the decode finishes or throws.
                    FutureTarget<Bitmap> target = Glide.with(GalleryActivityFace.this).asBitmap().load((String) GalleryActivityFace.imagePaths.get(i2)).apply(options).submit(parseImageWidth, parseImageHeight);
                    GalleryActivityFace.bitmaps.add(target.get());

                    GalleryActivityFace.bitmapPaths.add(GalleryActivityFace.imagePaths.get(i2));
                } catch (Exception e) {
                    e.getMessage();
                }

                // Progress is reported after every slot, whether or not its decode succeeded.
                publishProgress(new Integer[]{Integer.valueOf(i2)});
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Object[] objArr) {
            Integer[] numArr = (Integer[]) objArr;
            super.onProgressUpdate(numArr);
            // If the dialog is already gone, the update is skipped.
            if (MediaUtils.loadingDialog == null) {
                return;
            }
            if (numArr[0].intValue() != -1) {
                // Shows the slot number over the number of picks: with i2 = 2 and five paths, the
                // message reads "3/5".
                MediaUtils.loadingDialog.setMessage(String.valueOf(numArr[0].intValue() + 1) + "/" + GalleryActivityFace.imagePaths.size());
                return;
            }
            Toast.makeText(GalleryActivityFace.this, "Can't pick phot", Toast.LENGTH_SHORT).show();
        }
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }

}
