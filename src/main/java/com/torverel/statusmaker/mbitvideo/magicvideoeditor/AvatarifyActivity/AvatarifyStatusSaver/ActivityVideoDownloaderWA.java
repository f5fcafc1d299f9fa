/*
 * Opens a status browser with Image and Video tabs over a ViewPager, after choosing a status
 * folder path from the intent's type code. The path and the code go into static fields, so they
 * are shared across the process and overwritten each time this screen is created. Tabs and pages
 * are kept in step in both directions, and the base class places a banner in the banner container.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyStatusSaver;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.ActivityAppBase;

import video.editor.app.main.core.adapter.ViewHelper;

public class ActivityVideoDownloaderWA extends ActivityAppBase {
    public static String statusPath;
    public static String type;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_wa);
        type = getIntent().getStringExtra("type");
        // Codes are matched ignoring case, so "WA" and "wa" pick the same path. Any code other
        // than the four listed falls back to the same path as "wa".
        if (type.equalsIgnoreCase("wa")) {
            statusPath = "/WhatsApp/Media/.Statuses";
        } else if (type.equalsIgnoreCase("gb")) {
            statusPath = "/GWAActivity/Media/.Statuses";
        } else if (type.equalsIgnoreCase("bu")) {
            statusPath = "/WhatsApp Business/Media/.Statuses";
        } else if (type.equalsIgnoreCase("pa")) {
            statusPath = "/parallel_intl/0/WhatsApp/Media/.Statuses";
        } else {
            statusPath = "/WhatsApp/Media/.Statuses";
        }
        ((ImageView) findViewById(R.id.backBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityVideoDownloaderWA.this.onBackPressed();
            }
        });
        this.tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        TabLayout tabLayout = this.tabLayout;
        // Both tabs are added before the adapter is built because ViewHelper is sized from
        // getTabCount(), which is 2 at that point.
        tabLayout.addTab(tabLayout.newTab().setText("Image "));
        TabLayout tabLayout2 = this.tabLayout;
        tabLayout2.addTab(tabLayout2.newTab().setText("Video "));
        this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        this.viewPager.setAdapter(new ViewHelper(this, getSupportFragmentManager(), this.tabLayout.getTabCount()));
        // Swiping pages moves the tab indicator, and the tab listener below moves the page when a
        // tab is tapped.
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ActivityVideoDownloaderWA.this.viewPager.setCurrentItem(tab.getPosition());
            }
        });
        setupBannerAd(this, (LinearLayout) findViewById(R.id.banner));
    }
}
