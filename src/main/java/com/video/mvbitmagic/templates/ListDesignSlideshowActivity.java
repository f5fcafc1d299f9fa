/*
 * Shows a two-column grid of video themes with a horizontal row of category tabs above it, and
 * reloads the grid whenever a tab is picked. On Android 6 and later it first asks for storage
 * permission and then camera permission, and only starts loading themes and copying sample assets
 * once storage is granted. Background loaders fill the working list items, and refreshGrid copies
 * that list into the static sharedItems list that the adapter displays. Category tabs start as All
 * and Trending, and LoadCategoriesTask adds more tabs from the server's type list. A floating icon
 * opens MyVideoActivity2, showing an interstitial ad before the first opening only.
 */
package com.video.mvbitmagic.templates;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyApp;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.bumptech.glide.Glide;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.ActivityAppBase;
import com.video.mvbitmagic.MyVideoActivity2;
import com.video.mvbitmagic.myad.GglAd;


import app.ads2.MusicListAdapter;
import app.ads2.ThemeLoadTask;
import app.frame.recycler.JsonHttpLoader;
import app.slideshow.preview.DesignListAdapter;
import app.slideshow.preview.ThemeItem;
import app.slideshow2.VideoStatusLoader;
import app.storage.AppConstants;
import app.storage.FileUtils;
import app.storage.StoragePaths;
import app.common.FileChecker;

import java.util.ArrayList;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListDesignSlideshowActivity extends ActivityAppBase {
	public RecyclerView recyclerView;
	public FrameLayout noInternetLayout;
	/**
	 * Filled in onCreate: width from the real display metrics, height from the usable display
	 * size.
	 */
	public  static int screenWidth,screenHeight;
	public FrameLayout gridLayout, adLayout,mainContent;
	public LinearLayout mainLayout;
	public CardView gridCard,topCard;
	public FrameLayout gridContainer, categoryContainer;
	public LinearLayout categoryLayout;
	
	/**
	 * Counts storage and camera denials together; once it passes 10, a further denial opens the
	 * app settings screen instead of asking again.
	 */
	public int permissionRetryCount = 0,tempCount=0;
	
	
	
	public DesignListAdapter adapter;
	/**
	 * Working list that the loaders fill; the grid never reads it directly.
	 */
	public ArrayList<ThemeItem> items = new ArrayList<ThemeItem>();
	/**
	 * The adapter's backing list. Because it is static, any instance that reloads clears what
	 * every other instance shows.
	 */
	public static ArrayList<ThemeItem> sharedItems = new ArrayList<ThemeItem>();
	public boolean storageGranted; 
	public boolean cameraGranted;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Status bar styling is best effort: white background with the light-status-bar flag for
		// dark icons, and any failure is only printed.
		try {
			Window window = getWindow();	
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			window.setStatusBarColor(Color.parseColor("#ffffff"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.setContentView(R.layout.activity_themelist);
		
		// Created before the static StoragePaths calls used later in this class.
		new StoragePaths(this);
		Display display = getWindowManager().getDefaultDisplay();
		int version = Build.VERSION.SDK_INT;
		DisplayMetrics metrics = new DisplayMetrics();
		display.getRealMetrics(metrics);

		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		Point size = new Point();
		display.getSize(size);
		// Replaces the real height with the usable display height, so the two screen values come
		// from different measurements.
		screenHeight = size.y;
		
		
		mainContent = (FrameLayout) findViewById(R.id.main_content);
		
		
		setupBannerAd(this, (LinearLayout) findViewById(R.id.banner));

		 // Mode 1 matches the All tab, which is highlighted when the screen opens.
		 AppConstants.mode = 1;
		 
		 mainLayout = new LinearLayout(this);
			FrameLayout.LayoutParams mainLP = new FrameLayout.LayoutParams(-1, -1);
			mainLayout.setOrientation(LinearLayout.VERTICAL);
			mainLayout.setLayoutParams(mainLP);
			
			topCard = new CardView(this, null);
			LinearLayout.LayoutParams topCardlp = new LinearLayout.LayoutParams(-1, -1, 2);
			topCardlp.gravity = Gravity.TOP;
			topCard.setLayoutParams(topCardlp);
			mainLayout.addView(topCard);
			topCard.setElevation(0);
			
			
			
			
			// Added to mainContent before mainLayout, so it sits underneath; it holds the grey
			// "Loading Ad.." box and stays invisible here.
			adLayout = FileUtils.createFrameLayout(this,  0, (int)(screenHeight * 0.06), screenWidth, screenHeight);
			mainContent.addView(adLayout);
			mainContent.addView(mainLayout);
			
			gridContainer = new FrameLayout(this);
			
			// topCard (weight 2) and gridContainer (weight 0.22) share mainLayout's height by
			// weight.
			LinearLayout.LayoutParams gridContainerlp = new LinearLayout.LayoutParams(-1, -1, 0.22f);
			gridContainerlp.gravity = Gravity.TOP;
			gridContainer.setLayoutParams(gridContainerlp);
			mainLayout.addView(gridContainer);
			
			 gridCard = new CardView(this, null);
			LinearLayout.LayoutParams lgridCard = new LinearLayout.LayoutParams(-1, -1, 0.9f);
			gridCard.setLayoutParams(lgridCard);
			gridCard.setRadius(0);
			gridCard.setElevation((int) (10 * getResources().getDisplayMetrics().density + 0.5f));
			
			gridLayout = (FrameLayout) findViewById(R.id.layoutGrid);
			gridLayout.setVisibility(View.VISIBLE);
			
			adLayout.setVisibility(View.INVISIBLE);
			
			
			
			
			
			
			recyclerView = new RecyclerView(this, null);
			FrameLayout.LayoutParams rvlp = new FrameLayout.LayoutParams(screenWidth, -2);
			recyclerView.setLayoutParams(rvlp);
			gridContainer.addView(recyclerView);
			
			// Bound to sharedItems, not items, so new data only appears after refreshGrid copies
			// it across.
			adapter = new DesignListAdapter(this, sharedItems);
			 recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
			recyclerView.setAdapter(adapter);
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			recyclerView.setClipToPadding(false);
			recyclerView.setHasFixedSize(true);
			recyclerView.setItemViewCacheSize(20);
			recyclerView.setNestedScrollingEnabled(false);
			
			
			
			categoryContainer = FileUtils.createFrameLayout(this,  0, (int)(screenHeight * 0.00), screenWidth, -1);
			categoryContainer.setBackgroundColor(Color.parseColor("#ffffff"));
			topCard.addView(categoryContainer);
			
			
			HorizontalScrollView tempScroll = new HorizontalScrollView(this);
			// The height of the tab strip comes from FileChecker.scaleSize, which is given the
			// screen width.
			int scrollHeight = (int) FileChecker.scaleSize(screenWidth, 0.95, 150, 720);
			FrameLayout.LayoutParams scrollLP = new FrameLayout.LayoutParams(screenWidth, scrollHeight);
			tempScroll.setHorizontalScrollBarEnabled(false);
			tempScroll.setLayoutParams(scrollLP);
			categoryContainer.addView(tempScroll);
			
			 categoryLayout = new LinearLayout(this);
			
			 FrameLayout.LayoutParams categoryLP = new FrameLayout.LayoutParams(-1, -1);
			 categoryLayout.setLayoutParams(categoryLP);
			tempScroll.addView(categoryLayout);
			
			// Cleared before the two built-in tabs are added, so the highlight loop in each tab's
			// click handler covers only this screen's tabs.
			categoryTextViews.clear();
			addCategoryTab("All");
			addCategoryTab("Trending");
			// Server categories are added as tabs after All and Trending, in the order the
			// response lists them.
			new LoadCategoriesTask().execute();
			
			
			
			// The banner is 10% of screen height; for example, 1600 px gives 160.
			int noInternetHeight =(int)(screenHeight * 0.10);
			noInternetLayout = FileUtils.createFrameLayout(this,  0, noInternetHeight, screenWidth, noInternetHeight);
			gridLayout.addView(noInternetLayout);
			FrameLayout tempLayout = FileUtils.createFrameLayout(this,  0,  0, screenWidth, (int)(screenHeight * 0.10));
			tempLayout.setBackgroundColor(Color.RED);
			tempLayout.setAlpha(0.8f);
			noInternetLayout.addView(tempLayout);
			noInternetLayout.setVisibility(View.INVISIBLE);

			TextView noConnectionTV = new TextView(this);
			FrameLayout.LayoutParams tempLP = new FrameLayout.LayoutParams(-2, -2);
			tempLP.leftMargin = 0;
			tempLP.topMargin = 0;
			tempLP.gravity = Gravity.CENTER;
			noConnectionTV.setLayoutParams(tempLP);
			if (version >= 23) {
				noConnectionTV.setTextAppearance(android.R.style.TextAppearance_Small);
			} else {
				noConnectionTV.setTextAppearance(this, android.R.style.TextAppearance_Small);
			}
			noConnectionTV.setTextColor(Color.WHITE);
			noConnectionTV.setText("No internet! Press to load again");
			noInternetLayout.addView(noConnectionTV);
			// Tapping the red banner is handled by a MusicListAdapter built with this activity.
			noInternetLayout.setOnClickListener(new MusicListAdapter(this));
			
			FrameLayout tempLayoutTemp = new FrameLayout(this);
			LinearLayout.LayoutParams tempLPTemp = new LinearLayout.LayoutParams(screenWidth, screenWidth);
			tempLPTemp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			tempLPTemp.topMargin = (int) (screenHeight * 0.4);
			tempLayoutTemp.setBackgroundColor(Color.parseColor("#c0c0c0"));
			tempLayoutTemp.setLayoutParams(tempLPTemp);
			adLayout.addView(tempLayoutTemp);

			// Top TextView
			TextView helpTextView = new TextView(this);
			FrameLayout.LayoutParams helpTextViewLP = new FrameLayout.LayoutParams(-2, -2);

			helpTextViewLP.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			helpTextViewLP.topMargin = (int) (screenHeight * 0.05);
			FileChecker.styleText(helpTextView,  helpTextViewLP, 2, 14, 0);
			helpTextView.setTextColor(Color.parseColor("#ffffff"));
			tempLayoutTemp.addView(helpTextView);
			
			helpTextView.setText("Loading Ad..");
			helpTextView.setAlpha(0.5f);
			
			
			// Before Android 6 no runtime permission is needed, so loading and asset copying start
			// at once.
			if (version >= 23) {
				requestNextPermission();
			} else {
				reloadItems();
				new CopyAssetsTask().execute();
			}
			
			
			ImageView slideShowTV = new ImageView(this);
			// Width keeps an 818:180 ratio to the height. For a 1600 px screen the height is 88
			// and the width is 818*88/180, about 399 px.
			FrameLayout.LayoutParams slideShowTVLP = new FrameLayout.LayoutParams((int)(818.0*(screenHeight * 0.055)/180.0), (int)(screenHeight * 0.055));

			 slideShowTVLP.gravity =  Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
			slideShowTVLP.bottomMargin = (int) (screenWidth * 0.07);
			slideShowTV.setLayoutParams(slideShowTVLP);
			gridContainer.addView(slideShowTV);
			Glide.with(this).load(Uri.parse("file:///android_asset/mbit/" + "icon_my2.png")).into(slideShowTV);
			
			// Shrinks the icon to 70% on press and restores it on release. Returning true consumes
			// every event, so the release action runs here and not through a click listener.
			slideShowTV.setOnTouchListener(new View.OnTouchListener() {

			    @Override
			    public boolean onTouch(View v, MotionEvent event) {
			        if(event.getAction()==MotionEvent.ACTION_DOWN){
			        	slideShowTV.setScaleX((float) 0.70);
			        	slideShowTV.setScaleY((float) 0.70);
			        }

			        //Restore the original scale when the finger is lifted.
			        if(event.getAction()==MotionEvent.ACTION_UP){
			        	slideShowTV. setScaleX((float) 1);
			        	slideShowTV.setScaleY((float) 1);
			        	// Only the first release shows the interstitial, and the activity opens
			        	// from its completion callback. After that, releases open MyVideoActivity2
			        	// directly.
			        	if(adPending){
			        		adPending = false;
			        	GglAd.getInstance().showInterstitial(ListDesignSlideshowActivity.this, new GglAd.AdCallback() {
							@Override
							public void onComplete() {
								startActivity (new Intent(ListDesignSlideshowActivity.this, MyVideoActivity2.class));
							}
						});
			        	}else{
			        		startActivity(new Intent(ListDesignSlideshowActivity.this, MyVideoActivity2.class));
			        	}
			        }
			        return true;
			    }
			    });
			
			
	}

	/**
	 * Works through the permissions one at a time, storage first and then camera. Once a
	 * permission is already granted, it sets the flag and calls itself again, which moves on to
	 * the next one. Setting the flag before recursing is what ends the chain. Where a permission
	 * is missing it starts a system request (289 for storage, 290 for camera), and
	 * onRequestPermissionsResult continues the chain.
	 */
	public void requestNextPermission() {
		
		 if (!storageGranted) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				int hasWriteExternalStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
					requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 289);
					return;
				}
				storageGranted = true;
				// Storage was already granted, so loading and asset copying start here instead of
				// in the permission callback.
				reloadItems();
				new CopyAssetsTask().execute();
				requestNextPermission();
			}
			return;
		 }
		 else{
			 if ( !cameraGranted) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						int hasPermission = checkSelfPermission(Manifest.permission.CAMERA);
						if (hasPermission != PackageManager.PERMISSION_GRANTED) {
					        this.requestPermissions(new String[]{android.Manifest.permission.CAMERA},290);
							return;
						}
						cameraGranted = true;
						requestNextPermission();
					}
					return;
				 }
		 }
		
	}

	/**
	 * Clears both lists and starts ThemeLoadTask on items, with the no-internet banner to use. The
	 * immediate refreshGrid copies whatever items holds at that moment, which is empty right after
	 * the clear, so the grid empties straight away.
	 */
	public final void reloadItems() {
		if (items != null) {
			items.clear();
		}
		sharedItems.clear();
		new ThemeLoadTask(this, items, noInternetLayout,true).execute();
		refreshGrid();
	}
	

	
	/**
	 * Launched through the application context, so FLAG_ACTIVITY_NEW_TASK is needed to start it
	 * outside an activity task.
	 */
	public void openAppSettings()
	   {
		   Toast.makeText(this, "Please grant Permission to use app", Toast.LENGTH_SHORT).show();
	        Uri packageUri = Uri.fromParts("package", this.getApplicationContext().getPackageName(), null);
	        Intent intent = new Intent();
	        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
	        intent.setData(packageUri);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        this.getApplicationContext().startActivity(intent);
	   }
	   
	   
	/**
	 * Posts the copy to the UI thread, because loaders may call it from elsewhere and the adapter
	 * must be notified on the main thread. Any exception during the copy is dropped.
	 */
	public void refreshGrid() {
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					sharedItems.clear();
					sharedItems.addAll(items);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}

			}
		});

	}

	/**
	 * Copies sample assets to storage off the main thread. Each folder is copied only if its check
	 * path is missing: the video template path for video_ex, and d1.jpg inside the image folder
	 * for image_ex. Errors, including NoSuchMethodError, end the copy without being reported.
	 */
	public class CopyAssetsTask extends AsyncTask<Void, String, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				StoragePaths.createFolders();
				if (!FileUtils.fileExists(StoragePaths.getVideoTemplatePath())) {
					FileUtils.copyAssets(ListDesignSlideshowActivity.this, getAssets(), "video_ex", StoragePaths.baseDir + "/" + "video_ex");
				}
				if (!FileUtils.fileExists(StoragePaths.getImageExDir() + "/d1.jpg")) {
					FileUtils.copyAssets(ListDesignSlideshowActivity.this, getAssets(), "image_ex", StoragePaths.getImageExDir());
				}
				

			} catch (Exception ev) {

			} catch (NoSuchMethodError netEx) {

			}
			return null;
		}

		protected void onPreExecute() {
			super.onPreExecute();

		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
		}

	}
	public boolean resumeBlocked = false;
	
	@Override
	public void onDestroy() {
		// Detaches the adapter before dropping the view reference, so the RecyclerView releases
		// the adapter and its views.
		recyclerView.setAdapter(null);
		recyclerView = null;
		super.onDestroy();
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int [] grantResults) {
		// An empty result array is returned early, before any grantResults[0] read.
		if (grantResults.length <= 0) {
			return;
		}
		switch (requestCode) {
		case 289: {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {	
							
				// The flag is set before requestNextPermission, so that call moves on to the
				// camera request rather than asking for storage again.
				storageGranted = true;
				StoragePaths.createFolders();
				requestNextPermission();
				reloadItems();
				new CopyAssetsTask().execute();	
				
			} else {
			      // The check runs before the increment, so settings opens on the 12th denial in a
			      // row (count 11 > 10). Until then, requestNextPermission asks for the same
			      // permission again because its flag is still false.
			      if(permissionRetryCount > 10){
			    	  openAppSettings();
			      }
			      else{
					Toast.makeText(ListDesignSlideshowActivity.this, "Storege Permission Denied", Toast.LENGTH_SHORT).show();
					requestNextPermission();
			      }
			      permissionRetryCount ++;
				return;
			}
			break;
		}
		case 290:
		{
			// Granting camera ends the chain, since both flags are now true and
			// requestNextPermission does nothing.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {	
				
				cameraGranted = true;
				StoragePaths.createFolders();
				requestNextPermission();
				
				
			} else {
				
			      if(permissionRetryCount > 10){
			    	  openAppSettings();
			      }
			      else{
					Toast.makeText(ListDesignSlideshowActivity.this, "Camera Permission Denied", Toast.LENGTH_SHORT).show();
					requestNextPermission();
			      }
			      permissionRetryCount ++;
				return;
			}
			break;
		}
		default: {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		resumeBlocked = false;
		try {
			// Repopulates the grid from items on each return, for example after coming back from
			// MyVideoActivity2.
			refreshGrid();
		} catch (Exception e) {
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful result for request code 256 opens MainFaceActivity; other results are
		// ignored.
		if (resultCode == Activity.RESULT_OK && requestCode == 256) {
		
			Intent player = new Intent(ListDesignSlideshowActivity.this, MainFaceActivity.class);
			startActivity(player);

		}

	}
	
	/**
	 * True until the first release of the floating icon.
	 */
	public  boolean adPending =  true;
	
	/**
	 * Builds a rounded pill (frame, card, text) and appends it to the tab row. Its height is
	 * screenWidth*0.32/3, so 1080 px gives about 115 px, with a corner radius of 54. The text is
	 * padded with seven spaces on each side to widen the pill.
	 */
	public void addCategoryTab(String category) {
		FrameLayout frame = new FrameLayout(this);
		LinearLayout.LayoutParams frameLP = new LinearLayout.LayoutParams(-2, -1);
		frameLP.gravity = Gravity.CENTER;
		frameLP.setMargins(10, 0, 0, 10);
		frame.setLayoutParams(frameLP);
		categoryLayout.addView(frame);

		CardView topCard = new CardView(this, null);
		FrameLayout.LayoutParams	topCardlp = new FrameLayout.LayoutParams(-2, (int) (screenWidth * 0.32 / 3));
		topCardlp.setMargins(5, 5, 5, 5);
		topCardlp.gravity = Gravity.CENTER;
		topCard.setLayoutParams(topCardlp);
		frame.addView(topCard);
		topCard.setRadius((int) (screenWidth * 0.05));
		topCard.setCardBackgroundColor(Color.parseColor("#ededed"));
		topCard.setElevation(0);

		TextView cardTextView = new TextView(this);
		FrameLayout.LayoutParams	cardTextViewlp = new FrameLayout.LayoutParams(-2, -2);
		cardTextViewlp.gravity = Gravity.CENTER;
		cardTextView.setLayoutParams(cardTextViewlp);
		cardTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		cardTextView.setTextColor(Color.parseColor("#000000"));
		topCard.addView(cardTextView);

		cardTextView.setText("       " + category	+ "       ");
		// Registered so every tab's click handler can reset this label's colour.
		categoryTextViews.add(cardTextView);
		
		if(category.equals("All")){
			cardTextView.setTextColor(Color.parseColor("#fa384f"));
		}

		frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// First resets all labels to dark grey, then the tapped label is set to orange.
				for (int i = 0; i < categoryTextViews.size(); i++) {
					final int val = i;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							categoryTextViews.get(val).setTextColor(	Color.parseColor("#282828"));
						}
					});
				}
				if (category.equals("All")) {
					cardTextView
							.setTextColor(Color.parseColor("#FF9800"));
					items.clear();
					refreshGrid();
					adapter.notifyDataSetChanged();

					AppConstants.mode = 1;
					// All and Trending differ only in AppConstants.mode (1 or 2); both then reload
					// through ThemeLoadTask.
					reloadItems();

				}else if(category.equals("Trending")){
					cardTextView
					.setTextColor(Color.parseColor("#FF9800"));
			items.clear();
			refreshGrid();
			adapter.notifyDataSetChanged();

			AppConstants.mode = 2;
			
			reloadItems();
				}
				else {

					cardTextView
							.setTextColor(Color.parseColor("#FF9800"));
					items.clear();
					refreshGrid();
					adapter.notifyDataSetChanged();

					// Any other tab stores its name in AppConstants.version and loads through
					// VideoStatusLoader instead of ThemeLoadTask.
					AppConstants.version = category;
					if (items != null) {
						items.clear();
					}
					sharedItems.clear();
					new VideoStatusLoader(
							ListDesignSlideshowActivity.this, items,
							noInternetLayout, true).execute();
					refreshGrid();
				}
			}

		});
	}
	public ArrayList<TextView> categoryTextViews = new ArrayList<TextView>();

	/**
	 * Fetches category names from the server and adds tabs for a fixed set of them. The names stay
	 * in typeNames from doInBackground to onPostExecute, because doInBackground returns no data.
	 */
	public class LoadCategoriesTask extends AsyncTask<String, String, String> {
		private JsonHttpLoader apiClient;
		ArrayList<String> typeNames;
		String url;
		ListDesignSlideshowActivity activity;
		JSONArray typesArray;
		boolean loaded;
		FrameLayout placeholderLayout;

		

		public LoadCategoriesTask() {
			activity = activity;
			apiClient = new JsonHttpLoader();
			placeholderLayout = placeholderLayout;
			typeNames = new ArrayList<String>();
			loaded = loaded;
			// The request goes to a path under AvatarifyApp.domain().
			url = AvatarifyApp.domain() + "public_html/android_ads/get_all_video_status_type.php";
			typesArray = null;

			 
		}

		@Override
		protected String doInBackground(String... args) {

			String result = "";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			try {

				params = new ArrayList<NameValuePair>();

				// Sends the current AppConstants.version as the style parameter; the string
				// concatenation turns null into "null".
				params.add(new BasicNameValuePair("style", ""+ AppConstants.version));
				JSONObject json = apiClient.request(url, "POST", params);
				// A null response leaves typeNames empty, so no tabs are added.
				if (json == null)
					return result;
				// Names are collected only when success is 1. Each entry's type_art string is read
				// from the table_biugo_magic array.
				int success = json.getInt("success");
				switch (success) {
				case 1:
					typesArray = json.getJSONArray("table_biugo_magic");
					for (int i = 0; i < typesArray.length(); ++i)
						typeNames.add(typesArray.getJSONObject(i).getString(
								"type_art"));

					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;

		}

		
		
		
		
		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, so tabs can be added here. Only the five names listed are
			// accepted, and empty names are skipped. For example, [Love, Other, Magic] adds Love
			// and then Magic.
			for (int i = 0; i < typeNames.size(); i++) {
				try {
					if (!typeNames.get(i).equals("")) {
				
						if(		typeNames.get(i).equals("Magic") ||
								typeNames.get(i).equals("Face Funny")||
								typeNames.get(i).equals("Love")||
								typeNames.get(i).equals("Music Beat")||
								typeNames.get(i).equals("Transition")


							){
							addCategoryTab(typeNames.get(i));
						}
							
					}
				} catch (Exception e) {
					// The first exception stops all later names from being added.
					break;
				}

			}

		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		
	}
	
	
	
}
