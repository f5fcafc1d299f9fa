package com.video.mvbitmagic.templates.echo_body;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import app.ads2.AppState;
import app.echo.listeners.CloseClickListener;
import app.echo.listeners.FlipViewClickListener;
import app.echo.listeners.SaveBitmapClickListener;
import app.media.util.MediaUtils;
import app.storage.FileUtils;
import app.storage.StoragePaths;

/**
 * Echo body's zoom screen, built like ZoomBodyCutOutActivity: shows the picked photo the gallery
 * saved as out_slide_temp/temp.png at the theme's slot size, with check (save it as the single
 * thumbnail), close and flip buttons in a bar at the bottom.
 */
public class ZoomBody_ECHO_Activity extends Activity {
    public int screenWidth;
    public int screenHeight;
    public FrameLayout rootLayer;
    public FrameLayout contentLayer;
    public ImageView imageView;
    public String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_zoom_body);
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        rootLayer = findViewById(R.id.layoutRoot);
        imagePath = StoragePaths.getOutSlideTempDir() + "/temp.png";

        // The content takes the top 90% of the screen and the button bar the bottom 10%.
        contentLayer = new FrameLayout(this);
        contentLayer.setLayoutParams(layoutParams(screenWidth, (int) (0.9 * screenHeight), Gravity.TOP));
        rootLayer.addView(contentLayer);

        String infor = StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt";
        int sourceWidth = MediaUtils.getImageWidth(1, infor);
        int sourceHeight = MediaUtils.getImageHeight(1, infor);
        if (sourceWidth == 0 || sourceHeight == 0) {
            sourceWidth = 640;
            sourceHeight = 640;
        }
        float ratio = (float) sourceWidth / sourceHeight;
        int turnWidth = screenWidth;
        int turnHeight = (int) (screenWidth / ratio);
        if (ratio < 1.0f) {
            turnHeight = (int) (0.9 * screenHeight);
            turnWidth = (int) (turnHeight * ratio);
        }
        imageView = new ImageView(this);
        imageView.setLayoutParams(layoutParams(turnWidth, turnHeight, Gravity.CENTER));
        imageView.setImageBitmap(FileUtils.loadBitmap(imagePath));
        contentLayer.addView(imageView);

        FrameLayout buttonLayer = new FrameLayout(this);
        buttonLayer.setLayoutParams(layoutParams(screenWidth, (int) (0.1 * screenHeight), Gravity.BOTTOM));
        buttonLayer.setBackgroundColor(Color.RED);
        buttonLayer.setAlpha(0.7f);
        rootLayer.addView(buttonLayer);

        int iconSize = (int) (screenHeight * 0.038);
        ImageView btnCheck = new ImageView(this);
        FrameLayout.LayoutParams checkParams = layoutParams(iconSize, iconSize, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        checkParams.rightMargin = (int) (screenWidth * 0.04);
        btnCheck.setLayoutParams(checkParams);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/checked.png")).into(btnCheck);
        buttonLayer.addView(btnCheck);

        ImageView btnClose = new ImageView(this);
        FrameLayout.LayoutParams closeParams = layoutParams(iconSize, iconSize, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        closeParams.leftMargin = (int) (screenWidth * 0.02);
        btnClose.setLayoutParams(closeParams);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_close.png")).into(btnClose);
        buttonLayer.addView(btnClose);

        int flipSize = (int) (screenHeight * 0.05);
        ImageView btnFlip = new ImageView(this);
        btnFlip.setLayoutParams(layoutParams(flipSize, flipSize, Gravity.CENTER));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/flip.png")).into(btnFlip);
        buttonLayer.addView(btnFlip);

        btnCheck.setOnClickListener(new SaveBitmapClickListener(this));
        btnClose.setOnClickListener(new CloseClickListener(this));
        btnFlip.setOnClickListener(new FlipViewClickListener(this));
    }

    private static FrameLayout.LayoutParams layoutParams(int width, int height, int gravity) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = gravity;
        return params;
    }
}
