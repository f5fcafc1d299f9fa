/*
 * Builds a result screen entirely in code. A top bar 6% of the screen height holds a back icon and
 * a "Saved" label. Under it, a scroll view holds a square image frame and a grey panel that shows
 * "Loading Ad..". The image path comes from the "link_save_bitmap" intent extra. It is loaded
 * through Glide with caching off, and the decoded result goes to a BitmapLoadListener built with
 * the image view rather than to a view target. Screen width and height are read once in onCreate
 * into static fields, and every size below is derived from them.
 */
package com.video.mvbitmagic.PHOTO.photospiral;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import app.common.FileChecker;
import app.media.util2.FileUtils;
import app.media.util2.WorkDirs;
import app.photo.listeners.BitmapLoadListener;
import app.photo.listeners.NoOpClickListener;
import app.photo.listeners.VideoCloseClickListener;

public class SaveAndShowActivity extends Activity {
    public int spacing;
    public int reserved;
    public FrameLayout imageFrame;

    /**
     * Static, so these hold the size measured by the most recent onCreate of any instance.
     */
    public static int screenWidth, screenHeight;
    public String bitmapUrl, bitmapLink;
    public FrameLayout rootLayout;
    public ScrollView scrollView;
    public FrameLayout imageContainer;
    public LinearLayout contentLayout;
    public FrameLayout adContainer;
    public FrameLayout extraLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window styling runs before super.onCreate. Any exception from it is logged and ignored,
        // so layout still proceeds.
        try{
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(Color.parseColor("#000000"));
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        WorkDirs.createWorkFolders();
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        setContentView(R.layout.layout_zoom_body);
        rootLayout = (FrameLayout) findViewById(R.id.layoutRoot);
        rootLayout.setBackgroundColor(Color.parseColor("#000000"));

        int ViewWidthScreen = screenWidth;
        // The scroll view gets the height left under the top bar and starts right below it. For a
        // 2000-pixel-tall screen the bar is 120 px, and the scroll view is 1880 px tall starting
        // at y = 120.
        int ViewHeightScreen = screenHeight - (int) (screenHeight * 0.06);
        FrameLayout.LayoutParams params;
        params = new FrameLayout.LayoutParams(ViewWidthScreen, ViewHeightScreen);
        params.gravity = Gravity.TOP;
        params.topMargin = (int) (screenHeight * 0.06);
        View mainLayout = scrollView = new ScrollView(this);
        mainLayout.setLayoutParams(params);
        rootLayout.addView(mainLayout);

        contentLayout = new LinearLayout(this);
        ViewWidthScreen = screenWidth;
        ViewHeightScreen = ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams fllpContentLayout = new FrameLayout.LayoutParams(ViewWidthScreen, ViewHeightScreen);
        contentLayout.setLayoutParams(fllpContentLayout);
        scrollView.addView(contentLayout);

        contentLayout.setOrientation(LinearLayout.VERTICAL);
        ViewWidthScreen = screenWidth;
        ViewHeightScreen = ViewGroup.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewWidthScreen, ViewHeightScreen);
        imageContainer = new FrameLayout(this);
        adContainer = new FrameLayout(this);
        // Both containers share one params object here. adContainer gets its own params later,
        // when its panel size is set.
        imageContainer.setLayoutParams(llParams);
        adContainer.setLayoutParams(llParams);
        contentLayout.addView(imageContainer);
        contentLayout.addView(adContainer);

        ViewWidthScreen = screenWidth;
        ViewHeightScreen = (int) (screenHeight * 0.06);
        int top = 0;
        // Added to rootLayout after the scroll view, so the bar is drawn on top of anything that
        // reaches its area.
        FrameLayout topLayout = FileUtils.createTopLayout(this, top, 0, screenWidth, ViewHeightScreen);
        rootLayout.addView(topLayout);

        ImageView imageBack = new ImageView(this);
        String path = "file:///android_asset/icon/icon_back_light.png";
        FileChecker.loadAsset(path,Glide.with(SaveAndShowActivity.this),imageBack);
        // The back icon is a square 3% of the screen height with a left margin of width / 40. On a
        // 1080 x 2000 screen that is 60 px with a 27 px margin.
        ViewWidthScreen = (int) (screenHeight * 0.03);
        ViewHeightScreen = (int) (screenHeight * 0.03);
        FrameLayout.LayoutParams iBackParams = new FrameLayout.LayoutParams(ViewWidthScreen, ViewHeightScreen);
        iBackParams.gravity = Gravity.CENTER_VERTICAL;
        iBackParams.leftMargin = screenWidth / 40;
        imageBack.setLayoutParams(iBackParams);
        imageBack.setOnClickListener(new VideoCloseClickListener(SaveAndShowActivity.this));
        topLayout.addView(imageBack);

        TextView labelTV = new TextView(SaveAndShowActivity.this);
        labelTV.setText("Saved");
        labelTV.setTextColor(Color.parseColor("#ffffff"));
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER;
        labelTV.setLayoutParams(labelParams);
        topLayout.addView(labelTV);
        labelTV.setOnClickListener(new NoOpClickListener(this));

        Intent receiverIntent = getIntent();
        // Both fields take the same extra, which is null when the caller did not supply it.
        bitmapUrl = bitmapLink = receiverIntent.getStringExtra("link_save_bitmap");
        // The frame is a square 97% of the screen width, centred at the top of its container, e.g.
        // 1047 px on a 1080-pixel-wide screen. The image view added to it is sized to the full
        // screen width.
        int imageWidth = (int) (screenWidth * 0.97);
        FrameLayout container = new FrameLayout(this);
        FrameLayout.LayoutParams caLp = new FrameLayout.LayoutParams(imageWidth, imageWidth);
        caLp.leftMargin = 0;
        caLp.topMargin = (int) (screenHeight * 0.0);
        caLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        container.setLayoutParams(caLp);
        imageFrame = container;
        imageContainer.addView(imageFrame);

        ViewWidthScreen = screenWidth;
        ViewHeightScreen = screenWidth;
        ImageView imageView = FileUtils.createCenteredImageView(this, 0, 0, ViewWidthScreen, ViewHeightScreen);
        imageFrame.addView(imageView);

        // Skipping both caches means a file rewritten at the same path is shown with its new
        // content rather than a cached copy.
        RequestOptions myoptions = new RequestOptions().skipMemoryCache(true);
        DiskCacheStrategy disk_cache = DiskCacheStrategy.NONE;
         myoptions = myoptions.diskCacheStrategy(disk_cache);
        // submit() without a size asks for the image at its own size. Because no view target is
        // used, the image view is filled only through the listener.
        Glide.with(SaveAndShowActivity.this).asBitmap().load(bitmapUrl).apply(myoptions).listener(new BitmapLoadListener(this, imageView)).submit();

        ViewWidthScreen = screenWidth;
        // The grey panel is half the screen width tall with a top margin of 0.5% of the height,
        // e.g. 540 px tall and 10 px down on a 1080 x 2000 screen.
        ViewHeightScreen = screenWidth / 2;
        llParams = new LinearLayout.LayoutParams(ViewWidthScreen, ViewHeightScreen);
        llParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        llParams.topMargin = (int) (screenHeight * 0.005);
        adContainer.setBackgroundColor(Color.parseColor("#c0c0c0"));
        adContainer.setLayoutParams(llParams);
        labelTV = new TextView(SaveAndShowActivity.this);
        labelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        labelParams.topMargin = (int) (screenHeight * 0.05);
        FileChecker.styleText(labelTV, labelParams, 2, 14, 0);
        labelTV.setTextColor(Color.parseColor("#ffffff"));
        adContainer.addView(labelTV);
        // Placeholder text, drawn at half opacity over the grey panel.
        labelTV.setText("Loading Ad..");
        labelTV.setAlpha(0.5f);
    }
}
