/*
 * Builds a cut-out editing screen for the selected theme in code: a content area filling the full
 * width and 90% of the screen height, plus a translucent button bar 10% of the height tall. The
 * theme's infor.txt supplies the size of a centred layer box, and Glide loads the theme background
 * images, the first entry of AppState.thumbnails as a zoom-and-rotate item, and an optional
 * overlay image into it. A layer position read from the same infor.txt decides the stacking order.
 * The confirm, close and flip buttons pass this Activity to listener objects that act on it.
 */
package com.video.mvbitmagic.templates.cut_out_body;

import app.media.util.MediaUtils;
import app.common.FileChecker;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import app.face.editor.ZoomRotateImageView;
import app.ads2.AppState;
import app.cutout.listeners2.CloseActivityClickListener;
import app.cutout.listeners2.FlipViewClickListener;
import app.cutout.listeners2.SaveCutOutResultClickListener;
import app.storage.FileUtils;
import app.storage.StoragePaths;

public class ZoomBodyCutOutActivity extends Activity {
    /**
     * Display size in pixels, captured in onCreate and used to size every layer and button.
     */
    public int screenHeight;
    public int screenWidth;

    /**
     * rootLayer comes from the XML layout; the other three are created in code and nested inside
     * it.
     */
    public FrameLayout rootLayer;
    public FrameLayout contentLayer;
    public FrameLayout backgroundLayer;
    public FrameLayout itemLayer;

    public ImageView topImageView;
    public ZoomRotateImageView itemView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window styling runs before super.onCreate, and any exception from it is only logged so
        // that the layout below is still built.
        try {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        setContentView(R.layout.layout_zoom_body);
        rootLayer = findViewById(R.id.layoutRoot);

        //tạo contentLayer
        final double margin = 0.9;
        // The margin of 0.9 gives the content box 90% of the screen height and is reused below as
        // the height limit for the layer box.
        contentLayer =
                FileUtils.createFrameLayout(
                        this,
                        0,
                        0,
                        (int) (screenWidth),
                        (int) (margin * screenHeight));
        rootLayer.addView(contentLayer);


        //tạo layer animation
        int sourceWidth = FileChecker.themeImageWidth(AppState.selectedTheme, new StringBuilder(), "/infor.txt", 1);
        int sourceHeight = MediaUtils.getImageHeight(
                1, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");

        // If either dimension reads as zero, a 640 by 640 square is used instead, which keeps the
        // ratio finite and non-zero.
        if (sourceWidth == 0 || sourceHeight == 0) {
            sourceWidth = 640;
            sourceHeight = 640;
        }
        float ratio = (float) sourceWidth / sourceHeight;
        int turnWidth = screenWidth;
        int turnHeight = (int) (margin * screenHeight);

        //scale layer
        if (ratio >= (float) screenWidth / turnHeight) {
            turnHeight = (int) (screenWidth / ratio);
            turnWidth = screenWidth;
            backgroundLayer = FileUtils.createCenterLayout(this, 0, 0, turnWidth, turnHeight);
        }
        else {
            turnHeight = (int) (margin * screenHeight);
            turnWidth = (int) (turnHeight * ratio);
            backgroundLayer = FileUtils.createCenterLayout(this, 0, 0, turnWidth, turnHeight);
        }
        // The yellow and green backgrounds show wherever the loaded images are transparent or
        // missing.
        backgroundLayer.setBackgroundColor(Color.YELLOW);

        ImageView bgMerge = FileUtils.createCenteredImageView(this, 0, 0, turnWidth, turnHeight);
        if (FileChecker.themeFileExists(AppState.selectedTheme, new StringBuilder(), "/bg_merge_1.jpg")) {
            Glide.with(this).load(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/bg_merge_1.jpg").into(bgMerge);
        }

        final ImageView bgFixUser = FileUtils.createCenteredImageView(this, 0, 0, turnWidth, turnHeight);

        // The png is preferred over the jpg; if neither exists, bgFixUser stays empty over its
        // green background.
        if (FileChecker.themeFileExists(AppState.selectedTheme, new StringBuilder(), "/bg_fix_user.png")) {
            Glide.with(this).load(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/bg_fix_user.png").into(bgFixUser);
        } else {
            if (FileChecker.themeFileExists(AppState.selectedTheme, new StringBuilder(), "/bg_fix_user.jpg")) {
                Glide.with(this).load(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/bg_fix_user.jpg").into(bgFixUser);
            }
        }

        bgFixUser.setBackgroundColor(Color.GREEN);
        backgroundLayer.addView(bgFixUser);

        //item
        itemLayer = FileUtils.createCenterLayout(this, 0, 0, turnWidth, turnHeight);
        // With no thumbnails the Activity is asked to finish, but onCreate still goes on to build
        // the button bar, and itemView stays null.
        if (AppState.thumbnails.size() == 0) {
            finish();
        }
        else {
            itemView = new ZoomRotateImageView(this, AppState.thumbnails.get(0));
            itemLayer.addView(itemView);

            //top layer over the item
            topImageView = FileUtils.createCenteredImageView(this, 0, 0, turnWidth, turnHeight);
            final int layer_position = MediaUtils.getLayerPosition(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
            if (FileChecker.themeFileExists(AppState.selectedTheme, new StringBuilder(), "/bg_fix_user_top.png")) {
                Glide.with(this).load(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/bg_fix_user_top.png").into(topImageView);
            }
            //addView
            if (layer_position == 0) {
                contentLayer.addView(bgMerge);
                contentLayer.addView(itemLayer);
                contentLayer.addView(backgroundLayer);
                contentLayer.addView(topImageView);
            }
            // Any other layer position adds nothing to contentLayer.
            if (layer_position == 1) {
                contentLayer.addView(backgroundLayer);
                contentLayer.addView(itemLayer);
                contentLayer.addView(topImageView);
            }
        }

        //create layer button
        FrameLayout buttonLayer =
                FileUtils.createBottomLayout(this, 0, 0, (int) (screenWidth), (int) (screenHeight * 0.1));

        rootLayer.addView(buttonLayer);
        buttonLayer.setAlpha(0.7f);
        buttonLayer.setBackgroundColor(Color.RED);
        //button
        double f = 0.04;
        // On a 1080x1920 screen, the check icon is 72 px square and sits 43 px from the right
        // edge, at x = 1080 - 43 - 72 = 965. The close icon is 67 px square at x = 21, and the
        // flip icon is 96 px square and centred.
        int x = (int) (screenWidth * f);
        int y = 0;
        int viewWidth = (int) (screenHeight * 0.038);
        int viewHeight = viewWidth;
        //icon check
        ImageView btnCheck = FileUtils.createImageView(this, screenWidth - x - viewWidth, y, viewWidth, viewHeight);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/" + "checked" + ".png")).into(btnCheck);
        buttonLayer.addView(btnCheck);
        //icon close
        f = 0.02;
        x = (int) (screenWidth * f);
        y = 0;
        viewWidth = (int) (screenHeight * 0.035);
        viewHeight = viewWidth;
        ImageView btnClose = FileUtils.createImageView(this, x, y, viewWidth, viewHeight);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/" + "icon_close" + ".png")).into(btnClose);
        buttonLayer.addView(btnClose);
        //icon flip
        x = (int) (screenWidth * 0.0);
        y = 0;
        viewWidth = (int) (screenHeight * 0.05);
        viewHeight = viewWidth;
        ImageView btnFlip = FileUtils.createCenteredImageView(this, x, y, viewWidth, viewHeight);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/flip.png")).into(btnFlip);
        buttonLayer.addView(btnFlip);

        // Each listener gets this Activity so that it can read the views and fields above.
        btnCheck.setOnClickListener(new SaveCutOutResultClickListener(this));
        btnClose.setOnClickListener(new CloseActivityClickListener(this));
        btnFlip.setOnClickListener(new FlipViewClickListener(this));
    }
}
