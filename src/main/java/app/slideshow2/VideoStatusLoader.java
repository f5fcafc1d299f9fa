/*
 * Fetches a list of video status themes from a server endpoint with a POST that carries the app
 * version. In the background, each JSON entry becomes a string map; on the main thread the items
 * are placed into the activity's theme list and the grid is refreshed. In insert mode each item
 * fills the first placeholder entry of type color or is appended, and ad entries are inserted at
 * fixed positions. An empty result makes the loading frame visible instead.
 */
package app.slideshow2;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyApp;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;

import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;

import app.media.util.MediaUtils;
import app.frame.recycler.JsonHttpLoader;
import app.slideshow.preview.ThemeItem;
import app.storage.AppConstants;
import app.storage.StoragePaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cz.msebera.android.httpclient.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoStatusLoader extends AsyncTask<String, String, String> {
    /**
     * This field is static, so each constructor call overwrites the URL shared by all instances.
     */
    public static String 	 statusUrl;
    public JsonHttpLoader jsonParser = new JsonHttpLoader();
    public  ArrayList<HashMap<String,String>> statusList;
    public JSONArray jsonItems = null;
    public boolean insertMode;
    public ListDesignSlideshowActivity activity;
    public FrameLayout loadingFrame;
    public ArrayList<ThemeItem> items;

    public VideoStatusLoader(ListDesignSlideshowActivity activity, ArrayList<ThemeItem> item, FrameLayout loadingFrame, boolean insertMode){
        this.activity = activity;
        this.loadingFrame = loadingFrame;
        this.insertMode=insertMode;
        this.items=item;

        statusUrl = AvatarifyApp.domain() + "public_html/android_ads/get_all_video_status_filter_type.php";
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

    }
  
    @Override
    public String doInBackground(String... args) {

        // The list is created fresh on each run, so onPostExecute only sees this run's items; it
        // stays empty on a null response.
        statusList = new ArrayList<>();
        try {
            List  statusParams = new ArrayList();
            statusParams.add(new BasicNameValuePair("type_art", ""+AppConstants.version));
            JSONObject json = jsonParser.request(statusUrl, "POST", statusParams);
            if (json == null)
                return "";
            // Only a success value of 1 is parsed. A JSONException ends parsing but keeps the
            // items read before it.
            if(json.getInt("success") == 1) {
                jsonItems 	= json.getJSONArray("table_biugo_magic");
                String packageName = activity.getPackageName();
                String basePath = Environment.getExternalStorageDirectory().getPath();
                for(int i = 0; i < jsonItems.length(); i++) {
                    JSONObject c = jsonItems.getJSONObject(i);
                    String id			   	   = c.getString("id");
                    String thumbnail_name	   = c.getString("icon");
                    String thumbnail_url	   = c.getString("link");
                    String is_lock	  	   = c.getString("lock1");
                    String video_style	   = c.getString("style");
                    String video_name	   = c.getString("text_name");
                    String download_count	   = c.getString("download_count");
                    StoragePaths.createFolders();
                    // Each map copies seven fields under the same keys, which onPostExecute reads
                    // back by name.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", id);
                    map.put("icon", thumbnail_name);
                    map.put("link", thumbnail_url);
                    map.put("lock1", is_lock);
                    map.put("text_name", video_name);
                    map.put("download_count", download_count);
                    map.put("style", video_style);
                    statusList.add(map);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    @Override
    public void onPostExecute(String args) {
    	  
        try {

            // The progress dialog is dismissed first, whatever the outcome.
            MediaUtils.dismissProgressDialog();
            // An empty list, from a failed request or from no entries, shows the loading frame.
            if(statusList.size() == 0)
            {

                loadingFrame.setVisibility(View.VISIBLE);
            }  else {
            	// When insertMode is false, no items are added and the grid is not refreshed.
            	if(insertMode)
                {
                	loadingFrame.setVisibility(View.INVISIBLE);
                 
                	outer:
                	for (int i = 0; i < statusList.size(); i++) {
                	String link =  statusList.get(i).get("link");
					String thumb =  statusList.get(i).get("icon");
					String lock =  statusList.get(i).get("lock1");
					String name =  statusList.get(i).get("text_name");
					String count =  statusList.get(i).get("download_count");
					String style =  statusList.get(i).get("style");
					// the first placeholder slot takes the item, else it is appended
					for (int j = 0; j < items.size(); ){
					if(items.get(j).type.equals("color")){
                    ThemeItem replace=  new ThemeItem(link, thumb, lock, "", style, name, count, "","","","");
          				items.set(j, replace);
						// An ad is inserted at j when j is 5 or a multiple of 5 above 5, which
						// pushes the filled item to j+1; for example, filling index 10 puts the ad
						// at 10 and the item at 11.
						if(j==5 || (j%5==0 && j>5)){
							items.add(j,new ThemeItem("ad","ad"));
                        }
						activity.refreshGrid();
						continue outer;
						} else {
						j++;
						}
                
						}
                
				    ThemeItem newItem=    new ThemeItem(link, thumb, lock, "", style, name, count, "","","","");
                    items.add(newItem);
                    // After an append, an ad is added when the size is 6 or a multiple of 5 above
                    // 6; for example, appending the tenth entry gives size 10, so the ad becomes
                    // the eleventh.
                    if(items.size()==6 || (items.size()%5==0 && items.size()>6)) {
                        items.add(new ThemeItem("ad", "ad"));
                    }
                    activity.refreshGrid();
                }


                    activity.refreshGrid();
        }
                
            }
      }catch (Exception ignored){
        }

    }
}
