/*
 * Shows a two-column grid of the jpg and png files found in a work folder, under a black title bar
 * whose back icon and title both close the screen. onCreate builds every view in code from the
 * screen size and binds FrameAdapter to items. Each onResume empties the lists and starts a fresh
 * PhotoScanTask. The task lists the folder in the background, then on the UI thread builds
 * pendingItems with ad placeholders and hands them to ListRefreshRunnable, which copies them into
 * items and refreshes the adapter.
 */
package app.telmelix;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.frame.recycler.FrameAdapter;
import app.frame.recycler.TemplateItem;
import app.media.util2.AppDefaults;
import app.media.util2.FileUtils;
import app.media.util2.WorkDirs;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import androidx.recyclerview.widget.DefaultItemAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyVideoActivity extends Activity
{
	/**
	 * Smaller and larger screen sides in pixels, held statically and overwritten by each onCreate.
	 */
	public static int		screenShort;
	public static int		screenLong;
	
	public FrameLayout 	rootLayer;
	public FrameLayout 	topLayout;
	
	public FrameAdapter adapter;
	public 	RecyclerView rv;
	
	/**
	 * Backing list shared with the adapter; pendingItems is assembled separately and copied in at
	 * once by ListRefreshRunnable.
	 */
	public ArrayList<TemplateItem> items = new ArrayList<TemplateItem>();
	public ArrayList<TemplateItem> pendingItems = new ArrayList<TemplateItem>();
	
	public ArrayList<File> photoFiles = new ArrayList<File>();
	
	/**
	 * The scan in progress, kept so onResume can cancel it before starting another.
	 */
	private PhotoScanTask photoLoader;

	public class PhotoScanTask extends AsyncTask<File, File, Void>
	{	
		public File folder;
		public ArrayList<String> photoPathList = new ArrayList<String>();
		
		public PhotoScanTask(File folder_)
		{
			folder = folder_;
		}
				
		@Override
		public Void doInBackground(File... p1)
		{
			// listFiles returns null when the folder is missing or unreadable, which is handled
			// the same as an empty folder.
			File[] list = folder.listFiles(); 
			if ( list != null && list.length > 0)
			{
				for(int i = 0; i< list.length; i++){ 
					// This is a case-sensitive substring test, so a name such as "a.png.bak"
					// matches and "A.JPG" does not.
					if(list[i].getName().contains(".jpg") || list[i].getName().contains(".png")) 
					{ 
						photoPathList.add(list[i].getPath()); 
					}
				}
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result)
		{								
			super.onPostExecute(result);
			
			if (photoPathList.size() == 0)
				Toast.makeText(MyVideoActivity.this, "No Photo Create", Toast.LENGTH_SHORT).show();
			
			// Paths are sorted ascending, but each is inserted at index 0 below, so pendingItems
			// ends up in descending path order.
			Collections.sort(photoPathList);
						
			for (int i = 0 ; i < photoPathList.size() ; i++)
			{
				String version = AppDefaults.version;
				
				// An ad goes in before the photo at i == 2 and at each multiple of 3 from 6; since
				// both go to the front, the ad shows right after that photo. For p0..p2: [p0],
				// [p1,p0], [ad,p1,p0], then [p2,ad,p1,p0].
				if (i == 2 || (i % 3 == 0 && i > 5))	// ad block
					pendingItems.add(0, new TemplateItem("ad", "ad"));
								
				pendingItems.add(0, new TemplateItem(photoPathList.get(i),  photoPathList.get(i),  "",  "",  "",  "",  ""));	
			}
			
			// onPostExecute already runs on the UI thread, so runOnUiThread executes the refresh
			// immediately rather than posting it.
			runOnUiThread(new ListRefreshRunnable(MyVideoActivity.this));			
		}

		@Override
		public void onProgressUpdate(File... values)
		{
			super.onProgressUpdate(values);
			photoFiles.add(0, values[0]);
		
		}
	}
	
	public void doThing(View btn)
	{
		btn.getId();
		
		this.finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		try
		{
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#000000"));
		}catch(Exception e){
			e.printStackTrace();
		}
		
		setContentView(R.layout.myvideo_layout);
		
		//--------get size screen----------
		Display display = this.getWindowManager().getDefaultDisplay();
		// These sizes follow the current orientation; the swap below makes screenShort the smaller
		// side, so a landscape 1920x1080 gives screenShort 1080 and screenLong 1920.
		screenShort = display.getWidth();
		screenLong = display.getHeight();

		if (screenShort > screenLong)
		{
			screenLong = screenShort;
			screenShort = display.getHeight();
		}
		
		photoFiles.clear();
		
		rootLayer = (FrameLayout) this.findViewById(R.id.layout_root);

		// The top bar is 6% of the long side, about 115 px on a 1920 px screen; the list below is
		// offset by the same amount.
		topLayout = FileUtils.createTopLayout(this, 0, 0, screenShort, (int)(0.06*screenLong));
		topLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		rootLayer.addView(topLayout);
		
			int leftMargin = (int)(0.03*screenShort);
			int topMargin_ = (int)(0.000*screenLong);
		    // The back icon is a square 4.5% of the long side, about 86 px for 1920.
		    int unit = (int)(0.045*screenLong);
			FrameLayout.LayoutParams backp = new FrameLayout.LayoutParams(unit, unit);		
			backp.leftMargin = leftMargin;
			backp.topMargin = topMargin_;
			backp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

			ImageView backButton = new ImageView(this);
			backButton.setLayoutParams(backp);
			
			backButton.setBackgroundResource(R.drawable.back_change);
			topLayout.addView(backButton);
			
			leftMargin = (int)(0.000*screenShort);
			topMargin_ = (int)(0.000*screenLong);
			
			// title text
			TextView sn = new TextView(this);
			FrameLayout.LayoutParams labelp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			labelp.leftMargin = leftMargin;
			labelp.topMargin = topMargin_;
			labelp.gravity = Gravity.CENTER;
			sn.setLayoutParams(labelp);
			sn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			sn.setTextColor(Color.parseColor("#ffffff"));
			sn.setText("MY VIDEO");
			topLayout.addView(sn);
			
			// This overrides the white set just after creation, so the bar ends black with white
			// title text.
			topLayout.setBackgroundColor(Color.BLACK);
			
			// Both the icon and the title finish the activity when the touch is released.
			backButton.setOnTouchListener(new ImageTouchListener(this, backButton));
			sn.setOnTouchListener(new TextTouchListener(this, sn));
			
//====================================List View============================================
			
			rv=new RecyclerView(this,null);
			FrameLayout.LayoutParams thumbnaillistp = new FrameLayout.LayoutParams(screenShort, (int)(screenLong-0.06*screenLong) );
			thumbnaillistp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			thumbnaillistp.topMargin = (int) (0.06*screenLong);
			
			rv.setLayoutParams(thumbnaillistp);
			rootLayer.addView(rv);
				
			// The two-column staggered grid set a few lines below replaces this linear manager and
			// is the layout in effect.
			rv.setLayoutManager (new LinearLayoutManager (MyVideoActivity.this, LinearLayoutManager.VERTICAL, false));			
				
			adapter = new FrameAdapter(MyVideoActivity.this, items);
			
			rv.setAdapter(adapter);			
			
			rv.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
			rv.setItemAnimator(new DefaultItemAnimator());
			rv.setClipToPadding(false);
			rv.setHasFixedSize(true);
			rv.setItemViewCacheSize(20);
			rv.setNestedScrollingEnabled(false);
			rootLayer.setBackgroundColor(Color.BLACK);	
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Clearing before a new scan keeps a resume from showing the previous scan's entries
		// twice; the adapter is notified right after items is emptied.
		if (photoFiles != null)
		photoFiles.clear();
			
		if (items != null)
		items.clear();
		adapter.notifyDataSetChanged();
		
		if (pendingItems != null)
		pendingItems.clear();
		
	
		
		File photoMagicDownloadDir = new File(WorkDirs.getSpiralMagicDir());
		
		// A scan still running from an earlier resume is cancelled, so its onPostExecute does not
		// run and cannot add to pendingItems.
		if (photoLoader != null)
		photoLoader.cancel(true);
		photoLoader = new PhotoScanTask(photoMagicDownloadDir);
		photoLoader.execute();
	}
	
	/**
	 * Walks a view tree recursively, clearing background callbacks and ImageView images; children
	 * of ViewGroups other than AdapterView are visited and then removed. A null view is ignored.
	 */
	public void unbindDrawables(View view)
	{
		if(view != null)
		{
			if (view.getBackground() != null)
			{
				view.getBackground().setCallback(null);
			}
			if (view instanceof ImageView)
			{
				ImageView imgview = (ImageView)view;
				imgview.setImageDrawable(null);
			}
		
			if (view instanceof ViewGroup && !(view instanceof AdapterView))
			{
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				{
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
		
				if (!(view instanceof AbsSpinner) && !(view instanceof AbsListView))  
				{
					((ViewGroup) view).removeAllViews();
				}
			}
		}
	}

	
}
