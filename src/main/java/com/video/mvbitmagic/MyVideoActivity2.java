/*
 * Lists videos and GIFs found in one fixed folder on external storage. onCreate sizes a header and
 * a horizontal single-row RecyclerView from the portrait-normalized display size, and binds a
 * VideoAdapter to videoItems. Each onResume clears the lists, makes sure the folder exists,
 * cancels any earlier scan and starts a new ScanVideosTask. That task collects matching paths off
 * the main thread. Back on the main thread it requests a native ad once per activity instance when
 * files exist, queues ThemeItems into pendingItems in reverse path order, and posts a
 * ReloadItemsTask built with this activity.
 */
package com.video.mvbitmagic;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.myad.GglAd;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.storage.FileUtils;
import app.storage.AppConstants;
import app.slideshow.preview.VideoAdapter;
import app.slideshow.preview.ThemeItem;
import app.ui.ImageTouchListener;
import app.ui.TextTouchListener;
import app.ui.ReloadItemsTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyVideoActivity2 extends Activity {

    public FrameLayout rootLayout;
    /**
     * Static and normalized so that width is the shorter side, for example 1080 and 1920 whichever
     * way the device is held.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public RecyclerView recyclerView;
    public VideoAdapter adapter;
    public ArrayList<File> videoFiles = new ArrayList<>();
    /**
     * The adapter is built over this list, so it must be changed in place and followed by a notify
     * call.
     */
    public ArrayList<ThemeItem> videoItems = new ArrayList<>();
    /**
     * Staging list filled by the scan task; it is cleared on each resume before a new scan starts.
     */
    public ArrayList<ThemeItem> pendingItems = new ArrayList<>();
    public FrameLayout headerLayout;
    public LinearLayout nativeAdContainer;
    /**
     * Cleared the first time a scan finds files, so the native ad is requested at most once per
     * activity instance even though every resume rescans.
     */
    public boolean adNotShown = true;
    private ScanVideosTask scanTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Window window = getWindow();
            // Integer.MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which lets setStatusBarColor
            // take effect. 8192 is SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which gives dark icons on the
            // white bar.
            window.addFlags(Integer.MIN_VALUE);
            getWindow().getDecorView().setSystemUiVisibility(8192);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        }catch (Exception e){
            e.printStackTrace();
        }
        setContentView((int) R.layout.myvideo_layout);
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // Swaps so the width is always the shorter side.
        if (screenWidth > screenHeight) {
            screenHeight = screenWidth;
            screenWidth = display.getHeight();
        }
        this.videoFiles.clear();
        this.rootLayout = (FrameLayout) findViewById(R.id.layout_root);
        nativeAdContainer = (LinearLayout) findViewById(R.id.Llnative);
        // The header takes 6% of the height, for example 115 px of 1920, and the list is placed
        // just below it.
        this.headerLayout = FileUtils.createFrameLayout(this, 0, 0, screenWidth, (int) (((double) screenHeight) * 0.06d));
        this.headerLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        this.rootLayout.addView(this.headerLayout);
        ImageView bt_back = FileUtils.createImageView(this, (int) (((double) screenWidth) * 0.03d), (int) (((double) screenHeight) * 0.0d), (int) (((double) screenHeight) * 0.045d), (int) (((double) screenHeight) * 0.045d));
        bt_back.setBackgroundResource(R.drawable.back_change);
        this.headerLayout.addView(bt_back);
        TextView tv_title = new TextView(this);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(-2, -2);
        titleParams.leftMargin = (int) (((double) screenWidth) * 0.0d);
        titleParams.topMargin = (int) (((double) screenHeight) * 0.0d);
        titleParams.gravity = 17;
        tv_title.setLayoutParams(titleParams);
        tv_title.setTextSize(1, 15.0f);
        tv_title.setTextColor(Color.parseColor("#282828"));
        tv_title.setText("MY VIDEO");
        this.headerLayout.addView(tv_title);
        bt_back.setOnTouchListener(new ImageTouchListener(this, bt_back));
        tv_title.setOnTouchListener(new TextTouchListener(this, tv_title));
        this.recyclerView = new RecyclerView(this, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, (int) (((double) screenHeight) - (((double) screenHeight) * 0.06d)));
        params.gravity = 49;
        params.topMargin = (int) (((double) screenHeight) * 0.06d);
        this.recyclerView.setLayoutParams(params);
        this.rootLayout.addView(this.recyclerView);
        // One span with orientation 0, which is HORIZONTAL, so items form a single scrolling row.
        final StaggeredGridLayoutManager _sGridLayoutManager = new StaggeredGridLayoutManager(1, 0);
        this.recyclerView.setLayoutManager(_sGridLayoutManager);
        this.adapter = new VideoAdapter(this, this.videoItems);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setClipToPadding(false);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setItemViewCacheSize(20);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setBackgroundColor(-1);
        this.rootLayout.setBackgroundColor(-1);
        // The later call replaces the white set just above, so the root ends up dark.
        this.rootLayout.setBackgroundColor(Color.parseColor("#141426"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing before each rescan keeps a repeated resume from listing the same file twice.
        if (this.videoFiles != null) {
            this.videoFiles.clear();
        }
        if (this.videoItems != null) {
            this.videoItems.clear();
            // Notifies at once so the adapter does not keep showing items that were just removed.
            this.adapter.notifyDataSetChanged();
        }
        if (this.pendingItems != null) {
            this.pendingItems.clear();
        }
        String storageRoot = String.valueOf(Environment.getExternalStorageDirectory());
        String version = AppConstants.version;
        String Folder_path = storageRoot + "/Fx_MVBit/MV Magic";
        FileUtils.createDirectory(Folder_path);
        // A task cancelled this way does not run onPostExecute, so an older scan cannot add stale
        // items after the new one starts.
        if (this.scanTask != null) {
            this.scanTask.cancel(true);
        }
        this.scanTask = new ScanVideosTask(new File(Folder_path));
        this.scanTask.execute(new File[0]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public class ScanVideosTask extends AsyncTask<File, File, Void> {
        public File directory;
        public ArrayList<String> fileNames = new ArrayList();

        public ScanVideosTask(File _f) {
            this.directory = _f;
        }

        @Override
        public Void doInBackground(File... values) {
            // Scans only the top level. listFiles returns null if the path is not a readable
            // directory, which then leaves the list empty.
            File[] listFile = this.directory.listFiles();
            if (listFile != null && listFile.length > 0) {
                for (int fi = 0; fi < listFile.length; fi++) {
                    // Substring match, so names like clip.mp4 or anim.gif are kept regardless of
                    // where the extension text appears.
                    if (listFile[fi].getName().contains(".mp4") || listFile[fi].getName().contains(".gif")) {
                        this.fileNames.add(listFile[fi].getPath());
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The toast is the only feedback when the folder has no matches; the list simply stays
            // empty.
            if (this.fileNames.size() == 0) {
                Toast.makeText(MyVideoActivity2.this, "No Video Create", Toast.LENGTH_SHORT).show();
            }
            if (this.fileNames.size() > 0 && adNotShown) {
                adNotShown=false;
                GglAd.getInstance().showNativeAd(MyVideoActivity2.this, nativeAdContainer);
            }
            // Sorted ascending, then each item is inserted at index 0, which reverses the order.
            // For example, a.mp4 and b.mp4 end up as b then a.
            Collections.sort(this.fileNames);
            for (int i = 0; i < this.fileNames.size(); i++) {
                String version = AppConstants.version;
                // The full path is passed for both of the first two fields, and the other five are
                // empty.
                MyVideoActivity2.this.pendingItems.add(0, new ThemeItem((String) this.fileNames.get(i), (String) this.fileNames.get(i), "", "", "", "", ""));
            }
            // onPostExecute already runs on the main thread, so runOnUiThread runs the task
            // immediately rather than queuing it.
            MyVideoActivity2.this.runOnUiThread(new ReloadItemsTask(MyVideoActivity2.this));
        }

        @Override
        public void onProgressUpdate(File... item) {
            super.onProgressUpdate(item);
            // Inserts at the front, so the most recently reported file comes first.
            MyVideoActivity2.this.videoFiles.add(0, item[0]);
        }
    }
}
