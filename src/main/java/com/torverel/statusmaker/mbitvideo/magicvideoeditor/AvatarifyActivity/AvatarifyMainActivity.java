/*
 * Runs the home screen: a drawer of links, a row of category buttons and a two-column staggered
 * grid of videos fetched from a remote API. onCreate picks the starting category from the launch
 * intent, checks and requests runtime permissions, copies a blank image from assets to the cache
 * directory, and, only when online, asks for the category list and the first page of videos.
 * loadVideos fills the grid. It records the requested category and resets paging state before
 * sending the request. When a response arrives, it replaces the adapter, and it drops any response
 * for a category that is no longer current. The album, short video and status downloader entries
 * start their activities only from an interstitial ad callback.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyShortVideo.ActivityShortVideoList;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyStatusSaver.ActivityVideoDownloaderWA;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyApp;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit.APIClientLyrical;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit.LyCatagoryVideoResponse;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit.TorveRelModel;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.download.Constant;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.download.Utils;
import com.video.mvbitmagic.ActivityAppBase;
import com.video.mvbitmagic.myad.GglAd;

import video.editor.app.main.core.games.GameLauncher;

import app.media.util.MediaUtils;
import app.video.editor.ui.common.adapters.VideoListAdapter;
import app.video.callbacks.CategoryImageCallback;
import app.video.editor.ui.common.helper.PaginationScrollListener;
import app.video.editor.ui.common.helper.PermissionItem;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AvatarifyMainActivity extends ActivityAppBase implements View.OnClickListener {
    /**
     * Recreated empty by each onCreate. Every response with non-null data appends its ids plus a
     * "|" separator, so the text keeps growing across category switches and repeat loads.
     */
    public static StringBuilder videoIds;
    /**
     * Static, so each onCreate reassigns them to the views of the newest instance.
     */
    public static RecyclerView subCategoryList, categoryList, videoList;
    public static LinearLayout noDataLayout;
    /**
     * Static; reset to "9" in onCreate and set to "13" when a launch has type "mv".
     */
    public static String categoryType = "9";
    public DrawerLayout drawerLayout;
    public ImageView navigationButton;
    public TextView rateAppButton, shareAppButton, albumButton;
    public ImageView homeButton, trendingButton;
    public StaggeredGridLayoutManager layoutManager;
    /**
     * Created and attached on the first response that has data. The null check stops later
     * responses from adding a second listener.
     */
    private PaginationScrollListener scrollListener;
    public LinearLayout progressLayout;
    public FrameLayout loadingFrame;
    public VideoListAdapter videoAdapter;
    public ArrayList<TorveRelModel> videoModels;
    public LottieAnimationView animationView;
    /**
     * Reset to "1" by every loadVideos call, which always requests page "1". A response then
     * replaces it with the server's next page value.
     */
    public String nextPage = "1";
    /**
     * The category shown in the grid, for the requests of its next pages.
     */
    public String categoryId;
    /**
     * itemCount counts the items copied for the current category and restarts at 0 in each
     * loadVideos call.
     */
    public int itemCount = 0, pageSize = 5;

    static {
        new ArrayList<>();
    }

    /**
     * Sends page "1" of cat_id with a form-encoded content type and the stored access token as the
     * Authorization header. The progress layout stays visible until one of the two callbacks hides
     * it.
     */
    public void loadVideos(String cat_id) {
        categoryId = cat_id;
        nextPage = "1";
        itemCount = 0;
        progressLayout.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/x-www-form-urlencoded");
        map.put("Authorization", MediaUtils.getPref(Utils.accessTokenKey));
        APIClientLyrical.getInterface().getCat_Video(map, Utils.appId, nextPage, cat_id, "").enqueue(new Callback<LyCatagoryVideoResponse>() {
            @Override
            public void onResponse(Call<LyCatagoryVideoResponse> call, Response<LyCatagoryVideoResponse> response) {
                // categoryId is set before the request is enqueued, so quick taps resolve to the
                // last one. For example, Home ("13") then Trending ("1") leave categoryId at "1",
                // and the late "13" response returns here without touching any view.
                if (!cat_id.equals(categoryId)) {
                    return;
                }
                LyCatagoryVideoResponse responses = response.body();
                // Retrofit gives a null body for unsuccessful responses. Both that case and null
                // data show the empty-state layout and hide the grid.
                ArrayList<TorveRelModel> data = responses == null ? null : responses.getData();
                if (data == null) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    videoList.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    return;
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                }
                videoList.setVisibility(View.VISIBLE);

                nextPage = responses.getNext_page();
                videoModels = new ArrayList<>();
                // The items go into a new list, so the grid shows only this response. A response
                // of 20 items leaves itemCount at 20.
                for (int i = 0; i < responses.getData().size(); i++) {
                    int size = itemCount % pageSize;
                    videoModels.add(responses.getData().get(i));
                    itemCount++;
                }
                // This appends for every response with non-null data, including an empty list.
                videoIds.append(responses.getIds() + "|");

                // A new adapter is built for each response. The layout manager configured in
                // onCreate is kept.
                videoAdapter = new VideoListAdapter(AvatarifyMainActivity.this, videoModels);
                // Falls back to a plain two-column vertical grid when the manager from onCreate is
                // absent.
                if (layoutManager == null) {
                    layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                }
                // The manager is set again before the adapter so the new adapter is laid out in
                // the same grid.
                videoList.setLayoutManager(layoutManager);

                if (scrollListener == null) {
                    scrollListener = new PaginationScrollListener(layoutManager){};
                    videoList.addOnScrollListener(scrollListener);
                }
                videoList.setAdapter(videoAdapter);
            }

            @Override
            public void onFailure(Call<LyCatagoryVideoResponse> call, Throwable t) {
                // A stale failure is ignored the same way as a stale response. Otherwise the
                // throwable's message is shown as a toast over the empty-state layout.
                if (!cat_id.equals(categoryId)) {
                    return;
                }
                progressLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                videoList.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Drawer entries close the drawer first when it is open. The category buttons only call
        // loadVideos with fixed ids: Home "13", Trending "1", birthday "4", love "2".
        switch (view.getId()) {
            case R.id.imgqureka:
            case R.id.btnqureka:
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                GameLauncher.getInstance().openQreka(AvatarifyMainActivity.this);
                break;
            case R.id.imgshortvideo:
            case R.id.btnshortvideo:
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                // These static Constant fields are set before the ad is shown, so they already
                // hold their values when onComplete starts ActivityShortVideoList.
                Constant.useServer = true;
                Constant.loadCount = 0;
                Constant.canLoad = true;
                GglAd.getInstance().showInterstitial(AvatarifyMainActivity.this, new GglAd.AdCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(AvatarifyMainActivity.this, ActivityShortVideoList.class));
                    }
                });
                break;
            case R.id.imggamezop:
            case R.id.btngamezop:
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                GameLauncher.getInstance().openGamezop(AvatarifyMainActivity.this);
                break;
            case R.id.rate_app:
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                // Opens the store page for this package through ACTION_VIEW. A failure to start
                // it, such as no handling app, is caught and logged.
                try {
                    final String appPackageName = this.getPackageName();
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.share_app:
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareBody = "I’ve use this Application. Download on Google Play..\n\n";
                    String ShareSub = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    // The invitation sentence goes in EXTRA_SUBJECT and the store link goes in
                    // EXTRA_TEXT.
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, ShareSub);
                    startActivity(Intent.createChooser(sharingIntent, "Share AvatarifyApp..."));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.album:
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                GglAd.getInstance().showInterstitial(AvatarifyMainActivity.this, new GglAd.AdCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(AvatarifyMainActivity.this, AvatarifyAlbumActivity.class));
                    }
                });
                break;
            case R.id.btnHome:
                loadVideos("13");
                break;
            case R.id.btnTrending:
                loadVideos("1");
                break;
            case R.id.btnwa:
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                // Built before the ad so that the callback starts the downloader with the "type"
                // extra set to "wa".
                Intent browserWA = new Intent(AvatarifyMainActivity.this, ActivityVideoDownloaderWA.class).putExtra("type", "wa");
                GglAd.getInstance().showInterstitial(AvatarifyMainActivity.this, new GglAd.AdCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(browserWA);
                    }
                });
                break;
            case R.id.btnbirthday:
                loadVideos("4");
                break;
            case R.id.btnlove:
                loadVideos("2");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which comes below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Has to run before loadVideos below, since its responses append to this builder.
        videoIds = new StringBuilder();

        setContentView(R.layout.activity_drawer);

        // With no "type" extra, getStringExtra returns null and the call to equals throws. The
        // catch logs it, and categoryType stays "9". Only the value "mv" selects "13".
        categoryType = "9";
        try {
            if (getIntent().getStringExtra("type").equals("mv")) {
                categoryType = "13";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationButton = findViewById(R.id.ivNavigation);
        rateAppButton = findViewById(R.id.rate_app);
        shareAppButton = findViewById(R.id.share_app);
        albumButton = findViewById(R.id.album);

        rateAppButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        shareAppButton.setOnClickListener(this);

        homeButton = findViewById(R.id.btnHome);
        trendingButton = findViewById(R.id.btnTrending);
        homeButton.setOnClickListener(this);
        trendingButton.setOnClickListener(this);
        // Each of these ids is routed to onClick, so each must exist in activity_drawer for
        // findViewById to return a view.
        for (int id : new int[]{R.id.imgqureka, R.id.btnqureka, R.id.imgshortvideo, R.id.btnshortvideo, R.id.imggamezop,
                R.id.btngamezop, R.id.btnwa, R.id.btnbirthday, R.id.btnlove}) {
            findViewById(id).setOnClickListener(this);
        }

        loadingFrame = findViewById(R.id.frame_loading);

        navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });

        // Runtime permissions apply from API 23. MediaUtils.permissions is a static list, filled
        // here only when it is null or empty. Each item's granted flag is then refreshed from the
        // app context. Any still-denied permissions are requested together with request code 7889.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context context = AvatarifyApp.appContext;
            ArrayList<PermissionItem> permissions = MediaUtils.permissions;
            if (permissions == null || permissions.size() == 0) {
                MediaUtils.permissions = new ArrayList<>();
                MediaUtils.permissions.add(new PermissionItem("android.permission.WRITE_EXTERNAL_STORAGE",
                        context.getString(R.string.permission_write_ex_storage)));
                MediaUtils.permissions.add(new PermissionItem("android.permission.CAMERA",
                        context.getString(R.string.permission_Camera)));
                MediaUtils.permissions.add(new PermissionItem("android.permission.READ_PHONE_STATE",
                        context.getString(R.string.permission_Camera)));
            }
            for (PermissionItem item : MediaUtils.permissions) {
                item.granted = context.checkSelfPermission(item.permission) == PackageManager.PERMISSION_GRANTED;
            }
            String[] deniedPermissions = MediaUtils.getDeniedPermissions(MediaUtils.permissions);
            if (deniedPermissions != null && deniedPermissions.length > 0) {
                String guide = getString(R.string.permission_guide);
                for (PermissionItem item : MediaUtils.permissions) {
                    if (!item.granted) {
                        guide = guide + "\n    " + item.description;
                    }
                }
                requestPermissions(MediaUtils.getDeniedPermissions(MediaUtils.permissions), 7889);
            }
        }

        // Installs a VM policy built with no detections or penalties set, which replaces any
        // earlier VM policy.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Copies assets/blankimage.jpg into the cache directory in 1024-byte chunks and overwrites
        // any earlier copy. Any exception is caught and ignored, which can leave the file missing
        // or partly written.
        try {
            AssetManager assetManager = getAssets();
            InputStream in = assetManager.open("blankimage.jpg");
            String outStr = (getCacheDir()).toString();
            OutputStream fos = new FileOutputStream(outStr + "/blankimage.jpg");
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
            }
            in.close();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.getMessage();
        }

        animationView = findViewById(R.id.animationView);
        progressLayout = findViewById(R.id.progreee);
        noDataLayout = findViewById(R.id.no_data);
        videoList = findViewById(R.id.all_videos);
        categoryList = findViewById(R.id.all_category);

        // Connectivity is checked once, at creation. Offline, the animation view is shown and both
        // requests are skipped, though the category buttons can still call loadVideos later.
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        if (isConnected) {
            animationView.setVisibility(View.GONE);
            HashMap<String, String> map = new HashMap<>();
            map.put("Content-Type", "application/x-www-form-urlencoded");
            map.put("Authorization", MediaUtils.getPref(Utils.accessTokenKey));
            // The category list result is handled by CategoryImageCallback, which is given this
            // activity.
            APIClientLyrical.getInterface().get_all_Category(map, Utils.appId).enqueue(new CategoryImageCallback(AvatarifyMainActivity.this));
            // Enqueued before the grid setup below. The response arrives later and keeps the
            // layout manager set up below.
            loadVideos(categoryType);

        } else {
            animationView.setVisibility(View.VISIBLE);
        }

        // This layout manager is kept by the loadVideos responses.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        // turn off gap handling
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);


        // Set here while onCreate is still running, so it is in place before any response callback
        // reaches the null check in loadVideos.
        videoList.setLayoutManager(layoutManager);

        // Without an item animator, adapter swaps redraw at once. Fixed size tells the
        // RecyclerView that adapter content changes do not alter its own size.
        videoList.setItemAnimator(null);
        videoList.setHasFixedSize(true);
        subCategoryList = findViewById(R.id.sub_category);

        setupBannerAd(AvatarifyMainActivity.this,(LinearLayout) findViewById(R.id.banner));
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = AvatarifyApp.appContext;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
