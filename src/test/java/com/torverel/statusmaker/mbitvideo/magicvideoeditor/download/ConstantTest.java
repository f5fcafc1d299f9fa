/*
 * Tests Constant.loadVideos, which keeps all its state in statics: videos, canLoad, listener and
 * useServer. The loader clears listener to null once a request ends, and both tests wait on that.
 * A failure is forced by pointing the native-lib.getshortvideo system property at a feed name the
 * server lacks. reset and off put every static and that property back, so no test sees another's
 * state.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import testutil.Looping;

/** The feed loader: one request at a time, appending pages, errors reported once. */
@RunWith(RobolectricTestRunner.class)
public class ConstantTest {
    /**
     * Each callback receives true for an error and false for success.
     */
    private final List<Boolean> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void reset() throws Exception {
        StandInServer.shared();
        Constant.videos.clear();
        Constant.canLoad = true;
        Constant.listener = null;
        Constant.useServer = true;
        // A bare activity is enough to host the loader's callbacks.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void off() {
        // Clears the forced feed name and useServer, so tests run later start from the defaults.
        Constant.useServer = false;
        System.clearProperty("native-lib.getshortvideo");
    }

    @Test
    public void aLoadWhileOneIsRunningMakesNoRequestAndLaterLoadsAppend() throws Exception {
        List<String> told = new ArrayList<>();
        Constant.loadVideos(error -> told.add("first"), activity);
        // The second call, made while the first is in flight, returns the same list object and
        // makes no new request.
        assertSame(Constant.videos, Constant.loadVideos(error -> told.add("second " + error), activity));
        Looping.until(() -> Constant.listener == null);
        assertEquals(3, Constant.videos.size());
        // Only the last callback given is told, once.
        assertEquals(List.of("second false"), told);

        Constant.loadVideos(error -> results.add(error), activity);
        Looping.until(() -> Constant.listener == null);
        assertEquals(6, Constant.videos.size());
        // The second page starts at index 3, after the first page's three items.
        assertEquals("Asha", Constant.videos.get(3).getUser());
        assertEquals(List.of(false), results);
    }

    @Test
    public void aFailedRequestReportsAnErrorAndStopsLaterLoads() throws Exception {
        System.setProperty("native-lib.getshortvideo", "no-such-feed");
        Constant.loadVideos(error -> results.add(error), activity);
        Looping.until(() -> Constant.listener == null);
        assertEquals(List.of(true), results);
        assertTrue(Constant.videos.isEmpty());
        // canLoad false is what makes the next call below do nothing, so the result count stays at
        // 1.
        assertFalse(Constant.canLoad);

        Constant.loadVideos(error -> results.add(error), activity);
        Looping.until(() -> true);
        assertEquals(1, results.size());
    }
}
