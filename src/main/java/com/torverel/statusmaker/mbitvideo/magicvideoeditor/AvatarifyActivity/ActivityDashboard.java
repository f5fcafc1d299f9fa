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
import com.video.mvbitmagic.myad.GglAd;

import java.util.ArrayList;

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
            button.setOnClickListener(v -> startActivity(new Intent(this, screen)));
            entryList.addView(button);
        }

        // The interstitial that later screens show is loaded here, once, after login.
        GglAd.getInstance().adRequest = new AdRequest.Builder().build();
        GglAd.getInstance().loadInterstitial(this);
        new AsyncHttpClient().get(AvatarifyApp.domain() + "dashboard", new DashboardJsonHandler(this));
    }
}
