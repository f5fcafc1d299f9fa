/*
 * Robolectric tests of two dashboard screens. The album screen lists the .mp4 files in "Magic
 * Video Editor" on external storage, newest modification time first, and opens the save-video
 * screen with the tapped file's path. The full-screen video screen must be among the dashboard
 * entries. Its close button finishes it and returns to the main screen only while a network is
 * active; offline, only Back does.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import testutil.Waiting;

@RunWith(RobolectricTestRunner.class)
public class AlbumAndFullVideoTest {

    @Test
    public void albumListsTheSavedVideosNewestFirst() throws Exception {
        VideoStatusHomeTest.loggedIn();
        // The folder gets a subfolder, two videos and a text file, so the listing must skip
        // folders and files that are not .mp4.
        File folder = new File(Environment.getExternalStorageDirectory(), "Magic Video Editor");
        new File(folder, ".temp_trimmer").mkdirs();
        File older = new File(folder, "Status_1.mp4"), newer = new File(folder, "Status_2.mp4");
        for (File f : new File[]{older, newer, new File(folder, "notes.txt")}) {
            new FileOutputStream(f).close();
        }
        // Modification times are set explicitly (1,000,000 and 2,000,000 ms), because files
        // created one after another can share a timestamp; the larger one must be listed first.
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);

        AvatarifyAlbumActivity album = Robolectric.buildActivity(AvatarifyAlbumActivity.class).setup().get();
        assertEquals(Arrays.asList(newer, older), album.videos);
        // With videos present, the empty-state view is hidden.
        assertEquals(View.GONE, album.emptyView.getVisibility());
        Waiting.until(() -> album.recyclerView.findViewHolderForAdapterPosition(0) != null);
        album.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(AvatarifySaveVideoActivity.class.getName(), next.getComponent().getClassName());
        // The save-video screen receives the newest file's path in the "videourl" extra.
        assertEquals(newer.getPath(), next.getStringExtra("videourl"));
    }

    @Test
    public void fullScreenVideoOpensFromTheDashboardAndReturnsHome() {
        boolean listed = false;
        // Each dashboard entry is an array whose second element is the activity class it opens; at
        // least one must be the full-screen video screen.
        for (Object[] entry : ActivityDashboard.entries) {
            listed |= entry[1] == AvatarifyFullVideoActivity.class;
        }
        assertTrue(listed);

        AvatarifyFullVideoActivity video = Robolectric.buildActivity(AvatarifyFullVideoActivity.class).setup().get();
        video.findViewById(R.id.iv_close).performClick();
        assertTrue(video.isFinishing());
        assertEquals(AvatarifyMainActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline for the second activity built
        // below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AvatarifyFullVideoActivity offline = Robolectric.buildActivity(AvatarifyFullVideoActivity.class).setup().get();
        offline.findViewById(R.id.iv_close).performClick();
        assertFalse("offline, close stays", offline.isFinishing());
        // Offline, Back still finishes and opens the main screen, though the close button did
        // nothing.
        offline.onBackPressed();
        assertTrue(offline.isFinishing());
        assertEquals(AvatarifyMainActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
    }
}
