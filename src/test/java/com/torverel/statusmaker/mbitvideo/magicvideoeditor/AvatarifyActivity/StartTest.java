/*
 * Follows a cold start. The launcher intent must name AvatarifySplashActivity. The splash logs in
 * against StandInServer, stores the token and the media folder names in preferences, and then
 * starts ActivityDashboard. The dashboard fills its banner list and its more-apps list from the
 * server. Ads are switched off at the start, and the last assertion expects the dashboard load to
 * switch them back on.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.video.mvbitmagic.myad.GglAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.media.util.MediaUtils;
import standin.StandInServer;
import testutil.Looping;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLogsInAndOpensTheDashboardFilledFromTheServer() throws Exception {
        StandInServer server = StandInServer.shared();
        // Turned off first, so the final assertTrue shows that the startup flow turned ads back
        // on.
        GglAd.getInstance().adsEnabled = false;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(AvatarifySplashActivity.class.getName(), launch.getComponent().getClassName());

        AvatarifySplashActivity splash = Robolectric.buildActivity(AvatarifySplashActivity.class).setup().get();
        // Runs the looper until the splash finishes itself, which happens after the login reply.
        Looping.until(splash::isFinishing);
        String token = MediaUtils.getPref("access_token");
        // The stored value is "Bearer " followed by the token; substring(7) drops those seven
        // characters so the bare token can be found in server.tokens. The whole value doubles as
        // the failure message.
        assertTrue(token, token.startsWith("Bearer ") && server.tokens.contains(token.substring(7)));
        assertEquals("uploads", MediaUtils.getPref("Base"));
        assertEquals("app", MediaUtils.getPref("Upload_image"));
        assertEquals("category", MediaUtils.getPref("Category_image"));
        assertEquals("video", MediaUtils.getPref("Video_image"));
        assertEquals("ads", MediaUtils.getPref("Ads_image"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityDashboard.class.getName(), next.getComponent().getClassName());

        // Built from the splash's own intent, so the dashboard gets exactly the extras the splash
        // sent.
        ActivityDashboard dashboard = Robolectric.buildActivity(ActivityDashboard.class, next).setup().get();
        // Rows exist only after the adapter is set and a layout has run, so the test waits for
        // both the adapter and three laid-out children.
        Looping.until(() -> dashboard.moreAppRecycler.getAdapter() != null && dashboard.moreAppRecycler.getChildCount() == 3);
        assertEquals(2, dashboard.bannerRecycler.getAdapter().getItemCount());
        TextView firstApp = dashboard.moreAppRecycler.getChildAt(0).findViewById(
                com.torverel.statusmaker.mbitvideo.magicvideoeditor.R.id.appName);
        // The first laid-out row is expected to be the server's first app.
        assertEquals("Photo Editor", firstApp.getText().toString());
        assertTrue(GglAd.getInstance().adsEnabled);
    }
}
