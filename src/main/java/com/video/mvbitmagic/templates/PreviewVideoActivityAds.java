/*
 * Shows a preview of an ad video inside a layout built in code over the save_activity root frame:
 * a top bar with a back icon, title, action text and divider, above a scroll view holding the
 * video area and a tappable image. onCreate checks the video-ads storage path for the video file.
 * If it is there, setupPreview creates a MediaPlayer and a TextureView, and
 * onSurfaceTextureAvailable later prepares the player on that file with looping on. Otherwise a
 * circular progress view is shown in the video frame and a DownloadTask is started with it.
 */
package com.video.mvbitmagic.templates;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyApp;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.EmptySignature;
import app.storage.AppConstants;
import app.media.util2.CircularProgressView;
import app.storage.FileUtils;
import app.storage.StoragePaths;
import app.ads2.DownloadTask;
import app.ads2.MakeAdClickListener;
import app.ads2.PreviewCloseListener;
import app.ads2.PreviewCompletionListener;
import app.ads2.PreviewPreparedListener;

import java.util.ArrayList;

public class PreviewVideoActivityAds extends Activity implements TextureView.SurfaceTextureListener{

	/**
	 * Static and set in onCreate from the default display; every size below is a fraction of these
	 * pixel values, so setupPreview relies on onCreate having run first.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public LinearLayout rootLayout;

	public FrameLayout rootFrame;
	public FrameLayout topFrame;
	public String musicText;
	/**
	 * Single player shared by setupPreview, the surface callbacks and the lifecycle methods; it is
	 * null after releasePlayer, and the null checks elsewhere rely on that.
	 */
	public MediaPlayer mediaPlayer;
	public boolean localReady = false;
	public String sourceLink;

	public TextView actionText;
	public FrameLayout makeAdLayout;
	public FrameLayout adContainer;
	public FrameLayout adSlot;

	public FrameLayout videoFrame;
	public Surface surface;
	public TextureView textureView;

	/**
	 * Holds the running download so it can be cancelled before a new one starts and on back press
	 * or destroy.
	 */
	public DownloadTask downloadTask;
	private ArrayList<Integer> resourceId=new ArrayList<Integer>();

	public CircularProgressView progressView;
    public LinearLayout contentLayout;	
	public ScrollView scrollView;
	private Priority priority = Priority.NORMAL;
	private EmptySignature signature1 = EmptySignature.obtain();
	private EmptySignature signature2 = EmptySignature.obtain();
	private Options key = new Options();
	private String baseURL = Environment.getExternalStorageDirectory().getPath();


	/**
	 * Replaces any existing player with a fresh idle one and adds a new TextureView to videoFrame;
	 * the player gets its data source and is prepared only later, when onSurfaceTextureAvailable
	 * runs for this view.
	 */
	public void setupPreview() {
		// Stopping and releasing the old player frees its native resources before the field is
		// overwritten.
		if(mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		if (textureView != null) {
			textureView=null;
		}
		textureView = new TextureView(PreviewVideoActivityAds.this);
		// Height is 1.1 screen widths and width is that height times 0.5625 (9/16), a portrait
		// 9:16 box; on a 1080 px wide screen that is 668 by 1188 px.
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams((int)(screenWidth*1.1*0.5625),
				(int)(screenWidth*1.1F));
		params1.gravity=Gravity.CENTER;
		textureView.setLayoutParams(params1);
		videoFrame.setLayoutParams(params1);
		// The listener is registered before the view is attached, so the surface callbacks below
		// reach this activity once the view's surface exists.
		textureView.setSurfaceTextureListener(this);
		videoFrame.addView(textureView);
	}


    /**
     * The surface is detached before release, and nulling the field makes a second call do
     * nothing.
     */
    public final void releasePlayer(){
        if(mediaPlayer!=null){
        	mediaPlayer.setSurface(null);
        	mediaPlayer.release();
        	mediaPlayer=null;
        }
    }
	
	@Override
	public void onBackPressed() {
		// Cancels any download and releases the player before the default back handling finishes
		// the activity; onDestroy repeats both, and releasePlayer then finds a null player.
		if(downloadTask!=null){
		downloadTask.cancelDownload();
		}
		releasePlayer();
		super.onBackPressed();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
			// White status bar with the light-status-bar flag, which draws the status icons dark
			// so they stay visible; any exception is printed and layout continues.
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			window.setStatusBarColor(Color.parseColor("#ffffff"));

		}catch (Exception e){
        	e.printStackTrace();
		}
        setContentView(R.layout.save_activity);
        
        Display display = getWindowManager().getDefaultDisplay();
		screenWidth=display.getWidth();
		screenHeight=display.getHeight();
		rootFrame=(FrameLayout) findViewById(R.id.layout_root);
		rootFrame.setBackgroundColor(Color.WHITE);

		rootLayout=new LinearLayout(PreviewVideoActivityAds.this);
		FrameLayout.LayoutParams rootLayoutParam=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(rootLayoutParam);
		rootFrame.addView(rootLayout);

		LinearLayout.LayoutParams topFrameParam=new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT,(float) 0.92);
		topFrameParam.gravity=Gravity.TOP;
		topFrame=new FrameLayout(PreviewVideoActivityAds.this);
		topFrame.setLayoutParams(topFrameParam);
		rootLayout.addView(topFrame);

		LinearLayout.LayoutParams bottomFrameParam=new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT,(float) 0.08);

		scrollView=new ScrollView(PreviewVideoActivityAds.this);
		scrollView.setLayoutParams(bottomFrameParam);
		rootLayout.addView(scrollView);

		scrollView.setVerticalScrollBarEnabled(false);


		
		String icon_link = getIntent().getStringExtra("icon_link");
		sourceLink = getIntent().getStringExtra("source_link");
		String name = getIntent().getStringExtra("name");
		musicText = getIntent().getStringExtra("music");
		String backImage=getIntent().getStringExtra("download");
		String likeImage=getIntent().getStringExtra("like");
		String typeImage=getIntent().getStringExtra("type");
		String lockImage=getIntent().getStringExtra("lock");
		
		
		int margin;
		int margin_top;

		RequestOptions options1 = new RequestOptions();
		options1.centerCrop();
		options1.priority(Priority.HIGH);
		margin=(int)(screenWidth*0.04);
		margin_top=(int)(screenHeight*0);

		// The back icon is a square 2.8% of screen height per side, 53 px on a 1920 px tall
		// screen, placed 4% of the width in.
		int back_width=(int)(screenHeight * 0.028);
		int back_height=(int)(screenHeight * 0.028);

		ImageView backImageView= FileUtils.createImageView(PreviewVideoActivityAds.this,margin, margin_top, back_width, back_height);
		Glide.with(PreviewVideoActivityAds.this).load("file:///android_asset/icon/icon_back_dark.png").apply(options1).into(backImageView);
		topFrame.addView(backImageView);
		backImageView.setOnClickListener(new PreviewCloseListener(PreviewVideoActivityAds.this));
		
		TextView templateName=new TextView(PreviewVideoActivityAds.this);
		FrameLayout.LayoutParams tmpParam=
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
		tmpParam.topMargin=(int) (screenHeight*0.01);
		tmpParam.gravity=Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		templateName.setLayoutParams(tmpParam);
		templateName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		templateName.setTypeface(templateName.getTypeface(), Typeface.NORMAL);
		templateName.setTextColor(Color.parseColor("#282828"));
		topFrame.addView(templateName);
		templateName.setText("Ad App");
		
		actionText=new TextView(PreviewVideoActivityAds.this);
		FrameLayout.LayoutParams actionParam1=
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
		actionParam1.gravity=Gravity.CENTER | Gravity.BOTTOM;
		actionParam1.bottomMargin=(int) (screenHeight*0.01);
		actionText.setLayoutParams(actionParam1);
		TextView textView = actionText;
		// The resource-only setTextAppearance overload exists from API 23; older versions need the
		// overload that also takes a Context.
		if (Build.VERSION.SDK_INT < 23) {
			textView.setTextAppearance(PreviewVideoActivityAds.this,
					android.R.style.TextAppearance_Small);
		} else {
			textView.setTextAppearance(
					android.R.style.TextAppearance_Small);
		}
		actionText.setTypeface(actionText.getTypeface(), Typeface.BOLD);
		actionText.setTextColor(Color.parseColor("#282828"));
		topFrame.addView(actionText);
		musicText = getIntent().getStringExtra("music");
        // Shows the music extra when it is non-null and non-empty, otherwise a fixed
        // call-to-action string.
        if(musicText!=null&&!musicText.equals("")){
			actionText.setText(musicText);
        }
		else{
			actionText.setText("Try It Free on Google Play");
		}
		FrameLayout actionDivider = FileUtils.createFrameLayout(PreviewVideoActivityAds.this, 0,
				0, screenWidth, (int)(screenHeight*0.001));
		actionDivider.setBackgroundColor(Color.parseColor("#282828"));
    	actionDivider.setAlpha((float) 0.2);
		topFrame.addView(actionDivider);

		// Fixed to the screen width inside the scroll view, so only its height grows with the ad
		// container and the adSlot below it.
		contentLayout=new LinearLayout(PreviewVideoActivityAds.this);
		FrameLayout.LayoutParams contentParams=new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
		contentLayout.setLayoutParams(contentParams);
		scrollView.addView(contentLayout);
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		FrameLayout.LayoutParams adParam =
				new FrameLayout.LayoutParams(screenWidth,
						FrameLayout.LayoutParams.WRAP_CONTENT);

		FrameLayout.LayoutParams videoParam =
				new FrameLayout.LayoutParams(screenWidth,
						FrameLayout.LayoutParams.WRAP_CONTENT);
		videoParam.gravity=Gravity.TOP;

		adContainer = new FrameLayout(PreviewVideoActivityAds.this);
		adSlot = new FrameLayout(PreviewVideoActivityAds.this);
		adContainer.setLayoutParams(adParam);
		adSlot.setLayoutParams(adParam);

		contentLayout.addView(adContainer);
		contentLayout.addView(adSlot);

		int MIlayoutWidth=screenWidth;

		// Strip 5% of screen height tall, offset 1.3 screen widths (1404 px on a 1080 px wide
		// screen), below the video area.
		FrameLayout MILayout=FileUtils.createFrameLayout(PreviewVideoActivityAds.this,0,(int)(screenWidth*1.3F),MIlayoutWidth,
				(int)(screenHeight*0.05));

		adContainer.addView(MILayout);

		RequestOptions options = new RequestOptions();
		options.centerCrop();
		options.priority(Priority.HIGH);

		int video_margin=0;
		int video_layout_width=screenWidth;
		int video_layout_height=(int)(screenHeight*0.02);
		// White box as wide as the screen and 1.1 screen widths tall, offset 2% of the screen
		// height, holding the 9:16 videoFrame.
		FrameLayout videoLayout=FileUtils.createFrameLayout(PreviewVideoActivityAds.this,video_margin,video_layout_height,
				video_layout_width, (int)(screenWidth*1.1F));
		videoLayout.setBackgroundColor(Color.WHITE);

		adContainer.addView(videoLayout);
		// Same 9:16 size as in setupPreview, which reapplies it with centered gravity.
		videoFrame=FileUtils.createTopCenterLayout(PreviewVideoActivityAds.this, 0,
        		0, (int)(screenWidth*1.1F*0.5625F), (int)(screenWidth*1.1));
		videoLayout.addView(videoFrame);
		// Offset 1.2 screen widths plus 2% of screen height, e.g. 1296 + 38 = 1334 px on a 1080 by
		// 1920 screen, which puts it under the 1.1-width video box.
		FrameLayout makeAdLayoutFrame=FileUtils.createFrameLayout(PreviewVideoActivityAds.this,video_margin,
				(int)(screenWidth*1.2F+(int)(screenHeight*0.02)),
				video_layout_width, (int)(screenHeight*0.1));
		makeAdLayout=makeAdLayoutFrame;
     	adContainer.addView(makeAdLayout);
		int make_ad_margin_top=-(int)(screenHeight*0);

		// Height is 5.5% of screen height and width keeps a 1270:170 ratio to it; on a 1920 px
		// tall screen 105.6 px gives 105 by 788 px after truncation.
		int make_ad_icon_width=(int)(1270*(screenHeight*0.055)/170);
		int make_ad_icon_height=(int)(screenHeight*0.055);

		ImageView makeAdImageView=FileUtils.createImageView(PreviewVideoActivityAds.this,0, make_ad_margin_top,make_ad_icon_width,
				make_ad_icon_height);
		Glide.with(PreviewVideoActivityAds.this).load("file:///android_asset/icon/icon_making_ad.png")
				.apply(options).into(makeAdImageView);
		makeAdLayout.addView(makeAdImageView);
		makeAdImageView.setOnClickListener(new MakeAdClickListener(PreviewVideoActivityAds.this));


		String source_link=sourceLink;
		localReady = false;
		// Same path that onSurfaceTextureAvailable plays from, so playback always reads the
		// on-disk copy.
		if (FileUtils.fileExists(StoragePaths.getVideoAdsPath()+"/"+ AppConstants.videoAdsName)) {
			localReady = true;
			setupPreview();
		} else {
			// No local copy yet: show a progress ring and download the ad video
			String link2 = AppConstants.version;
			String link1 =AvatarifyApp.domain() + "public_html/android_ads/AD_LIST/" + AppConstants.videoAdsName;
			if (progressView != null) {
				videoFrame.removeView(progressView);
				progressView=null;
			}
			if(mediaPlayer!=null){
				mediaPlayer.stop();
			}

			// Ring is 20% of screen width square, 216 px on a 1080 px screen, centered in
			// videoFrame and counting 0 to 100 with a percent suffix.
			progressView = new CircularProgressView(PreviewVideoActivityAds.this);
			int progressLayoutWidth=(int)(screenWidth*0.2);
			int progressLayoutHeight=(int)(screenWidth*0.2);
			FrameLayout.LayoutParams progressParam=new FrameLayout.LayoutParams(progressLayoutWidth, progressLayoutHeight);
			progressParam.gravity=Gravity.CENTER;			
			progressView.setLayoutParams(progressParam);
			videoFrame.addView(progressView);			
			progressView.setProgressColor(Color.parseColor("#fa384f"));
			progressView.setBackgroundColor(Color.parseColor("#d3d3d3"));
			progressView.setMaxValue(100);
			progressView.setProgress(0);
			progressView.setSuffix("%");
			// Integer division: 1080 / 160 gives a 6 px stroke, and 1080 / 25 a 43 px label size
			// below.
			progressView.setStrokeWidth(screenWidth/160);
			progressView.setBackgroundWidth(screenWidth/160);
			progressView.setPrefix("");
			progressView.setTextColor(Color.parseColor("#fa384f"));
			progressView.setTextSize(screenWidth/25);
			// Any earlier task is cancelled before its reference is replaced.
			if(downloadTask!=null){
				downloadTask.cancelDownload();
			}
			// The task gets the activity, the ring to update, the remote URL and the source link
			// from the intent.
			downloadTask = new DownloadTask(this,progressView,link1,source_link);
			downloadTask.execute();
		}

	}
	
	@Override
	public void onDestroy() {
		if(downloadTask!=null){
		downloadTask.cancelDownload();
		}
		// Also covers exits that never pass through onBackPressed; the player is freed before
		// super.onDestroy runs.
		releasePlayer();
		super.onDestroy();
		
	}
	
	@Override
	public void onPause() {
	    // Pausing only while playing avoids calling pause in a state where MediaPlayer does not
	    // allow it.
	    if(mediaPlayer!=null && mediaPlayer.isPlaying()){
	    	mediaPlayer.pause();
	    }
		super.onPause();
		
	}
	
	@Override
	public void onResume() {
		try{
	    if(mediaPlayer!=null){
	    	// Each resume restarts the video from the beginning; the empty catch swallows anything
	    	// these calls throw, such as when the player is not yet prepared, so resume still
	    	// completes.
	    	mediaPlayer.seekTo(0);
	    	mediaPlayer.start();
	    }
		}catch(Exception ex){
			
		}
		super.onResume();
	}
	
	/**
	 * Runs once the TextureView's SurfaceTexture exists and needs setupPreview to have created
	 * mediaPlayer, since every player call here goes through that field.
	 */
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
										  int height) {
		
		this.surface =new Surface(surface);

		StoragePaths.getVideoAdsPath();
		String name=AppConstants.videoAdsName;
		String tmpPath = StoragePaths.getVideoAdsPath()+"/"+AppConstants.videoAdsName;

		if (this.surface != null) {
			try {
				// reset returns the player to its idle state, which setDataSource requires even
				// when the player was used before.
				mediaPlayer.reset();
				mediaPlayer.setSurface(this.surface);
				mediaPlayer.setDataSource(tmpPath);
				// prepare() is synchronous and blocks the UI thread until the file is ready; a
				// failure here releases the player and leaves the frame empty.
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.prepare();
				// Looping keeps the preview repeating until the player is paused or released.
				mediaPlayer.setLooping(true);
				mediaPlayer.setOnCompletionListener(new PreviewCompletionListener(PreviewVideoActivityAds.this));
				mediaPlayer.setOnPreparedListener(new PreviewPreparedListener(PreviewVideoActivityAds.this));
			} catch (Exception ex) {
				ex.printStackTrace();
				releasePlayer();
			}
		}
	} 

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
											int height) {
		
	}
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		if (mediaPlayer != null) {
			// The player is detached before the Surface is released so it does not render into a
			// released surface.
			mediaPlayer.setSurface(null);
		}
		if (this.surface != null) {
			this.surface.release();
			this.surface = null;
		}
		// Returning true tells the TextureView to release the SurfaceTexture itself, after which
		// no more frames should be drawn to it.
		return true;
	}
	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

}
