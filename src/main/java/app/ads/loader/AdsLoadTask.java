/*
 * Fetches ad entries as JSON over HTTP on a background thread and shows their icons and names in a
 * grid. The constructor sets the static request URL. doInBackground rebuilds the static ads list
 * from the response. onPostExecute then runs on the UI thread and turns that list into parallel
 * image and name arrays for the grid's adapter. Because ads and adsUrl are static, all instances
 * share them, and the latest run replaces the earlier list.
 */
package app.ads.loader;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import app.frame.recycler.JsonHttpLoader;
import app.media.util2.AppDefaults;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyApp;
import h.u.a.e.gallery.FrameAdapter;
import app.telmelix.ProductGridActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsLoadTask extends AsyncTask<String, String, String> {
    /**
     * Reset to a new empty list at the start of every doInBackground, so it is non-null when
     * onPostExecute reads it, even after a failed request.
     */
    public static ArrayList<HashMap<String, String>> ads;
    public static String adsUrl;
    public Activity activity;
    public GridView gridView;
    public FrameLayout loadingView;
    public JsonHttpLoader jsonClient = new JsonHttpLoader();

    public JSONArray adsTable = null;
    public boolean showGrid;

    public AdsLoadTask(Activity mainActivity, GridView gridView2, FrameLayout loadingView2, boolean showGrid2, FrameAdapter appsAdapter) {
        this.activity = mainActivity;
        this.gridView = gridView2;
        this.loadingView = loadingView2;
        this.showGrid = showGrid2;
        String baseUrl = AppDefaults.version;
        adsUrl = AvatarifyApp.domain() + "public_html/android_ads/get_all_ads.php";
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    public String doInBackground(String... args) {
        ads = new ArrayList<>();
        try {
            JSONObject json = this.jsonClient.request(adsUrl, "GET", new ArrayList());
            if (json == null) {

                return "";
            }
            // Only a response whose success field is 1 is read. A missing field throws
            // JSONException, which the catch below takes.
            if (json.getInt("success") == 1) {
                this.adsTable = json.getJSONArray("table_ads");
                String packageName = this.activity.getPackageName();
                for (int i = 0; i < this.adsTable.length(); i++) {
                    JSONObject c = this.adsTable.getJSONObject(i);
                    // getString throws on a missing key, which ends the loop early; entries
                    // already added stay in the list.
                    String pid = c.getString("pid");
                    String name = c.getString("name");
                    String image = c.getString("image");
                    String link = c.getString("link");
                    // An entry whose link equals the running app's own package name is left out of
                    // the list.
                    if (!link.equals(packageName)) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("pid", pid);
                        map.put("name", name);
                        map.put("image", image);
                        map.put("link", link);
                        ads.add(map);
                    }
                }
            } else {
                // Toasts must be shown from the UI thread
                this.activity.runOnUiThread(() -> Toast.makeText(this.activity, "Load Error", Toast.LENGTH_SHORT).show());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e2) {
        }
        return null;
    }

    @Override
    public void onPostExecute(String file_url) {
        try {
            // The grid replaces the loading view only when showGrid is set and at least one entry
            // survived filtering; otherwise both views keep their visibility.
            if (this.showGrid && ads.size() != 0) {
                this.gridView.setVisibility(View.VISIBLE);
                this.loadingView.setVisibility(View.INVISIBLE);
                String[] image = new String[ads.size()];
                String[] name = new String[ads.size()];
                for (int i = 0; i < ads.size(); i++) {
                    String baseUrl = AppDefaults.version;
                    // Only the file name comes from the entry; the full icon URL is built from the
                    // domain and a fixed icon folder.
                    image[i] = AvatarifyApp.domain() + "public_html/android_ads/image/icon/" + ads.get(i).get("image");
                    name[i] = ads.get(i).get("name");
                }

                // Cells are 32% of the short screen side wide and 1.31 times that tall. For
                // example, 1080 gives 345 by 452 pixels after the int casts.
                FrameAdapter adapter = new FrameAdapter(this.activity, image, name,(int) (ProductGridActivity.screenShort * 0.32), (int) (ProductGridActivity.screenShort * 0.32 * 1.31));
                this.gridView.setAdapter(adapter);



            }
        } catch (Exception e) {
        }
    }
}
