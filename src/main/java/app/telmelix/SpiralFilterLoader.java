/*
 * Fetches filter entries from a server as JSON in the background and merges them into an
 * activity's TemplateItem list. doInBackground posts the app version to a fixed endpoint and
 * copies each entry's string fields into items. onPostExecute, on the UI thread, writes each entry
 * into the first "color" placeholder of targetList or appends it. Along the way it inserts ad
 * placeholders at set positions and asks the activity to refresh its gallery.
 */
package app.telmelix;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyApp;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;

import app.frame.recycler.JsonHttpLoader;
import app.frame.recycler.TemplateItem;
import app.media.util.MediaUtils;
import app.media.util2.AppDefaults;
import app.media.util2.WorkDirs;
import app.storage.AppConstants;

import com.video.mvbitmagic.PHOTO.templates.ListDesignSlideshowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpiralFilterLoader extends AsyncTask<String, String, String> {
	
	/**
	 * One map per JSON entry, keyed id, icon, link, lock1, text_name, download_count and style;
	 * filled in the background and read in onPostExecute.
	 */
	public ArrayList<HashMap<String, String>> items;
	
	// Creating JSON Parser;
	public JsonHttpLoader jsonParser = new JsonHttpLoader();
	
	public JSONArray filterArray = null;
	
	public ListDesignSlideshowActivity activity;
	/**
	 * Being static, each new loader overwrites the URL seen by every instance.
	 */
	public static String listUrl;

	public FrameLayout loadingView;
	
	public boolean hideLoadingOnDone;
	
	public ArrayList<TemplateItem>	targetList;

	public SpiralFilterLoader(ListDesignSlideshowActivity activity_, ArrayList<TemplateItem> targetList_, FrameLayout loadingView_, boolean hideLoadingOnDone_) {
		super();
		this.activity = activity_;
		this.loadingView = loadingView_;
		this.hideLoadingOnDone = hideLoadingOnDone_;
		this.targetList = targetList_;
		String serverDirectory =WorkDirs.baseDir;
		String product= AppConstants.version;		
		// The endpoint is the app's domain followed by a fixed PHP path.
		listUrl = new StringBuilder().append(AvatarifyApp.domain())
			.append("public_html/android_ads/get_all_spiral_filter_type.php").toString();
	}
	
	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	public String doInBackground(String... args) {
		items = new ArrayList<HashMap<String, String>>();
		
		String link="";
		String icon;
		
		String lock;
		
		String id;
		String text_name, download_count, style;
	
	 	try {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("type_art", ""+AppDefaults.version));
			
			JSONObject json = jsonParser.request(listUrl, "POST", params);
	
			// A null response ends the task early with items empty, so onPostExecute shows the
			// loading view.
			if (json == null)
					return link; 
			
			// success tag for json
			int success = json.getInt("success");
			
			// Any other success value also leaves items empty, with the same outcome.
			if (success == 1) {
				// Getting array of filters
				filterArray = json.getJSONArray("table_spiral");
				
				activity.getPackageName();
				Environment.getExternalStorageDirectory().getPath();
				
				// looping through all filters
				for (int i = 0; i < filterArray.length(); i++) {
					JSONObject c = filterArray.getJSONObject(i);
					
					// Storing id
					id = c.getString("id");
					// getString throws JSONException for a missing key, which ends the loop;
					// entries parsed before it stay in items.
					icon = c.getString("icon");
					link = c.getString("link");
					lock = c.getString("lock1");
					style = c.getString("style");
					
					text_name = c.getString("text_name");
					download_count = c.getString("download_count");
					
					// The work folders are created again for each entry before its map is stored.
					WorkDirs.createWorkFolders();
					
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					
					// adding each child node to HashMap key => value
					map.put("id", id);
					map.put("icon", icon);
					map.put("link", link);
					map.put("lock1", lock);
					
					map.put("text_name", text_name);
					map.put("download_count", download_count);			
					map.put("style", style);			
					
					// adding HashList to ArrayList
					items.add(map);

				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;	
	}

		
	/**
	  * After completing background task
	  * Dismiss the progress dialog
	 **/
	@Override
	public void onPostExecute(String result) {
		// Any exception here is discarded, leaving targetList with whatever entries were merged
		// before it.
		try
		{
			MediaUtils.dismissProgressDialog();

			// With no entries the loading view is shown and targetList is left untouched.
			if (items.size() == 0)
			{
				loadingView.setVisibility(View.VISIBLE);
				return; 
			}
			else
			{
				{
					if (hideLoadingOnDone == true)
						loadingView.setVisibility(View.INVISIBLE);
					
					for(int i=0;i<items.size();i++)
					{	
						String link = items.get(i).get("link");
						String icon = items.get(i).get("icon");
						String lock = items.get(i).get("lock1");
						String text_name = items.get(i).get("text_name");
						String download_count = items.get(i).get("download_count");
						String style = items.get(i).get("style");
			
						// fill the first "color" placeholder with this item
						int j_=0;
						while(j_<targetList.size())
						{
							// The first placeholder whose link is "color" takes this entry; the
							// next entry finds the following placeholder because the replaced one
							// no longer matches.
							if(targetList.get(j_).link.equals("color"))
							{
								// After replacing, an ad is inserted at the same index when it is
								// 5 or a larger multiple of 5, pushing the new entry down one; a
								// placeholder at 10 becomes ad at 10 and the entry at 11.
								targetList.set(j_, new TemplateItem(link, icon, 
									lock, "", style
									, text_name, download_count, "", "", ""));
								
								// ad block
								
								if (j_ == 5 || (j_ % 5 == 0 && j_ > 5))
									targetList.add(j_, new TemplateItem("ad", "ad"));
								
								activity.refreshGallery();
								break;
							}
							else
							{
								j_++;
							}
	       	 			}
						
						// After a break j_ is still inside the list, so the append below runs only
						// when no placeholder was found.
						if (j_ < targetList.size())
							continue;
						// An appended entry gets an ad after it when the list reaches 6, or 10, 15
						// and later multiples of 5; appending to 5 items gives 6, and the ad makes
						// 7.
						targetList.add(new TemplateItem(link, icon, 
							lock,"", style
							, text_name, download_count, "", "", ""));
						
						// ad block
						
						if (targetList.size() == 6 || (targetList.size() % 5 == 0 && targetList.size() > 6))
							targetList.add(new TemplateItem("ad", "ad"));
						
						// The gallery is refreshed after each entry and once more after the loop.
						activity.refreshGallery();
					}				
					activity.refreshGallery();				
				}
			}								
				
		}
		catch(Exception e)
		{
			
		}
	}
}
