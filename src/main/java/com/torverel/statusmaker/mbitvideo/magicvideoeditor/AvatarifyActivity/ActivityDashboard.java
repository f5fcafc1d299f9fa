package com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyApp;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyAppModel.BannerAd;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyAppModel.MoreAppModel;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.AllProductsActivity;
import com.video.mvbitmagic.FxMagic.CameraCaptureActivity;
import com.video.mvbitmagic.myad.GglAd;

import java.io.File;
import java.util.ArrayList;

import app.ads2.AppState;
import app.media.util.MediaUtils;
import app.storage.FileUtils;
import app.storage.StoragePaths;
import app.ui.activity.SharedCaptureState;
import app.ui.activity.SharedVideoState;

import app.video.adapters.BannerAdAdapter;
import app.video.callbacks.DashboardJsonHandler;

/**
 * The hub after login: the banner and more-app lists from the server's dashboard JSON (filled by
 * DashboardJsonHandler, which also switches ads on or off), a native ad slot, and one entry for
 * each root screen that nothing else opens.
 */
public class ActivityDashboard extends AppCompatActivity {

    public static ArrayList<MoreAppModel> moreAppList = new ArrayList<>();
    public static ArrayList<BannerAd> bannerAdList = new ArrayList<>();

    /**
     * Root screens that nothing else opens, one line each: {label, screen}.
     */
    public static final Object[][] entries = {
            {"Camera", CameraCaptureActivity.class, (Runnable) ActivityDashboard::prepareCamera},
            {"Video templates", com.video.mvbitmagic.templates.ListDesignSlideshowActivity.class},
            {"Photo templates", com.video.mvbitmagic.PHOTO.templates.ListDesignSlideshowActivity.class},
            {"More apps", AllProductsActivity.class},
            {"Video status", AvatarifyMainActivity.class},
            {"Full-screen video", AvatarifyFullVideoActivity.class},
    };

    public RecyclerView moreAppRecycler;
    public RecyclerView bannerRecycler;
    public BannerAdAdapter bannerAdAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        bannerRecycler = findViewById(R.id.bannerRecycler);
        bannerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        moreAppRecycler = findViewById(R.id.moreAppRecycler);
        moreAppRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        LinearLayout entryList = findViewById(R.id.entries);
        for (Object[] entry : entries) {
            Button button = new Button(this);
            button.setText((String) entry[0]);
            Class<?> screen = (Class<?>) entry[1];
            button.setOnClickListener(v -> {
                if (entry.length > 2) {
                    ((Runnable) entry[2]).run();
                }
                startActivity(new Intent(this, screen));
            });
            entryList.addView(button);
        }

        // The interstitial that later screens show is loaded here, once, after login.
        GglAd.getInstance().adRequest = new AdRequest.Builder().build();
        GglAd.getInstance().loadInterstitial(this);
        new AsyncHttpClient().get(AvatarifyApp.domain() + "dashboard", new DashboardJsonHandler(this));
    }

    /**
     * The camera records one take over a theme's guide clip, as long as the theme's video: the
     * theme opened last, else the first one on the device that has its clip.
     */
    public static void prepareCamera() {
        String theme = AppState.selectedTheme;
        File[] dirs = new File(StoragePaths.getSourceEffectDir()).listFiles();
        if (!FileUtils.fileExists(StoragePaths.getSourceVideoPath(theme)) && dirs != null) {
            for (File dir : dirs) {
                if (dir.getName().endsWith("_video_ex") && new File(dir, "video.mp4").exists()) {
                    theme = dir.getName().substring(0, dir.getName().length() - "_video_ex".length());
                    break;
                }
            }
        }
        SharedVideoState.videoPath = theme;
        int duration = MediaUtils.getVideoDuration(StoragePaths.getSourceEffectPath(theme) + "/infor.txt");
        SharedCaptureState.setDurations(0, 1, new int[]{duration});
        SharedCaptureState.setTitles(new String[]{"Record"});
    }
}
