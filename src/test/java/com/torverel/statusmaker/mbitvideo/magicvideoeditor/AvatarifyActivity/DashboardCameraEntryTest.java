/*
 * Checks that the dashboard's Camera entry starts CameraCaptureActivity over a theme already
 * present in app storage, and that it fills the shared capture state from that theme's infor.txt.
 * The theme's video and effect folder are created through StoragePaths before the dashboard is
 * built.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.FxMagic.CameraCaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

import app.ads2.AppState;
import app.storage.StoragePaths;
import app.ui.activity.SharedCaptureState;
import app.ui.activity.SharedVideoState;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DashboardCameraEntryTest {

    /** The camera entry records over a theme on the device, for as long as its video lasts. */
    @Test
    public void cameraEntryOpensTheCameraOverADownloadedTheme() throws Exception {
        StandInServer.shared();
        // The instance is thrown away; it is made only so the static path getters below run after
        // this constructor.
        new StoragePaths(RuntimeEnvironment.getApplication());
        File clip = new File(StoragePaths.getSourceVideoPath("trans_magic"));
        clip.getParentFile().mkdirs();
        // An empty file is enough here, because nothing in this test reads its contents.
        clip.createNewFile();
        new File(StoragePaths.getSourceEffectPath("trans_magic")).mkdirs();
        try (FileWriter writer = new FileWriter(StoragePaths.getSourceEffectPath("trans_magic") + "/infor.txt")) {
            // One duration line of 1000 is expected to become one span (spanCount 1) whose first
            // duration is 1000.
            writer.write("size_video 360x640\nduration 1000\n");
        }
        // The theme is cleared so that no theme left by another test is selected; the entry is
        // still expected to pick trans_magic.
        AppState.selectedTheme = "";

        ActivityDashboard dashboard = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
        LinearLayout entries = dashboard.findViewById(R.id.entries);
        // Entries are found by label, and every child is cast to Button, so any other kind of view
        // would throw here. Any button labelled Camera is clicked.
        for (int i = 0; i < entries.getChildCount(); i++) {
            Button button = (Button) entries.getChildAt(i);
            if (button.getText().toString().equals("Camera")) {
                button.performClick();
            }
        }
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(CameraCaptureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("trans_magic", SharedVideoState.videoPath);
        assertEquals(1, SharedCaptureState.spanCount);
        assertEquals(Integer.valueOf(1000), SharedCaptureState.durations.get(0));
    }
}
