/*
 * Fetches theme records from a server on a background thread and merges them into the activity's
 * grid items on the UI thread. The constructor picks the endpoint from AppConstants.mode and
 * stores it in the static requestUrl, which doInBackground then posts to. doInBackground parses
 * the response into themeMaps, keeping only records whose style is "1" or "2". onPostExecute,
 * which AsyncTask runs afterwards, reads that list and either shows adContainer when nothing was
 * found or, when showAds is set, places each theme into the first "color" placeholder in items or
 * appends it, inserting "ad" items at multiples of seven.
 */
package app.ads2;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyApp;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;

import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.FileChecker;
import app.frame.recycler.JsonHttpLoader;
import app.slideshow.preview.ThemeItem;
import app.storage.AppConstants;
import app.storage.StoragePaths;
import app.media.util.MediaUtils;

public class ThemeLoadTask extends AsyncTask {

    /**
     * Static, so every instance shares it and each new constructor call overwrites the URL a
     * pending task will use.
     */
    public static String requestUrl;
    public ListDesignSlideshowActivity activity;
    public JsonHttpLoader themeCollection = new JsonHttpLoader();
    public FrameLayout adContainer;
    public ArrayList<HashMap<String, String>> themeMaps;
    public JSONArray themeArray = null;
    public boolean showAds;
    public ArrayList<ThemeItem> items;

    public ThemeLoadTask(ListDesignSlideshowActivity activity, ArrayList<ThemeItem> items, FrameLayout adContainer, boolean showAds) {
        this.activity = activity;
        this.adContainer = adContainer;
        this.showAds = showAds;
        this.items = items;

        // Modes 1 and 2 select their own endpoints; any other mode value falls through to the
        // third.
        if (AppConstants.mode == 1) {
            requestUrl = FileChecker.concat(new StringBuilder(), AvatarifyApp.domain(), "public_html/android_ads/get_all_biugo_theme.php");
        } else if (AppConstants.mode == 2) {
            requestUrl = FileChecker.concat(new StringBuilder(), AvatarifyApp.domain(), "public_html/android_ads/get_all_biugo_theme_popular.php");
        } else {
            requestUrl = FileChecker.concat(new StringBuilder(), AvatarifyApp.domain(), "public_html/android_ads/get_all_glitch_theme_oldest.php");
        }
    }

    @Override
    public Object doInBackground(Object[] arg0) {
        // Created before the try so onPostExecute never sees null; if parsing throws partway, it
        // keeps the entries added before the failure.
        themeMaps = new ArrayList<HashMap<String, String>>();
        try {

            List<NameValuePair> values = new ArrayList<NameValuePair>();
            // AppConstants.version is sent as the "style" POST parameter; the string concatenation
            // converts it to text.
            values.add(new BasicNameValuePair("style", "" + AppConstants.version));
            // A null result means no usable response, and the task returns early with themeMaps
            // empty.
            JSONObject jsonObject = themeCollection.request(requestUrl, "POST", values);
            if (jsonObject != null) {
                // A missing "success" key throws JSONException, which the catch below absorbs.
                int success = jsonObject.getInt("success");
                if (success == 1) {
                    themeArray = jsonObject.getJSONArray("table_biugo_magic");
                    String packageName = activity.getPackageName();
                    String sdCardDirectoryPath = Environment.getExternalStorageDirectory().getPath();
                    for (int i = 0; i < themeArray.length(); i++) {

                        JSONObject c = themeArray.getJSONObject(i);
                        // A missing key in any record throws and ends the loop, so that record and
                        // all later ones are dropped.
                        String id = c.getString("id");
                        String icon = c.getString("icon");
                        String link = c.getString("link");
                        String lock1 = c.getString("lock1");
                        String youtube = c.getString("youtube");
                        String style = c.getString("style");
                        String text_name = c.getString("text_name");
                        String download_count = c.getString("download_count");
                        String size_mb = c.getString("size_mb");
                        String like_photo = c.getString("like_photo");
                        String music = c.getString("music");
                        String new_or_hot = c.getString("new_or_hot");

                        // Runs once for every record, before the style filter.
                        StoragePaths.createFolders();

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("id", id);
                        map.put("icon", icon);
                        map.put("link", link);
                        map.put("lock1", lock1);
                        map.put("youtube", youtube);
                        map.put("text_name", text_name);
                        map.put("download_count", download_count);
                        map.put("size_mb", size_mb);
                        map.put("like_photo", like_photo);
                        map.put("music", music);
                        map.put("style", style);
                        map.put("new_or_hot", new_or_hot);
                        if (style.equals("1") || style.equals("2")) {
                            themeMaps.add(map);
                        }

                    }
                }
            } else {
                // The return value is ignored by onPostExecute, so returning "" here and null
                // below behave the same.
                return "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(Object b) {
        // Any exception during the merge is swallowed, which can leave items partly updated with
        // no message shown.
        try {
            MediaUtils.dismissProgressDialog();
            // An empty list shows adContainer; a non-empty list with showAds false changes neither
            // the container nor items.
            if (themeMaps.size() == 0) {
                adContainer.setVisibility(View.VISIBLE);
            } else {
                if (showAds) {
                    adContainer.setVisibility(View.INVISIBLE);
                    for (int j = 0; j < themeMaps.size(); j++) {
                        String link = themeMaps.get(j).get("link");
                        String icon = themeMaps.get(j).get("icon");
                        String lock1 = themeMaps.get(j).get("lock1");
                        String youtube = themeMaps.get(j).get("youtube");
                        String text_name = themeMaps.get(j).get("text_name");
                        String download_count = themeMaps.get(j).get("download_count");
                        String size_mb = themeMaps.get(j).get("size_mb");
                        String like_photo = themeMaps.get(j).get("like_photo");
                        String music = themeMaps.get(j).get("music");
                        String style = themeMaps.get(j).get("style");
                        String new_or_hot = themeMaps.get(j).get("new_or_hot");
                        int i = 0;
                        boolean placed = false;
                        // the loop stops after the first placeholder is filled
                        while (!placed && i < items.size()) {
                            if (items.get(i).type.equals("color")) {
                                items.set(i, new ThemeItem(link, icon, lock1, youtube, style, text_name, download_count, size_mb, like_photo, music, new_or_hot));
                                placed = true;
                                // An ad goes in at i, pushing the new theme one slot later, only
                                // when i is a multiple of 7 above 7: i = 14 inserts an ad at 14
                                // and the theme moves to 15, while i = 7 inserts nothing.
                                if (i % 7 == 0 && i > 7) {
                                    items.add(i, new ThemeItem("ad", "ad"));
                                }
                                activity.refreshGrid();
                            } else {
                                i++;
                            }
                        }
                        if (!placed) {
                            items.add(new ThemeItem(link, icon, lock1, youtube, style, text_name, download_count, size_mb, like_photo, music, new_or_hot));
                            // When no placeholder is left, the theme is appended, and an ad
                            // follows if the new size is a multiple of 7: a size of 13 grows to
                            // 14, then the ad makes it 15.
                            if (items.size() % 7 == 0 && items.size() >= 7) {
                                items.add(new ThemeItem("ad", "ad"));
                            }
                        }
                        // The grid is refreshed after each theme and once more after the loop.
                        activity.refreshGrid();
                    }
                    activity.refreshGrid();
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
}
