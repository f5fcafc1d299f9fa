/*
 * Builds a full-screen editor for a cut-out theme: a canvas sized to the theme's frame aspect
 * ratio that stacks the cut-out body image, the theme's under and top overlay PNGs and the source
 * thumbnail, plus a top bar and a semi-transparent panel with Position X, Position Y and Scale
 * sliders. All of the work happens in onCreate, which reads shared state from AppState (the
 * selected theme and the first entries of frameBitmaps and thumbnails), so those lists must
 * already hold at least one item when the activity starts. Confirm, close and slider handling are
 * handed to separate listener classes that receive this activity, and the public view and size
 * fields below are what they can reach.
 */
package com.video.mvbitmagic.templates.cut_body_keep_bg;

import app.media.util.MediaUtils;
import app.common.FileChecker;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.warkiz.widget.Builder;
import com.warkiz.widget.IndicatorSeekBar;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import app.ads2.AppState;
import app.cutout.listeners.EmptyClickListener;
import app.cutout.listeners.FinishClickListener;
import app.cutout.listeners.ZoomDoneClickListener;
import app.cutout.listeners.ZoomNoOpListenerA;
import app.cutout.listeners.ZoomNoOpListenerB;
import app.cutout.listeners.ZoomNoOpListenerC;
import app.storage.FileUtils;
import app.storage.StoragePaths;

public class ZoomBodyCutOutActivity_KeepBG extends Activity {
    /**
     * Root container from the layout, the canvas area, the slider panel and the canvas-sized box
     * that holds the stacked images.
     */
    public FrameLayout rootLayout, canvasLayout, controlsLayout, imageContainer;
    /**
     * Screen size in pixels from the default display, and the canvas size derived from the theme
     * frame's aspect ratio in onCreate.
     */
    public int screenWidth, screenHeight, canvasWidth, canvasHeight;
    public ImageView bodyImage, sourceImage, underFixImage, topFixImage;
    /**
     * Wrappers for the under_fix and top_fix overlays, each filling the whole canvas.
     */
    public FrameLayout underLayer, topLayer;
    /**
     * Starts at 1.0, the same value as the Scale slider's default.
     */
    public float scale = 1.0f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	// Window styling is wrapped so that any exception is only printed and setup still
    	// continues.
    	try {
	    	Window window = getWindow();
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        window.setStatusBarColor(Color.parseColor("#071b3a"));
	        window.setNavigationBarColor(Color.parseColor("#071b3a"));
    	}
        catch (Exception e) {
			e.printStackTrace();
		}
        
    	super.onCreate(savedInstanceState);
    	// On API level 26 the requested orientation is left as it is; on every other level it is
    	// set to unspecified.
    	if ( Build.VERSION.SDK_INT != 26)	 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);	
      
        // The screen size read here drives every pixel value below, mostly as fractions of width
        // or height.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();  
        int height = display.getHeight(); 
        
        screenWidth = width; screenHeight =height;

        setContentView(R.layout.layout_zoom_body);

        
        rootLayout = (FrameLayout) findViewById(R.id.layoutRoot);
        
        // The canvas spans the full width and the top 90% of the height, e.g. 1800 px on a 2000 px
        // tall screen.
        canvasLayout = FileUtils.createFrameLayout(this, 0, 0, width, (int) (0.9*height));
        rootLayout.addView(canvasLayout);
        
        String infoPath = StoragePaths.getSourceEffectPath (AppState.selectedTheme) + "/infor.txt";
        
        // The frame width comes from FileChecker and the height from MediaUtils, both tied to the
        // theme's infor.txt; a zero from either means no usable size.
        int frameW =  FileChecker.themeImageWidth(AppState.selectedTheme, new StringBuilder(), "/infor.txt", 1);
        int frameH = MediaUtils.getImageHeight( 1, infoPath);
    	// If either dimension is missing, a square 640x640 frame is assumed, which gives a ratio
    	// of 1 and a canvas as wide as the screen.
    	if ( frameW == 0 || frameH == 0) { frameW = 640; frameH = 640; }
        
    	// The ratio picks the fitting side. For a 1280x720 frame on a 1080 wide screen, r is about
    	// 1.78, so the canvas is 1080x607. For a 720x1280 frame on a 2000 tall screen, r is
    	// 0.5625, so the height is (int)1800*0.8 = 1440 and the width is 810.
    	float r = (float)frameW/(float)frameH;
        if (r>=1) {
        	canvasWidth = width;  canvasHeight = (int) (width/r); 
        }
        else{
        	canvasHeight = (int) ((int) (height*0.9)*0.8); canvasWidth = (int)(canvasHeight*r);
        }
        
        
        
        // The white box is canvas-sized and sits on the darker canvas background, so any area
        // outside the frame's aspect ratio shows the dark color.
        imageContainer = FileUtils.createCenterLayout(this, 0,0,canvasWidth, canvasHeight);
        imageContainer.setBackgroundColor(Color.parseColor("#ffffff"));
        canvasLayout.setBackgroundColor(Color.parseColor("#030a20"));
        bodyImage = FileUtils.createCenteredImageView(this, 0,0, canvasWidth, canvasHeight);
     
        // The body layer loads the first entry of AppState.frameBitmaps with disk caching turned
        // off, so Glide writes nothing to its disk cache for it.
        Glide.with(this)
                .asDrawable()
                .load( AppState.frameBitmaps.get(0))
                .apply( RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .into(bodyImage);
                
        underLayer = FileUtils.createCenterLayout(this, 0,0,canvasWidth, canvasHeight);
     
        underFixImage = FileUtils.createCenteredImageView(this, 0,0, canvasWidth, canvasHeight);
        // Overlay files are looked up by fixed name inside the selected theme's source-effect
        // folder.
        Glide.with(this).load(StoragePaths.getSourceEffectPath (AppState.selectedTheme) + "/under_fix.png").into(underFixImage);
        underLayer.addView(underFixImage);
        
        sourceImage = FileUtils.createCenteredImageView(this, 0,0, canvasWidth, canvasHeight);
        // The source layer loads the first thumbnail, also without disk caching.
        Glide.with(this)
        .asDrawable()
        .load( AppState.thumbnails.get(0))
        .apply( RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
        .into(sourceImage);
        
        topLayer = FileUtils.createCenterLayout(this, 0,0,canvasWidth, canvasHeight);
        
        topFixImage = FileUtils.createCenteredImageView(this, 0,0, canvasWidth, canvasHeight);
        Glide.with(this).load(StoragePaths.getSourceEffectPath (AppState.selectedTheme) + "/top_fix.png").into(topFixImage);
        topLayer.addView(topFixImage);
        
 
        // The order of addView sets the drawing order in the FrameLayout, from bottom to top:
        // body, under_fix, source thumbnail, then top_fix.
        imageContainer.addView(bodyImage);
        imageContainer.addView(underLayer);
        imageContainer.addView(sourceImage);
        imageContainer.addView(topLayer);

        
        canvasLayout.addView(imageContainer);
        
     
        // The top bar covers the top 10% of the screen, drawn above the canvas because it is added
        // after it.
        FrameLayout layoutTop = FileUtils.createFrameLayout(this, 0,0,screenWidth, (int) (0.1*screenHeight));
        rootLayout.addView(layoutTop);
        layoutTop.setBackgroundColor(Color.parseColor("#071b3a"));
        
        // For the confirm icon, the square side is 4% of the screen height and the inset is 7% of
        // the width. It is placed at screenWidth - w - h, e.g. 1080 - 75 - 80 = 925 on a 1080x2000
        // screen, so its right edge sits 75 px from the screen edge.
        int w = (int) (screenWidth*0.07);
        int h = (int) (0.04*screenHeight);
    	ImageView imgOk = FileUtils.createImageView( this, screenWidth - w - h, 0, h, h);
    	Glide.with(this).load(Uri.parse("file:///android_asset/icon/check_w.png")).into(imgOk);
    	
    	layoutTop.addView(imgOk);
    	
    	// The close icon uses the same 7% inset from the left edge, with a 3.5% height square.
    	w = (int) (screenWidth*0.07);
        h = (int) (0.035*screenHeight);
    	ImageView imgClose = FileUtils.createImageView( this, w, 0, h, h);
    	Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_close_w.png")).into(imgClose);
    	layoutTop.addView(imgClose);
    	
    	w = (int) (screenWidth*0.0);
        h = (int) (0.05*screenHeight);
    	ImageView imgDelete = FileUtils.createImageView( this, w, 0, h, h);

    	
    	// Confirm and close each get their own listener class built around this activity; the
    	// canvas state they need is reached through the public fields.
    	imgOk.setOnClickListener(new ZoomDoneClickListener(this));
    	imgClose.setOnClickListener(new FinishClickListener(this));
    	imgDelete.setOnClickListener(new EmptyClickListener(this));
    	

    	 
    	// The slider panel starts at 10% of the height, right under the top bar, and is 30% of the
    	// screen tall, so it lies over the upper part of the canvas.
    	controlsLayout = FileUtils.createFrameLayout(this, 0, (int) (0.1*height), screenWidth, (int) (0.3*screenHeight));
        rootLayout.addView(controlsLayout);
        
        // The black layer at 70% alpha is added first, so the labels and sliders added later draw
        // on top of it.
        FrameLayout fl = FileUtils.createFrameLayout(this,  0, 0, -1, -1);
        fl.setBackgroundColor(Color.BLACK);
        fl.setAlpha(0.7f);
        controlsLayout.addView(fl);
        
        TextView textView ;
        

      // position X
        
        textView = new TextView(this);   
        
        // Label margins use the static screen size fields of MainActivity_CutOut_Keep_Bg, not this
        // activity's fields, so the labels line up with the sliders only when both hold the same
        // size.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(  ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
		params.leftMargin =  (int)(0.02*MainActivity_CutOut_Keep_Bg.screenWidth); 
		params.topMargin =   (int)(0.035*MainActivity_CutOut_Keep_Bg.screenHeight);
        textView.setLayoutParams(params);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setText("Position X");
        controlsLayout.addView(textView);
        
        // Position X runs from 0 to 100 and starts at 50.
        int max = 100;
        int min = 0;
        int defaultVal = 50;
        // The same Builder setup is repeated for all three sliders; only the range, the default
        // and the top margin differ.
        Builder seekConfig1 = new Builder(this);
        seekConfig1.max = max;
        seekConfig1.min = min;
        seekConfig1.progress = defaultVal;
        seekConfig1.showIndicatorType = 1;
        seekConfig1.tickTextsColor = -1;
        seekConfig1.indicatorTextSize(13);
        seekConfig1.showThumbText = true;
        seekConfig1.thumbTextColor = -1;
        seekConfig1.tickTextsSize(13);
        seekConfig1.tickTextsTypeFace = Typeface.MONOSPACE;
        // A tickCount of 2 gives tick marks at the two ends of the range only.
        seekConfig1.tickCount = 2;
        seekConfig1.indicatorColor = -16776961;
        seekConfig1.indicatorTextColor = Color.parseColor("#ffffff");
        seekConfig1.thumbTextSize(13);
        seekConfig1.thumbColor = -65536;
        seekConfig1.thumbSize(20);
        seekConfig1.trackProgressColor = -16711936;
        seekConfig1.trackProgressSize(4);
        seekConfig1.trackBackgroundColor = -7829368;
        seekConfig1.trackBackgroundSize(2);
        // Progress is reported as a float, which the fractional Scale range relies on.
        seekConfig1.progressValueFloat = true;
        final IndicatorSeekBar mySeekBar1 = new IndicatorSeekBar(seekConfig1);
        
        // Each slider is 75% of the screen width and starts at 16%, so it ends at 91% of the
        // width.
        params = new FrameLayout.LayoutParams(  (int) (0.75*screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
		params.leftMargin = (int) (0.16*screenWidth);
		params.topMargin =  (int) (0.039*screenHeight);
		mySeekBar1.setLayoutParams(params);
        controlsLayout.addView(mySeekBar1);
        
        
        //y
        
        textView = new TextView(this);   
        
        params = new FrameLayout.LayoutParams(  ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
		params.leftMargin =  (int)(0.02*MainActivity_CutOut_Keep_Bg.screenWidth); 
		params.topMargin =   (int)(0.1*MainActivity_CutOut_Keep_Bg.screenHeight);
        textView.setLayoutParams(params);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setText("Position Y");
        controlsLayout.addView(textView);
        
        // Position Y uses the same 0 to 100 range and 50 default as Position X.
        max = 100;
        min = 0;
        defaultVal = 50;
        Builder seekConfig2 = new Builder(this);
        seekConfig2.max = max;
        seekConfig2.min = min;
        seekConfig2.progress = defaultVal;
        seekConfig2.showIndicatorType = 1;
        seekConfig2.tickTextsColor = -1;
        seekConfig2.indicatorTextSize(13);
        seekConfig2.showThumbText = true;
        seekConfig2.thumbTextColor = -1;
        seekConfig2.tickTextsSize(13);
        seekConfig2.tickTextsTypeFace = Typeface.MONOSPACE;
        seekConfig2.tickCount = 2;
        seekConfig2.indicatorColor = -16776961;
        seekConfig2.indicatorTextColor = Color.parseColor("#ffffff");
        seekConfig2.thumbTextSize(13);
        seekConfig2.thumbColor = -65536;
        seekConfig2.thumbSize(20);
        seekConfig2.trackProgressColor = -16711936;
        seekConfig2.trackProgressSize(4);
        seekConfig2.trackBackgroundColor = -7829368;
        seekConfig2.trackBackgroundSize(2);
        seekConfig2.progressValueFloat = true;
        final IndicatorSeekBar mySeekBar2 = new IndicatorSeekBar(seekConfig2);
        
        params = new FrameLayout.LayoutParams(  (int) (0.75*screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
		params.leftMargin = (int) (0.16*screenWidth);
		// A top margin of 10.5% of the height puts this slider just below the Position Y label,
		// which sits at 10%.
		params.topMargin =  (int) (0.105*screenHeight);
		mySeekBar2.setLayoutParams(params);
        controlsLayout.addView(mySeekBar2);
        

        //Scale
        
        textView = new TextView(this);   
        
        params = new FrameLayout.LayoutParams(  ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
		params.leftMargin =  (int)(0.02*MainActivity_CutOut_Keep_Bg.screenWidth); 
		params.topMargin =   (int)(0.16*MainActivity_CutOut_Keep_Bg.screenHeight);
        textView.setLayoutParams(params);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setText("Scale");
        controlsLayout.addView(textView);
        
        // Scale runs from 0.2 to 2 and starts at 1.0.
        float maxf = 2;
        float minf = 0.2f;
        float defaultValf = 1.0f;
        Builder seekConfig3 = new Builder(this);
        seekConfig3.max = maxf;
        seekConfig3.min = minf;
        seekConfig3.progress = defaultValf;
        seekConfig3.showIndicatorType = 1;
        seekConfig3.tickTextsColor = -1;
        seekConfig3.indicatorTextSize(13);
        seekConfig3.showThumbText = true;
        seekConfig3.thumbTextColor = -1;
        seekConfig3.tickTextsSize(13);
        seekConfig3.tickTextsTypeFace = Typeface.MONOSPACE;
        seekConfig3.tickCount = 2;
        seekConfig3.indicatorColor = -16776961;
        seekConfig3.indicatorTextColor = Color.parseColor("#ffffff");
        seekConfig3.thumbTextSize(13);
        seekConfig3.thumbColor = -65536;
        seekConfig3.thumbSize(20);
        seekConfig3.trackProgressColor = -16711936;
        seekConfig3.trackProgressSize(4);
        seekConfig3.trackBackgroundColor = -7829368;
        seekConfig3.trackBackgroundSize(2);
        seekConfig3.progressValueFloat = true;
        final IndicatorSeekBar mySeekBar3 = new IndicatorSeekBar(seekConfig3);
        
        params = new FrameLayout.LayoutParams(  (int) (0.75*screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
		params.leftMargin = (int) (0.16*screenWidth);
		// At 16.2% this slider stays within the panel, whose height is 30% of the screen.
		params.topMargin =  (int) (0.162*screenHeight);
		mySeekBar3.setLayoutParams(params);
        controlsLayout.addView(mySeekBar3);
        
        
        
      
        // Each slider gets its own listener class built around this activity.
        mySeekBar1.setOnSeekChangeListener(new ZoomNoOpListenerA(this));
        mySeekBar2.setOnSeekChangeListener(new ZoomNoOpListenerB(this));
        mySeekBar3.setOnSeekChangeListener(new ZoomNoOpListenerC(this));
        
      }

    
}
