/*
 * Walks from the dashboard's "More apps" entry to AllProductsActivity. It checks that the grid
 * shows three apps from StandInServer, gives each cell an explicit size, and opens a store page
 * for a tapped app. The entry is found by its label, so a different label leaves moreApps null,
 * and the click then throws a NullPointerException.
 */
package com.video.mvbitmagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.ActivityDashboard;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testutil.Looping;

@RunWith(RobolectricTestRunner.class)
public class AllProductsActivityTest {

    /** Dashboard → more apps: the server's apps but this one, in sized cells, each opening its store page. */
    @Test
    public void dashboardOpensTheServersAppsWhichOpenTheirStorePages() throws Exception {
        StandInServer.shared();
        ActivityDashboard dashboard = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
        LinearLayout entries = dashboard.findViewById(R.id.entries);
        Button moreApps = null;
        for (int i = 0; i < entries.getChildCount(); i++) {
            // contentEquals compares the button's CharSequence directly; if several buttons match,
            // the last one wins.
            if ("More apps".contentEquals(((Button) entries.getChildAt(i)).getText())) {
                moreApps = (Button) entries.getChildAt(i);
            }
        }
        moreApps.performClick();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AllProductsActivity.class.getName(), open.getComponent().getClassName());

        AllProductsActivity products = Robolectric.buildActivity(AllProductsActivity.class, open).setup().get();
        // The adapter is set only after the server replies, so the test waits for it before
        // reading the grid.
        Looping.until(() -> products.gridView.getAdapter() != null);
        assertEquals(View.VISIBLE, products.gridView.getVisibility());
        assertEquals(3, products.gridView.getAdapter().getCount());
        // A null convertView makes the adapter inflate a new cell. Width and height above 0 mean
        // pixel sizes were set, since MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative.
        View cell = products.gridView.getAdapter().getView(2, null, products.gridView).findViewById(R.id.layout_item);
        assertTrue(cell.getLayoutParams().width > 0 && cell.getLayoutParams().height > 0);

        // Clicks position 2 with id 2 and no view. The started intent must carry the third app's
        // store page as its data.
        products.gridView.performItemClick(null, 2, 2);
        Intent store = shadowOf(products).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.music", store.getDataString());
    }
}
