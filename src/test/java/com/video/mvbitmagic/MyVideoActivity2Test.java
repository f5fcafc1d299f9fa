/*
 * Checks that MyVideoActivity2 lists media from the external "Fx_MVBit/MV Magic" folder in
 * descending name order and skips other file types. It also checks that tapping an item opens
 * SaveActivityMediaEncoder with that file's full path in "KEY_LINK_VIDEO".
 */
package com.video.mvbitmagic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

import testutil.Looping;

@RunWith(RobolectricTestRunner.class)
public class MyVideoActivity2Test {

    /** The saved videos and GIFs are listed newest first (their names start with the time); a tap plays one on the save screen. */
    @Test
    public void listsTheSavedVideosNewestFirst() throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "Fx_MVBit/MV Magic");
        folder.mkdirs();
        // The files are empty and created out of order, so only name sorting can produce the
        // expected order; notes.txt must be skipped, leaving 3 items.
        for (String name : new String[]{"20240101_100000love.mp4", "20240301_100000magic.gif", "20240201_100000slide.mp4", "notes.txt"}) {
            new File(folder, name).createNewFile();
        }
        MyVideoActivity2 activity = Robolectric.buildActivity(MyVideoActivity2.class).setup().visible().get();
        // The list is filled asynchronously, so Looping.until waits for the item count rather than
        // asserting right after setup.
        Looping.until(() -> activity.adapter.getItemCount() == 3);
        assertEquals(new File(folder, "20240301_100000magic.gif").getPath(), activity.videoItems.get(0).name);
        assertEquals(new File(folder, "20240201_100000slide.mp4").getPath(), activity.videoItems.get(1).name);
        assertEquals(new File(folder, "20240101_100000love.mp4").getPath(), activity.videoItems.get(2).name);

        // The RecyclerView is measured and laid out at 720x1280 explicitly so its view holders
        // exist; otherwise findViewHolderForAdapterPosition would return null.
        activity.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        activity.recyclerView.layout(0, 0, 720, 1280);
        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.video.mvbitmagic.templates.SaveActivityMediaEncoder.class.getName(), play.getComponent().getClassName());
        // The item's name field holds the full path, and that exact string is passed on.
        assertEquals(activity.videoItems.get(1).name, play.getStringExtra("KEY_LINK_VIDEO"));
    }
}
