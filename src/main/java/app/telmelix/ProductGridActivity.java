/*
 * Builds an ad grid screen entirely in code on frameRoot: a title strip, a product area holding
 * the grid, a full-size loading layer with a spinning icon, and a bottom bar with three text
 * buttons. All sizes are fractions of 90% of the display's short and long sides. The grid starts
 * hidden. onCreate ends by resetting the static AdsLoadTask.ads list and starting an AdsLoadTask
 * with the grid and the loading layer. Grid clicks read from that same static list by position.
 */
package app.telmelix;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.loader.AdsLoadTask;
import app.media.util2.FileUtils;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

/*
ProductGridActivity: shows a 2-column grid of app ads loaded by AdsLoadTask.
Each ad tile opens its app on Google Play.

The bottom bar has Exit, RATE (opens the Play Store page of this app) and Back.
Layout is built in Java (FrameLayout grid added into frameRoot).
*/
public class ProductGridActivity extends AppCompatActivity {
	/**
	 * These hold 90% of the display's long and short sides, set in onCreate; every view size below
	 * derives from them.
	 */
	public static int screenLong;
	public static int screenShort;
	
	public GridView productGrid;
	public FrameLayout rootLayer;
	public FrameLayout loadingLayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView adds content, or the window
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.all_products);
		
		// Portrait is locked on every API level except 26, where the requested orientation is left
		// unchanged.
		if (Build.VERSION.SDK_INT != 26)
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		//--------get size screen----------
		
		Display display = this.getWindowManager().getDefaultDisplay();
		// For example, a 1080x1920 portrait display gives screenShort 972 and screenLong 1728; in
		// landscape the swap below yields the same pair.
		screenShort = (int) (0.90 * display.getWidth());
		screenLong = (int) (0.90 * display.getHeight());

		if (screenShort > screenLong) {
			screenLong = screenShort;
			screenShort = (int) (0.90 * display.getHeight());
		}
		//--------end get size screen----------
		
		rootLayer = (FrameLayout) this.findViewById(R.id.frameRoot);
		rootLayer.setBackgroundColor(Color.WHITE);
	
		
		// The product area starts below a title strip of 10% of screenLong and is 80% of it tall,
		// e.g. top 172 and height 1382 for 1728, leaving 10% for the bottom bar.
		final FrameLayout productLayout = FileUtils.createTopLayout(this, 0, (int) (0.1 * screenLong), screenShort, (int) (screenLong-0.2*screenLong));
		productLayout.setBackgroundColor(Color.WHITE);
		rootLayer.addView(productLayout);
	
		//grid view
		productGrid = new GridView(this);
		
		FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,  
			FrameLayout.LayoutParams.MATCH_PARENT);
        gridParams.gravity = Gravity.CENTER;

        productGrid.setNumColumns(2);

        productGrid.setLayoutParams(gridParams);
		
		productLayout.addView(productGrid);
		
		// ==================================== TITLE LAYER ===========================================
		final FrameLayout selectToolLayout = new FrameLayout(this);
		
       
		// The title strip is screenShort wide and 10% of screenLong high, anchored to the top of
		// the root.
		FrameLayout.LayoutParams relativelayout1_lp = new FrameLayout.LayoutParams(screenShort, (int)(0.1*screenLong));
		relativelayout1_lp.gravity= Gravity.TOP;		
		selectToolLayout.setLayoutParams(relativelayout1_lp);
		selectToolLayout.setBackgroundResource(R.drawable.item_title_ad);
		
		rootLayer.addView(selectToolLayout);
		
		// title text
		FrameLayout.LayoutParams textp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
			FrameLayout.LayoutParams.WRAP_CONTENT);
		textp.gravity = Gravity.CENTER;
		TextView myText = new TextView(this);
		
		myText.setLayoutParams(textp);
		myText.setText("PHOTO APP STUDIO");
		myText.setTextColor(Color.parseColor("#7a7979"));
		
		selectToolLayout.addView(myText);	
		
		
		productGrid.setOnItemClickListener( new AdapterView.OnItemClickListener ()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
								
				// Clicks do nothing while the static list is null or empty, as it is right after
				// onCreate replaces it.
				if (AdsLoadTask.ads == null)
					return;
				
				if (AdsLoadTask.ads.size() == 0)
					return;
				
				try
				{
					
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse("https://play.google.com/store/apps/details?id=" + AdsLoadTask.ads.get(arg2).get("link")));
					
					startActivity(browserIntent);			
				}
				catch(Exception e)
				{
					// The same toast covers both a missing app for the intent and an out-of-range
					// position, since both throw runtime exceptions caught here.
					Toast.makeText(ProductGridActivity.this, "Can't open Google Play", Toast.LENGTH_SHORT).show();
				}
					
			}
		
		});	
		
		
		// The grid and loadingLayer are both passed to AdsLoadTask at the end of onCreate.
		productGrid.setVisibility(View.INVISIBLE);
		
		// ====================================loading layer =============================================
		
		loadingLayer = new FrameLayout(this);
		// The loading layer spans the full 90% area and is added after the product area, so it
		// draws on top of the grid.
		FrameLayout.LayoutParams loadingLayerLp = new FrameLayout.LayoutParams(screenShort, screenLong);
		loadingLayer.setLayoutParams(loadingLayerLp);
		
		rootLayer.addView(loadingLayer);
		
		
		ImageView iconImage = new ImageView(this);
		loadingLayer.addView(iconImage);
		
		// Layout params exist only once addView has supplied defaults, which is why the size is
		// set afterwards; the icon is a square 30% of screenShort, 291 px for 972.
		iconImage.getLayoutParams().width = (int)(screenShort*0.3);
		iconImage.getLayoutParams().height = (int)(screenShort*0.3);
		
		int fromDegrees = 0;
		int toDegrees = 720;
		// Two full turns about the icon's centre every 4 seconds, repeating without end.
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(4000);
		rotate.setRepeatCount(Animation.INFINITE);
		
		iconImage.setAnimation(rotate);
		
		// ==================================== button layer ===========================================
		FrameLayout bottomLayer = new FrameLayout(this);
		
		// The bottom bar is 10% of screenLong high and uses BOTTOM gravity inside the root.
		FrameLayout.LayoutParams bottomLayerLp = new FrameLayout.LayoutParams(screenShort,(int)(0.1*screenLong));
		bottomLayerLp.topMargin = (int)(0.88*screenLong) ;
		bottomLayerLp.leftMargin = 0;
		bottomLayerLp.gravity = Gravity.BOTTOM;
		bottomLayer.setLayoutParams(bottomLayerLp);
		
		bottomLayer.setBackgroundColor(Color.parseColor("#ebebeb"));
		
		rootLayer.addView(bottomLayer);		
		
		final TextView exitText = new TextView(this);
		
		FrameLayout.LayoutParams tvlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		tvlp.gravity = Gravity.CENTER_VERTICAL;
		tvlp.leftMargin = (int)(0.1*screenShort);
		exitText.setText("Exit");
		exitText.setLayoutParams(tvlp);
		
		exitText.setTextColor(Color.parseColor("#494949"));
		bottomLayer.addView(exitText);
		
		//=========================rate button================

		final TextView rateButton = new TextView(this);
		
		FrameLayout.LayoutParams rateLp = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT,  FrameLayout.LayoutParams.WRAP_CONTENT);
		rateLp.gravity = Gravity.CENTER;
		rateButton.setText("RATE");
		rateButton.setLayoutParams(rateLp);
		rateButton.setTextColor(Color.parseColor("#494949"));
		bottomLayer.addView(rateButton);
		rateButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// Opens the Play Store page for this app's own package name.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
					Uri.parse(("https://play.google.com/store/apps/details?id=").concat(getPackageName())));
				
				startActivity(browserIntent);
			}
		
		});
			
		
		// back button
		final TextView backButton = new TextView(this);
		
		FrameLayout.LayoutParams backp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		backp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		backp.rightMargin = (int)(0.1*screenShort);
		backButton.setText("Back");
		backButton.setLayoutParams(backp);
		backButton.setTextColor(Color.parseColor("#494949"));
		
		bottomLayer.addView(backButton);
		
		backButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				ProductGridActivity.this.finish();
				
			}
		
		});
		
		exitText.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// finishAffinity closes this activity and those below it in the task that share
				// its affinity, while Back finishes only this screen.
				finishAffinity();
			}
			
		});
		
	
		// The static list is shared with the click handler; replacing it first drops entries left
		// from an earlier visit.
		AdsLoadTask.ads = new ArrayList<HashMap<String,String>>();
		
		AdsLoadTask adsLoadTask = new  AdsLoadTask(this,productGrid, loadingLayer, true, null);
		
		adsLoadTask.execute();
		
	}
	

}
