/*
 * Lets the user pick photos from an album list and a three-column grid of one album's photos. Both
 * share the area under a top bar, and a bottom tray holds a thumbnail strip, a selection count, a
 * clear button and a next button. onStart creates two handlers and registers one content observer
 * per handler on the external images URI. onStop stops the query threads, unregisters both
 * observers and drops both handlers. The query runnables refill allImages or bucketImages and post
 * the codes 2001, 2002 or 2005 to a handler. Chosen paths live in the static selectedPaths, which
 * SaveSelectedTask copies into AppState before returning RESULT_OK.
 */
package com.video.mvbitmagic.PHOTO.photospiral;

import android.view.View;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.PHOTO.templates.ListDesignSlideshowActivity;

import app.photo.listeners.ClearSelectionClickListener;
import app.photo.listeners.CutGalleryTouchListener;
import app.photo.listeners.GalleryContentObserver;
import app.photo.listeners.GalleryHandler;
import app.photo.listeners.GalleryItemClickListener;
import app.photo.listeners.GalleryMediaObserver;
import app.photo.listeners.GalleryUiHandler;
import app.photo.listeners.SelectPhotoItemListener;
import app.photo.listeners.ToggleViewClickListener;
import app.effect.util.PermissionActivity;
import app.media.util.MediaUtils;
import app.storage.FileUtils;
import app.media.util2.WorkDirs;
import app.model.LabelPair;
import app.model.RecordItem;
import app.slideshow.AppState;
import app.common.FileChecker;
import h.u.a.e.gallery.AlbumAdapter;
import h.u.a.e.gallery.ImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;

public class GalleryActivityCutBody extends PermissionActivity {
    /**
     * Set from this activity's own display in onCreate, unlike the ListDesignSlideshowActivity
     * sizes used for most of the layout. Only the height of the list area reads it.
     */
    public static int screenHeight;
    /**
     * Static, so it is shared by every instance and by other classes. It is emptied on each
     * onCreate.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    public AlbumAdapter albumAdapter;
    public ArrayList<LabelPair> allImages;
    public Thread bucketThread;
    public ContentObserver externalObserver;
    public Thread imageThread;
    public ProgressBar progressBar;
    public Handler uiHandler;
    public Handler bucketHandler;
    public ContentObserver bucketObserver;
    public ArrayList<RecordItem> bucketImages;
    public String bucketName;
    public FrameLayout rootContainer;
    public FrameLayout listContainer;
    public FrameLayout gridContainer;
    public TextView titleView;
    public ListView albumList;
    public GridView gridView;
    public ImageAdapter photoAdapter;
    public TextView selectedCountView;
    public LinearLayout thumbnailStrip;
    /**
     * Decides which handler onPermissionGranted notifies. onStart sets it to false.
     */
    public boolean isBucketMode = false;
    /**
     * Read from the limit_number extra, with a default of 0, and shown in the count label.
     */
    public int limitNumber = 0;
    /**
     * The query loops read these columns by position: 0 is the id, 1 the name and 2 the file path,
     * so the order must not change.
     */
    public final String[] albumProjection = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
    public final String[] imageProjection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA};


    /**
     * Does nothing when uiHandler is null, which is the case after onStop, so a query that
     * finishes late posts nothing through here.
     */
    public static void sendMessage(GalleryActivityCutBody gallery, int what) {
        if (gallery.uiHandler != null) {
            Message message = gallery.uiHandler.obtainMessage();
            message.what = what;
            message.sendToTarget();
        }
    }

    /**
     * Runs the framework back behaviour directly, skipping the list/grid toggle in onBackPressed.
     */
    public static void performDefaultBack(GalleryActivityCutBody gallery) {
        gallery.defaultBackPressed();
    }

    @Override
    public void onPermissionGranted() {
        // The same code, 1001, is sent either way. Only the receiver differs: uiHandler outside
        // bucket mode, and bucketHandler in bucket mode.
        if (!isBucketMode) {
            Message msg = Message.obtain();
            msg.what = 1001;

            this.uiHandler.sendMessage(msg);

        } else {

            Message msg = Message.obtain();
            msg.what = 1001;

            this.bucketHandler.sendMessage(msg);
        }
    }

    /**
     * Reads fresh display metrics and gives album thumbnails a quarter of the physical width, so
     * 1080 px gives 270. The grid is set to three columns. Each adapter or view is changed only if
     * it already exists.
     */
    public final void updateGridColumns() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getApplicationContext().getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        int i = ListDesignSlideshowActivity.screenWidth;
        double d = (double) i;
        int i2 = ((int) (d - (d / 3.2d))) / 3;
        AlbumAdapter albumAdapter2 = this.albumAdapter;
        if (albumAdapter2 != null) {
            albumAdapter2.imageSize = displayMetrics.widthPixels / 4;
        }
        ImageAdapter imageAdapter = this.photoAdapter;
        if (imageAdapter != null) {
            Objects.requireNonNull(imageAdapter);
        }
        GridView gridView2 = this.gridView;
        if (gridView2 != null) {
            gridView2.setNumColumns(3);
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // A null result intent is ignored for every request code.
        if (intent != null) {
            if (i != 1) {
                if (i != 2000) {
                    return;
                }
                // Only request 2000 returning RESULT_OK has an effect: its intent is passed back
                // unchanged as this activity's result, and the picker closes.
                if (i2 == -1) {
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else if (i2 == -1) {
                int intExtra = intent.getIntExtra("index_name", 0);
                if (intExtra != -2) {
                    selectedPaths.size();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first returns from the photo grid to the album list and resets the title. A second
        // press, or a press before the layout exists, leaves the activity.
        FrameLayout frameLayout = this.listContainer;
        if (frameLayout == null) {
            super.onBackPressed();
        } else if (frameLayout.getVisibility() == 4) {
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
        // Recomputes the thumbnail size and column count on any configuration change.
        updateGridColumns();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            Window window = getWindow();
            try {
                window.addFlags(Integer.MIN_VALUE);
                getWindow().getDecorView().setSystemUiVisibility(8192);
                window.setStatusBarColor(Color.parseColor("#ffffff"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        setContentView(R.layout.activity_album_select);
        // Portrait orientation is requested on every API level except 26.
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
        this.limitNumber = getIntent().getIntExtra("limit_number", 0);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.layout_album_select);
        this.rootContainer = frameLayout;
        intent.getIntExtra("limit", 10);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar_album_select);
        setView((FrameLayout) findViewById(R.id.layout_album_select));
        FrameLayout frameLayout2 = new FrameLayout(getApplicationContext());
        // The top bar spans the full width, is 6% of the shared screen height tall, and is pinned
        // to the top.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.screenWidth, (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.06d));
        layoutParams.gravity = 48;
        frameLayout2.setLayoutParams(layoutParams);
        this.rootContainer.addView(frameLayout2);
        Context applicationContext = getApplicationContext();
        int i = ListDesignSlideshowActivity.screenWidth;
        int i2 = (int) (((double) i) * 0.03d);
        int i3 = ListDesignSlideshowActivity.screenHeight;
        ImageView createIconView = FileUtils.createImageView(applicationContext, i2, 0, (int) (((double) i3) * 0.03d), (int) (((double) i3) * 0.03d));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into(createIconView);
        frameLayout2.addView(createIconView);
        createIconView.setOnClickListener(new ToggleViewClickListener(this));
        TextView createLabelView = FileUtils.createTextView(this, (int) (((double) i3) * 0.07d), 0, -2, -2);
        // The title label is kept in titleView so that onBackPressed can reset its text.
        this.titleView = createLabelView;
        createLabelView.setTextColor(Color.parseColor("#444444"));
        this.titleView.setText("Select photos");
        frameLayout2.addView(this.titleView);
        FrameLayout frameLayout3 = new FrameLayout(this);
        this.listContainer = frameLayout3;
        // The list area's height is the screen height minus a 7% top margin and a 20% bottom tray.
        // With 2000 px for both heights that gives 2000 - 140 - 400 = 1460, placed 140 px below
        // the top.
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.screenWidth, (ListDesignSlideshowActivity.screenHeight - ((int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.07d))) - 0 - ((int) (((double) screenHeight) * 0.2d)));
        layoutParams2.gravity = 51;
        layoutParams2.topMargin = (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.07d);
        frameLayout3.setLayoutParams(layoutParams2);
        this.rootContainer.addView(this.listContainer);
        this.albumList = new ListView(getApplicationContext());
        this.albumList.setOnItemClickListener(new SelectPhotoItemListener(this));
        this.albumList.setVerticalScrollBarEnabled(false);
        this.albumList.setDividerHeight(0);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(-1, -2);
        layoutParams3.gravity = 51;
        this.albumList.setLayoutParams(layoutParams3);
        this.listContainer.addView(this.albumList);
        this.gridContainer = new FrameLayout(getApplicationContext());
        // The grid container reuses the list's layout params, so the album list and the grid fill
        // the same rectangle and are switched by visibility. The grid starts hidden.
        this.gridContainer.setLayoutParams(layoutParams2);
        this.rootContainer.addView(this.gridContainer);
        this.gridView = new GridView(this);
        this.gridView.setLayoutParams(layoutParams3);
        this.gridContainer.addView(this.gridView);
        this.gridContainer.setVisibility(View.INVISIBLE);
        FrameLayout frameLayout4 = new FrameLayout(getApplicationContext());
        frameLayout4.setBackgroundColor(Color.parseColor("#f4f2f4"));
        // The bottom tray is 20% of the screen height, at the bottom. An inner layout 13% high
        // holds the horizontally scrolling thumbnail row.
        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(i, (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.2d));
        layoutParams4.gravity = 80;
        layoutParams4.bottomMargin = 0;
        frameLayout4.setLayoutParams(layoutParams4);
        this.rootContainer.addView(frameLayout4);
        FrameLayout createBottomCenterLayout = FileUtils.createBottomCenterLayout(getApplicationContext(), 0, (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.0d), ListDesignSlideshowActivity.screenWidth, (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.13d));
        frameLayout4.addView(createBottomCenterLayout);
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        createBottomCenterLayout.addView(horizontalScrollView);
        LinearLayout linearLayout = new LinearLayout(this);
        FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(-2, -1);
        layoutParams5.leftMargin = 0;
        layoutParams5.bottomMargin = 0;
        layoutParams5.gravity = 83;
        linearLayout.setLayoutParams(layoutParams5);
        // The row inside the scroll view is kept in a field so it can be reached after onCreate.
        this.thumbnailStrip = linearLayout;
        horizontalScrollView.addView(linearLayout);
        Context applicationContext2 = getApplicationContext();
        double screenX = (double) ListDesignSlideshowActivity.screenWidth;
        double d = ((double) ListDesignSlideshowActivity.screenHeight) * 0.06d;
        ImageView nextView = new ImageView(applicationContext2);
        // The next button is twice as wide as it is tall. At a 2000 px height, d = 120, so the
        // button is 240 × 120, inset 3% of the width from the right.
        FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams((int) ((d * 6.0d) / 3.0d), (int) d);
        layoutParams6.rightMargin = (int) (screenX * 0.03d);
        layoutParams6.topMargin = (int) (screenX * 0.01d);
        layoutParams6.gravity = 53;
        nextView.setLayoutParams(layoutParams6);
        nextView.setBackgroundResource(R.drawable.icon_next_select);
        frameLayout4.addView(nextView);
        Context applicationContext3 = getApplicationContext();
        int binLeft = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.03d);
        double screenW = (double) ListDesignSlideshowActivity.screenHeight;
        // The clear button is a square 6% of the screen height, which is 120 px at a 2000 px
        // height.
        int binSize = (int) (screenW * 0.06d);
        ImageView binView = new ImageView(applicationContext3);
        FrameLayout.LayoutParams layoutParams7 = new FrameLayout.LayoutParams(binSize, binSize);
        layoutParams7.leftMargin = binLeft;
        layoutParams7.topMargin = (int) (0.0d * screenW);
        layoutParams7.gravity = 51;
        binView.setLayoutParams(layoutParams7);
        binView.setBackgroundResource(R.drawable.icon_recyle_bin);
        frameLayout4.addView(binView);
        binView.setOnClickListener(new ClearSelectionClickListener(this));
        Context applicationContext4 = getApplicationContext();
        int countLeft = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.19d);
        int countTop = (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.02d);
        TextView countView = new TextView(applicationContext4);
        FrameLayout.LayoutParams layoutParams8 = new FrameLayout.LayoutParams(-2, -2);
        layoutParams8.leftMargin = countLeft;
        layoutParams8.topMargin = countTop;
        layoutParams8.gravity = 3;
        countView.setLayoutParams(layoutParams8);
        this.selectedCountView = countView;
        // The label text is built from limitNumber followed by " Selected", and the view is kept
        // in selectedCountView.
        FileChecker.setCountText(new StringBuilder(), this.limitNumber, " Selected", countView);
        this.selectedCountView.setTextColor(Color.parseColor("#cf7318"));
        frameLayout4.addView(this.selectedCountView);
        this.gridView.setOnItemClickListener(new GalleryItemClickListener(this));
        nextView.setOnTouchListener(new CutGalleryTouchListener(this, nextView));
        setView(this.rootContainer);
        // Every creation starts with no selection and removes the image_temp folder under the work
        // directory. A failed delete is ignored and setup continues.
        selectedPaths.clear();
        try {
            FileUtils.deleteRecursively(new File(WorkDirs.baseDir + "/image_temp"));
        } catch (Exception e3) {
        }
        this.rootContainer.setBackgroundColor(-1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Breaks the references from the adapters and list fields back to this activity and its
        // data, and detaches both item click listeners.
        this.allImages = null;
        AlbumAdapter albumAdapter2 = this.albumAdapter;
        if (albumAdapter2 != null) {
            albumAdapter2.albums = null;
            albumAdapter2.context = null;
        }
        this.albumList.setOnItemClickListener(null);
        this.bucketImages = null;
        ImageAdapter imageAdapter = this.photoAdapter;
        if (imageAdapter != null) {
            imageAdapter.images = null;
            imageAdapter.context = null;
        }
        this.gridView.setOnItemClickListener(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // isBucketMode is false both before and after the wiring, so the permission result at
        // start goes to uiHandler.
        this.isBucketMode = false;
        this.uiHandler = new GalleryHandler(this);

        // Both observers watch the same URI without descendants. Each is built with its own
        // handler.
        this.externalObserver = new GalleryMediaObserver(this, this.uiHandler);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, this.externalObserver);

        this.bucketHandler = new GalleryUiHandler(this);

        this.bucketObserver = new GalleryContentObserver(this, this.bucketHandler);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, this.bucketObserver);

        this.isBucketMode = false;
        checkStoragePermission();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Threads are interrupted and joined before the observers and handlers go away, so this
        // call waits on the main thread until a running query returns.
        stopBucketThread();
        stopImageThread();
        getContentResolver().unregisterContentObserver(this.externalObserver);
        this.externalObserver = null;
        getContentResolver().unregisterContentObserver(this.bucketObserver);
        this.bucketObserver = null;
        Handler handler = this.uiHandler;
        if (handler != null) {
            // Pending messages are dropped and the field is set to null. sendMessage and
            // BucketImageQuery both check for null before posting.
            handler.removeCallbacksAndMessages(null);
            this.uiHandler = null;
        }
        Handler handler2 = this.bucketHandler;
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
            this.bucketHandler = null;
        }
    }

    /**
     * Builds the album list: one LabelPair of bucket name and cover path per bucket, stored in
     * allImages, followed by 2002 through uiHandler.
     */
    public class AllImageQuery implements Runnable {
        public AllImageQuery(GalleryUiHandler handler) {
        }

        @Override
        public void run() {
            // Any exception, such as a null path reaching new File, ends the run without sending
            // any message.
            try {
                Process.setThreadPriority(10);
                // 2001 is sent only while no album adapter exists yet.
                if (albumAdapter == null) {
                    sendMessage(GalleryActivityCutBody.this, 2001);
                }
                Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, GalleryActivityCutBody.this.albumProjection, null, null, "date_added");
                // A null cursor posts 2005 and leaves allImages as it was.
                if (cursor == null) {
                    sendMessage(GalleryActivityCutBody.this, 2005);
                    return;
                }

                // Danh sách để lưu các LabelPair
                ArrayList labelPairs = new ArrayList<>(cursor.getCount());
                HashSet<Long> set = new HashSet<>();

                // Di chuyển con trỏ cursor đến dòng cuối cùng
                if (cursor.moveToLast()) {
                    do {
                        long bucketID = cursor.getLong(cursor.getColumnIndex(GalleryActivityCutBody.this.albumProjection[0]));
                        String bucketName = cursor.getString(cursor.getColumnIndex(GalleryActivityCutBody.this.albumProjection[1]));
                        String path = cursor.getString(cursor.getColumnIndex(GalleryActivityCutBody.this.albumProjection[2]));

                        // A path that is missing on disk is skipped without marking its bucket as
                        // seen, so the next older existing image becomes the cover. A bucket with
                        // no existing file is left out entirely.
                        if (!set.contains(bucketID) && new File(path).exists()) {
                            labelPairs.add(new LabelPair(bucketName, path));
                            set.add(bucketID);
                        }
                    } while (cursor.moveToPrevious());
                }

                cursor.close();

                if (allImages == null) {
                    allImages = new ArrayList<>(); // Khởi tạo danh sách nếu nó là null
                }

                // The list is cleared and refilled in place rather than replaced, so anything
                // holding this same list sees the new contents.
                allImages.clear();
                allImages.addAll(labelPairs);

                sendMessage(GalleryActivityCutBody.this, 2002);

            } catch (Exception e) {
            }
        }
    }

    /**
     * Reloads bucketImages with the photos of the album named in bucketName, keeping their
     * selection marks, and posts the same codes on bucketHandler.
     */
    public class BucketImageQuery implements Runnable {
        public BucketImageQuery(GalleryUiHandler handler) {
        }

        @Override
        public void run() {
            int i;
            Process.setThreadPriority(10);
            try {
                // bucketHandler is checked before every post because onStop sets it to null.
                if (photoAdapter == null && bucketHandler != null) {
                    Message obtainMessage = bucketHandler.obtainMessage();
                    obtainMessage.what = 2001;
                    obtainMessage.arg1 = 0;
                    obtainMessage.sendToTarget();
                }
                // Collects the time values of entries that still exist on disk and are enabled.
                // Rows below whose id is in this set are created as selected.
                HashSet<Long> set = new HashSet<>();
                ArrayList<RecordItem> arrayList = bucketImages;
                if (arrayList != null) {
                    int size = arrayList.size();
                    for (i = 0; i < size; i++) {
                        RecordItem image = bucketImages.get(i);
                        // Selected images that still exist keep their mark through the reload.
                        if (new File(image.path).exists() && image.enabled) {
                            set.add(image.time);
                        }
                    }
                }
                // Filters by display name, not bucket id, so folders sharing a name are listed
                // together. The reverse walk puts the newest images first.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, GalleryActivityCutBody.this.imageProjection, "bucket_display_name =?", new String[]{GalleryActivityCutBody.this.bucketName}, "date_added");
                if (cursor != null) {
                    // Tạo danh sách để lưu các RecordItem
                    ArrayList records = new ArrayList<>(cursor.getCount());
                    if (cursor.moveToLast()) {
                        do {
                            long imageId = cursor.getLong(cursor.getColumnIndex(GalleryActivityCutBody.this.imageProjection[0]));
                            String imageName = cursor.getString(cursor.getColumnIndex(GalleryActivityCutBody.this.imageProjection[1]));
                            String imagePath = cursor.getString(cursor.getColumnIndex(GalleryActivityCutBody.this.imageProjection[2]));
                            boolean isSelected = set.contains(imageId);

                            // Missing files are dropped. A selection whose id no longer appears in
                            // the query is lost.
                            if (new File(imagePath).exists()) {
                                RecordItem record = new RecordItem(imageId, imageName, imagePath, isSelected);
                                records.add(record);
                            }
                        } while (cursor.moveToPrevious());
                    }
                    cursor.close();

                    // Cập nhật bucketImages với danh sách records mới
                    if (bucketImages == null) {
                        bucketImages = new ArrayList<>();
                    }
                    bucketImages.clear();
                    bucketImages.addAll(records);

                    if (bucketHandler != null) {
                        Message message = bucketHandler.obtainMessage();
                        message.what = 2002;
                        message.arg1 = 0;
                        message.sendToTarget();
                    }
                } else if (bucketHandler != null) {
                    Message obtainMessage4 = bucketHandler.obtainMessage();
                    obtainMessage4.what = 2005;
                    obtainMessage4.arg1 = 0;
                    obtainMessage4.sendToTarget();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loads the images of the album named in bucketName, as onPermissionGranted does in bucket
     * mode.
     */
    public void loadBucketImages() {
        bucketHandler.sendEmptyMessage(1001);
    }

    /**
     * Interrupts the album thread and waits for it to end, blocking the caller. A thread that is
     * null or no longer alive is left alone.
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

    /**
     * Does the same as stopBucketThread, but for imageThread.
     */
    public final void stopImageThread() {
        Thread thread = this.imageThread;
        if (thread != null && thread.isAlive()) {
            this.imageThread.interrupt();
            try {
                this.imageThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Copies selectedPaths into AppState.paths behind a loading dialog, then returns RESULT_OK and
     * closes the picker.
     */
    public class SaveSelectedTask extends AsyncTask<Void, Integer, Void> {
        @Override
        public void onProgressUpdate(Integer... numArr) {
            super.onProgressUpdate(numArr);
            if (MediaUtils.loadingDialog != null) {
                // The progress value is a zero-based index shown one-based: index 2 with five
                // paths selected shows "3/5". A value of -1 shows a toast instead.
                if (numArr[0] != -1) {
                    MediaUtils.loadingDialog.setMessage((numArr[0] + 1) + "/" + selectedPaths.size());
                    return;
                }
                Toast.makeText(GalleryActivityCutBody.this, "Can't pick phot", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MediaUtils.showLoadingDialog(GalleryActivityCutBody.this, "Loading", false).show();
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            MediaUtils.dismissLoadingDialog();
            // The result intent is empty, so the selection is carried in AppState.paths rather
            // than in the intent.
            GalleryActivityCutBody.this.setResult(RESULT_OK, new Intent());
            GalleryActivityCutBody.this.finish();
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            requestOptions.skipMemoryCache(true);
            requestOptions.centerCrop();
            // The shared AppState lists are emptied first, so they hold only this run's paths.
            AppState.bitmaps.clear();
            AppState.paths.clear();
            int i = 0;
            // The loop count comes from AppState.width, not from selectedPaths. When the index
            // passes the last selected path, that entry is skipped, but progress still advances.
            for (int i2 = 0; i2 < AppState.width; i2++) {
                i++;
                if (i > 6) {
                    i = 1;
                }
                int i3 = i2 + 1;
                // Reads the one-based slot i3 from infor.txt in the current effect's source
                // folder. If that read throws, the path for this index is not added.
                try {
                    MediaUtils.getImageWidth(i3, WorkDirs.getSourceEffectPath(AppState.currentPath) + "/infor.txt");
                    MediaUtils.getImageHeight(i3, WorkDirs.getSourceEffectPath(AppState.currentPath) + "/infor.txt");
                    AppState.paths.add(selectedPaths.get(i2));
                } catch (Exception e) {
                    e.getMessage();
                }
                publishProgress(new Integer[]{Integer.valueOf(i2)});
            }
            return null;
        }
    }

    /**
     * Wraps super.onBackPressed for performDefaultBack, because a static helper cannot call super
     * itself.
     */
    private void defaultBackPressed() {
        super.onBackPressed();
    }
}
