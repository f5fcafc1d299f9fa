/*
 * Drives the status saver end to end under Robolectric. It writes status files with chosen
 * modification times into a folder under external storage, then opens the saver from the home
 * drawer. It checks that the image tab and the video tab each list only their own kind of file,
 * newest first, and that tapping a video copies it into the app's Status Saver folder. The files
 * are written before any activity is built, so they already exist when the tabs read the folder.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyStatusSaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyMainActivity;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.VideoStatusHomeTest;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import testutil.Looping;
import video.editor.app.main.core.adapter.StatusListFragment;

@RunWith(RobolectricTestRunner.class)
public class ActivityVideoDownloaderWATest {

    /**
     * Creates dir/name under external storage and fills it with the bytes of its own name, so the
     * file's length equals name.length(). For example, "clip.mp4" becomes an 8-byte file. mkdirs
     * leaves a folder that already exists alone, so several calls can share one folder.
     */
    private static File status(String dir, String name, long modified) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory() + dir);
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        // The tests read the expected order from these stamps: new.png at 3,000,000 must come
        // before old.jpg at 1,000,000.
        file.setLastModified(modified);
        return file;
    }

    /** Drawer → status saver: image tab and video tab list the chosen folder's statuses, newest first; a tap saves one. */
    @Test
    public void tabsListTheStatusesAndATapSavesOne() throws Exception {
        String dir = "/WhatsApp/Media/.Statuses";
        status(dir, "old.jpg", 1_000_000L);
        status(dir, "new.png", 3_000_000L);
        status(dir, "clip.mp4", 2_000_000L);
        // .nomedia has the newest stamp, yet the counts below (two images, one video) expect it in
        // neither tab.
        status(dir, ".nomedia", 4_000_000L);
        // Seeds the login preferences so the home screen starts as if a user had already signed
        // in.
        VideoStatusHomeTest.loggedIn();
        AvatarifyMainActivity home = Robolectric.buildActivity(AvatarifyMainActivity.class).setup().get();
        home.findViewById(R.id.btnwa).performClick();
        // Replaying the intent the drawer button started gives the saver the same extras the app
        // passes, and statusPath is expected to be the folder written above.
        Intent open = shadowOf(home).getNextStartedActivity();
        ActivityVideoDownloaderWA activity = Robolectric.buildActivity(ActivityVideoDownloaderWA.class, open).setup().visible().get();
        assertEquals(dir, ActivityVideoDownloaderWA.statusPath);
        assertEquals(2, activity.viewPager.getAdapter().getCount());

        StatusListFragment images = (StatusListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("new.png", images.files.get(0).getName());
        assertEquals("old.jpg", images.files.get(1).getName());
        assertEquals(2, images.files.size());

        // Selecting the second tab makes the pager create its second fragment; Looping.until waits
        // for it, so the cast at index 1 does not fail.
        activity.tabLayout.getTabAt(1).select();
        Looping.until(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        StatusListFragment videos = (StatusListFragment) activity.getSupportFragmentManager().getFragments().get(1);
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(1, videos.files.size());
        assertEquals(View.GONE, videos.emptyView.getVisibility());

        RecyclerView list = videos.getView().findViewById(R.id.status_list);
        // RecyclerView binds view holders only after a measure and layout pass, and this host
        // draws nothing. Without this step, findViewHolderForAdapterPosition(0) returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/Status Saver/clip.mp4");
        assertTrue(saved.isFile());
        // The copy must keep the 8 bytes written by status(), which shows the whole file was
        // copied.
        assertEquals("clip.mp4".length(), saved.length());
    }
}
