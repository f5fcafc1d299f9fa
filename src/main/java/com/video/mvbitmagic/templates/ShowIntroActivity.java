/*
 * Shows a dimmed intro overlay with one hint image and closes on a tap through
 * IntroDoneClickListener. onCreate styles the status bar, stores the display size in static fields
 * and builds the overlay in code.
 */
package com.video.mvbitmagic.templates;

import com.bumptech.glide.Glide;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import app.common.FileChecker;
import app.ads2.IntroDoneClickListener;
import app.storage.FileUtils;

public class ShowIntroActivity extends Activity {
    public static int screenHeight, screenWidth;
    public FrameLayout rootLayout;

    @Override
    public void onCreate(Bundle bundle) {
        FrameLayout overlayLayout;
        ImageView introIcon;
        try {
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            getWindow().getDecorView().setSystemUiVisibility(8192);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(bundle);
        setContentView(R.layout.activity_menu);

        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        screenWidth = defaultDisplay.getWidth();
        screenHeight = defaultDisplay.getHeight();

        rootLayout = (FrameLayout) findViewById(R.id.layout_root);
        // The overlay covers the full display in black at 70% opacity, dimming whatever the
        // activity_menu layout shows.
        rootLayout.addView(overlayLayout = FileUtils.createFrameLayout(this, 0, 0, screenWidth, screenHeight));
        overlayLayout.setBackgroundColor(Color.parseColor("#000000"));
        overlayLayout.setAlpha(0.7f);
        // The image keeps a 500:216 shape at 12% of screen height. It sits 17% of the width from
        // the left, and its vertical offset is the screen width plus 11% of the height. On a 1080
        // x 2000 display it is 555 x 240 px at offsets 183 and 1300.
        introIcon = FileUtils.createImageView(this, (int) (((double) screenWidth) * 0.17), (int) (((double) screenHeight) * 0.11 + ((double) screenWidth)), (int) ((((double) screenHeight ) * 0.12) * 500.0d / 216.0d), (int) ((((double) screenHeight ) * 0.12)));

        String actual_url = "file:///android_asset/icon/icon_intro.png";
        FileChecker.loadAsset( actual_url , Glide.with(this) , introIcon );
        rootLayout.addView(introIcon);
        rootLayout.setOnClickListener(new IntroDoneClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
