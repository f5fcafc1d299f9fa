/*
 * Robolectric test of the "more apps" grid. It fills from the static AdsLoadTask.ads list that the
 * shared server's answer populates. Once the adapter is set, the grid is shown and the loading
 * layer hidden. Tapping a cell opens the app's store page built from that entry's "link".
 */
package app.telmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.loader.AdsLoadTask;
import standin.StandInServer;
import testutil.Looping;

/** More apps: the server's app list in a grid, each opening its store page. */
@RunWith(RobolectricTestRunner.class)
public class ProductGridActivityTest {

    @Test
    public void serversAppsAreListedAndOpenTheirStorePage() throws Exception {
        StandInServer.shared();
        ProductGridActivity grid = Robolectric.buildActivity(ProductGridActivity.class).setup().get();

        // The adapter is set only after the list has loaded, so its presence marks the end of
        // loading.
        Looping.until(() -> grid.productGrid.getAdapter() != null);
        assertEquals(View.VISIBLE, grid.productGrid.getVisibility());
        assertEquals(View.INVISIBLE, grid.loadingLayer.getVisibility());
        assertTrue(AdsLoadTask.ads.size() > 0);
        // One cell per entry in the static list.
        assertEquals(AdsLoadTask.ads.size(), grid.productGrid.getAdapter().getCount());

        grid.productGrid.performItemClick(null, 0, 0);
        Intent store = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URL is a fixed prefix plus the first entry's "link" value used as the app id.
        assertEquals("https://play.google.com/store/apps/details?id=" + AdsLoadTask.ads.get(0).get("link"), store.getDataString());
    }
}
