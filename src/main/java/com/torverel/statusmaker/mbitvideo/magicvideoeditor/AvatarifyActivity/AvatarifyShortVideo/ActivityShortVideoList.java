/*
 * Shows the shared video list as a two-column grid, starts loading videos into that list, and
 * wires a back button and two game buttons. onCreate depends on its order: the layout is inflated
 * first so ButterKnife can find the bound views, and the adapter is attached to the recycler
 * before Constant.loadVideos runs. Load failures are only printed, so the screen still opens with
 * whatever the shared list holds.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyShortVideo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.download.Constant;
import com.video.mvbitmagic.ActivityAppBase;

import app.shortvideo.listeners.BannerAdLoadedListener;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyShortVideo.VideoListAdapter;
import video.editor.app.main.core.games.GameLauncher;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class ActivityShortVideoList extends ActivityAppBase {
    public GridLayoutManager layoutManager;
    public Activity activity;

    @BindView(R.id.RvVideoList)
    public RecyclerView RvVideoList;
    public VideoListAdapter adapter;
    public VideoListAdapter.Listener adapterListener;

    @BindView(R.id.lottie_progress)
    public LottieAnimationView lottie_progress;

    public boolean loaded = false;

    /**
     * The generated binding routes the back view's clicks here, so the on-screen back arrow does
     * the same as the system back key.
     */
    @OnClick({R.id.back})
    public void callback() {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_videolist);
        // Must come after setContentView, because the binding looks the views up in the window's
        // content and fails on any required view that is not there yet.
        ButterKnife.bind(this);
        this.activity = this;
        // The anonymous class has an empty body, so it compiles only while
        // VideoListAdapter.Listener has no abstract methods left to implement.
        this.adapterListener = new VideoListAdapter.Listener() {

        };

        this.layoutManager = new GridLayoutManager(this, 2);
        this.RvVideoList.setLayoutManager(this.layoutManager);
        // The adapter is built on the shared Constant.videos instance before loading starts.
        VideoListAdapter appListAdapter = new VideoListAdapter(this, this.adapterListener, Constant.videos);
        this.adapter = appListAdapter;
        this.RvVideoList.setAdapter(appListAdapter);
        try {
            Constant.loadVideos(new BannerAdLoadedListener(this), this);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // Each game button passes this activity to the GameLauncher singleton.
        findViewById(R.id.gamezop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameLauncher.getInstance().openGamezop(ActivityShortVideoList.this);
            }
        });
        findViewById(R.id.qreka).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameLauncher.getInstance().openQreka(ActivityShortVideoList.this);
            }
        });
    }
}
