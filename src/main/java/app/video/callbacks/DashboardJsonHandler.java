/*
 * Parses the dashboard JSON into ActivityDashboard's static more-app and banner-ad lists. It binds
 * each list to its RecyclerView through a new adapter and sets the shared GglAd ads flag from
 * version_code. Both lists are cleared first, so each successful response replaces the old
 * contents. Failures are only logged under the JsonHttpRH tag.
 */
package app.video.callbacks;

import android.util.Log;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.ActivityDashboard;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyAppModel.BannerAd;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyAppModel.MoreAppModel;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.myad.GglAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.video.adapters.BannerAdAdapter;
import app.video.adapters.MoreAppAdapter;

import cz.msebera.android.httpclient.Header;

public class DashboardJsonHandler extends JsonHttpResponseHandler {
    public final ActivityDashboard dashboard;

    public DashboardJsonHandler(ActivityDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Both failure overloads only log a warning with the throwable, leaving the lists,
        // adapters and ads flag as they were.
        Log.w("JsonHttpRH", "onFailure(int, Header[], String, Throwable) was not overriden, but callback was received", throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Log.w("JsonHttpRH", "onFailure(int, Header[], Throwable, JSONObject) was not overriden, but callback was received", throwable);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            ActivityDashboard.moreAppList.clear();
            ActivityDashboard.bannerAdList.clear();
            // A missing key makes getJSONObject or getJSONArray throw JSONException, which stops
            // parsing there. The cleared lists then stay empty or hold only the items added so
            // far.
            JSONObject data = response.getJSONObject("data");
            JSONArray moreApp = data.getJSONArray("moreApp");
            for (int i = 0; i < moreApp.length(); i++) {
                JSONObject item = moreApp.getJSONObject(i);
                // Each element is turned back into a string and mapped by Gson onto the model
                // class.
                MoreAppModel moreAppModel = new Gson().fromJson(item.toString(), MoreAppModel.class);
                ActivityDashboard.moreAppList.add(moreAppModel);
            }
            JSONArray bannerAds = data.getJSONArray("bannerAds");
            for (int i = 0; i < bannerAds.length(); i++) {
                JSONObject item = bannerAds.getJSONObject(i);
                BannerAd bannerAd = new Gson().fromJson(item.toString(), BannerAd.class);
                ActivityDashboard.bannerAdList.add(bannerAd);
            }
            MoreAppAdapter moreAppAdapter = new MoreAppAdapter(dashboard, ActivityDashboard.moreAppList);
            this.dashboard.moreAppRecycler.setAdapter(moreAppAdapter);
            // The banner adapter is stored in the dashboard's bannerAdAdapter field as well as
            // bound to bannerRecycler.
            dashboard.bannerAdAdapter = new BannerAdAdapter(dashboard, ActivityDashboard.bannerAdList, true);
            dashboard.bannerRecycler.setAdapter(dashboard.bannerAdAdapter);

            // Only the exact string "1" enables ads and shows a native ad in the Llnative layout;
            // any other value disables them. A missing version_code throws after the adapters are
            // bound, which leaves the flag unchanged.
            if (data.getString("version_code").equals("1")) {
                GglAd.getInstance().adsEnabled = true;
                LinearLayout linearLayout = dashboard.findViewById(R.id.Llnative);
                GglAd.getInstance().showNativeAd(dashboard, linearLayout);
            } else {
                GglAd.getInstance().adsEnabled = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
