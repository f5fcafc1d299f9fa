/*
 * Robolectric test of DashboardJsonHandler.onSuccess run against a live dashboard. It feeds two
 * JSON replies in turn and checks that the GglAd singleton's adsEnabled flag and the dashboard's
 * banner adapter follow version_code and bannerAds.
 */
package app.video.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.ActivityDashboard;
import com.video.mvbitmagic.myad.GglAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testutil.Looping;

/** Ads are on only when the dashboard JSON's version_code is exactly "1". */
@RunWith(RobolectricTestRunner.class)
public class DashboardJsonHandlerTest {

    @Test
    public void versionCodeSwitchesAdsOnAndOff() throws Exception {
        StandInServer.shared();
        ActivityDashboard dashboard = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
        // The handler writes into bannerAdAdapter, so the test waits until the dashboard has
        // created it.
        Looping.until(() -> dashboard.bannerAdAdapter != null);
        DashboardJsonHandler handler = new DashboardJsonHandler(dashboard);

        // "01" is a different string from "1", so ads stay off, and the empty bannerAds array
        // leaves the adapter with 0 items.
        handler.onSuccess(200, null, new JSONObject("{\"data\":{\"moreApp\":[],\"bannerAds\":[],\"version_code\":\"01\"}}"));
        assertFalse(GglAd.getInstance().adsEnabled);
        assertEquals(0, dashboard.bannerAdAdapter.getItemCount());

        // With version_code exactly "1" ads turn on, and the single bannerAds object becomes the
        // adapter's one item.
        handler.onSuccess(200, null, new JSONObject("{\"data\":{\"moreApp\":[],\"bannerAds\":[{\"image\":\"x\",\"link\":\"y\"}],\"version_code\":\"1\"}}"));
        assertTrue(GglAd.getInstance().adsEnabled);
        assertEquals(1, dashboard.bannerAdAdapter.getItemCount());
    }
}
