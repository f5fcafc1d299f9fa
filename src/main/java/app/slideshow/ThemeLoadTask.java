/*
 * Fetches slideshow themes from the app's server and merges them into the activity's template
 * list. The constructor picks one of three endpoints from AppConstants.mode and stores it in the
 * static requestUrl. doInBackground posts to that endpoint and copies each theme record into
 * themeList as a string map. onPostExecute runs on the UI thread and puts each record into the
 * first placeholder slot of themes, or appends it. It inserts ad entries at fixed intervals and
 * refreshes the gallery as it goes.
 */
package app.slideshow;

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

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeLoadTask extends AsyncTask<String, String, String> {
    public ListDesignSlideshowActivity activity;
    /**
     * Static and overwritten by every constructor, so a task sends its request to the endpoint of
     * the most recently built ThemeLoadTask.
     */
    public static String requestUrl;
    /**
     * Recreated in doInBackground with one map per theme, keyed by the server's field names;
     * onPostExecute reads it on the UI thread.
     */
    public ArrayList<HashMap<String, String>> themeList;
    public JsonHttpLoader jsonParser = new JsonHttpLoader();
    public JSONArray spiralTable = null;
    public FrameLayout adContainer;
    /**
     * When this is false and there are results, onPostExecute only dismisses the progress dialog
     * and adds no themes.
     */
    public boolean clearFirst;
    /**
     * Shared with the activity's gallery; this task edits it in place and calls refreshGallery
     * after each change.
     */
    public ArrayList<TemplateItem> themes;

    public ThemeLoadTask(ListDesignSlideshowActivity activity, ArrayList<TemplateItem> themes, FrameLayout adContainer, boolean clearFirst) {
        this.activity = activity;
        this.adContainer = adContainer;
        this.clearFirst = clearFirst;
        this.themes = themes;

        String filesPath = WorkDirs.baseDir;
        int mode = AppConstants.mode;
        String url;
        // Modes 1 and 2 choose the two spiral-theme endpoints; any other mode value, including 0,
        // falls through to the glitch-theme endpoint.
        if (mode == 1) {
            String str = AppConstants.version;
            url = AvatarifyApp.domain() + "public_html/android_ads/get_all_spiral_theme.php";
        } else if (mode == 2) {
            String str = AppConstants.version;
            url = AvatarifyApp.domain() + "public_html/android_ads/get_all_spiral_theme_trend.php";
        } else {
            String str = AppConstants.version;
            url = AvatarifyApp.domain() + "public_html/android_ads/get_all_glitch_theme_oldest.php";
        }
        requestUrl = url;
    }

    @Override
    public String doInBackground(String... args) {
        String result = "";
        themeList = new ArrayList<HashMap<String, String>>();
        try {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            // getting JSON string from URL
            String str = AppDefaults.version;
            params.add(new BasicNameValuePair("style", str+""));
            JSONObject json = jsonParser.request(requestUrl, "POST", params);

            // A null reply leaves themeList empty, which onPostExecute treats as no results.
            if(json == null){
                return result;
            }
            // Checking for SUCCESS TAG
            int success = json.getInt("success");
            // A success value other than 1 also leaves the list empty; a missing field throws
            // JSONException, caught below, and the maps already added are kept.
            if (success == 1) {
                spiralTable = json.getJSONArray("table_spiral");
                activity.getPackageName();
                Environment.getExternalStorageDirectory().getPath();
                // looping through all themes
                for (int i = 0; i < spiralTable.length(); i++) {
                    JSONObject c = spiralTable.getJSONObject(i);

                    // Storing each json item in variable
                    String id = c.getString("id");
                    String img = c.getString("icon");
                    String link = c.getString("link");
                    String lock = c.getString("lock1");
                    String style = c.getString("style");
                    String textName = c.getString("text_name");
                    String downloadCount = c.getString("download_count");

                    // This runs once for every record, so the work folders exist before any theme
                    // is used.
                    WorkDirs.createWorkFolders();

                    // creating new HashMap
                    HashMap<String, String> map = new HashMap<String, String>();

                    // adding each child node to HashMap key => value
                    map.put("id", id);
                    map.put("icon", img);
                    map.put("link", link);
                    map.put("lock1", lock);
                    map.put("text_name", textName);
                    map.put("download_count", downloadCount);
                    map.put("style",style);

                    // adding HashList to ArrayList
                    themeList.add(map);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * After completing background task Dismiss the progress dialog **
     */
    @Override
    public void onPostExecute(String result) {

        try {

            MediaUtils.dismissProgressDialog();
            // An empty result, whether from a failed request, a success value other than 1 or an
            // empty table, shows adContainer and stops.
            if (themeList.size() == 0) {
                adContainer.setVisibility(View.VISIBLE);
                return;
            } else if (this.clearFirst) {
                adContainer.setVisibility(View.INVISIBLE);

                themeLoop:
                for (int i = 0; i < themeList.size(); i++) {
                    String link = themeList.get(i).get("link");
                    String icon = themeList.get(i).get("icon");
                    String lock = themeList.get(i).get("lock1");
                    String textName = themeList.get(i).get("text_name");
                    String strCount = themeList.get(i).get("download_count");
                    String strStyle = themeList.get(i).get("style");

                    // the first placeholder slot takes the theme, otherwise it is appended
                    int n = 0;
                    // Scans from index 0 for an item whose link is "color"; a filled slot no
                    // longer matches, so the next theme takes the next placeholder.
                    while (n < themes.size()) {
                        TemplateItem item = themes.get(n);
                        if (item.link.equals("color")) {

                            ArrayList<TemplateItem> arr = themes;
                            arr.set(n, new TemplateItem(link, icon, lock, "", strStyle, textName, strCount, "", "", ""));
                            // Worked example: at n = 7 the theme is set at index 7, then an ad is
                            // inserted at 7 and the theme shifts to 8. At n = 14 or 21 the same
                            // happens, while n = 3 or 8 gets no ad.
                            if (n == 7 || ((n % 7 == 0) && n > 7)) {

                                arr.add(n, new TemplateItem("ad", "ad"));
                            }
                            activity.refreshGallery();
                            // Jumps to the next theme, so a placed record is not also appended
                            // below.
                            continue themeLoop;
                        } else {
                            n++;
                        }

                    }


                    themes.add(new TemplateItem(link, icon, lock, "", strStyle, textName, strCount, "", "", ""));
                    // Trace from an empty list: appends reach size 6 and an ad makes the size 7.
                    // Later appends reach 14 and add an ad at index 14, then 21, so ads land at
                    // indices 6, 14, 21, 28 and so on.
                    if (themes.size() == 6 || ((themes.size() % 7 == 0) && themes.size() > 6)) {

                        themes.add(new TemplateItem("ad", "ad"));
                    }

                    activity.refreshGallery();
                }

                activity.refreshGallery();

            }
        } catch (Exception e) {
            // Any exception ends the merge without a message; themes placed before it stay in the
            // list.
            return;
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

}
