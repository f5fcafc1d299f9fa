/*
 * A Robolectric test opens the ad preview page, waits until its video is downloaded and a texture
 * view exists, then clicks the view that carries MakeAdClickListener. The click is expected to
 * open the store page through an ACTION_VIEW intent. SaveVideoTest.withListener finds that view
 * inside makeAdLayout.
 */
package com.video.mvbitmagic.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.ads2.MakeAdClickListener;
import app.storage.AppConstants;
import app.storage.StoragePaths;
import standin.StandInServer;
import testutil.Looping;

@RunWith(RobolectricTestRunner.class)
public class AdPageTest {

    /** The ad page downloads its video from the server and plays it; "making" then opens the store page. */
    @Test
    public void adVideoDownloadsAndPlays() throws Exception {
        // Obtained first so the page's download has a server to fetch from.
        StandInServer.shared();
        // File name the page fetches and stores under getVideoAdsPath.
        AppConstants.videoAdsName = "app_ad.mp4";
        PreviewVideoActivityAds page = Robolectric.buildActivity(PreviewVideoActivityAds.class).setup().get();
        View making = SaveVideoTest.withListener(page.makeAdLayout, MakeAdClickListener.class);

        // The download runs in the background; localReady and the texture view are both needed
        // before the click.
        Looping.until(() -> page.localReady && page.textureView != null);
        assertTrue(new File(StoragePaths.getVideoAdsPath() + "/app_ad.mp4").length() > 0);
        making.performClick();
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
    }
}
