package com.video.mvbitmagic.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.ads2.AppState;
import app.storage.FileUtils;
import app.storage.StoragePaths;
import standin.StandInServer;
import testutil.Looping;

@RunWith(RobolectricTestRunner.class)
public class SlideshowEditorTest {

    @Before
    public void downloadTheme() throws Exception {
        StandInServer server = StandInServer.shared();
        StoragePaths.createFolders();
        File themes = new File(server.dataDir, "public_html/android_ads/THEMES");
        FileUtils.unzip(new File(themes, "slide_love.zip"), new File(StoragePaths.getSourceEffectDir()));
        FileUtils.copyAssets(org.robolectric.RuntimeEnvironment.getApplication(), org.robolectric.RuntimeEnvironment.getApplication().getAssets(), "video_ex", StoragePaths.baseDir + "/video_ex");
    }

    MainActivity open() {
        Intent intent = new Intent().putExtra("source_link", "slide_love").putExtra("music", "Sine 440");
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Looping.until(() -> editor.textureView != null);
        return editor;
    }

    /** The theme's key frames are read and its preview is made by ffmpeg from the template video and the theme's sound. */
    @Test
    public void themePreviewIsMadeWithFfmpeg() {
        MainActivity editor = open();
        assertEquals(2, AppState.selectedIndex);
        assertEquals(1000, AppState.clipCount);
        assertEquals(2, AppState.cachedObjects.size());
        assertEquals(30, AppState.cachedObjects.get(0).size());
        assertEquals(2, AppState.thumbnails.size());

        editor.onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
        Looping.until(() -> editor.audioPath != null);
        assertTrue(editor.audioPath.endsWith("add_audio.mp4"));
        assertTrue(new File(editor.audioPath).length() > 0);
    }

    /** Picked photos replace the samples, the intro hint shows once, and Make opens the save screen. */
    @Test
    public void photosIntroAndMake() {
        MainActivity editor = open();
        editor.onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
        Looping.until(() -> editor.audioPath != null);

        editor.addphoto_textview.performClick();
        Intent gallery = shadowOf(editor).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(2, gallery.getIntExtra("limit_number", 0));

        editor.onActivityResult(256, Activity.RESULT_OK, new Intent());
        assertEquals(2, editor.photoStrip.getChildCount());
        assertEquals(ShowIntroActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        ShowIntroActivity intro = Robolectric.buildActivity(ShowIntroActivity.class).setup().get();
        intro.rootLayout.performClick();
        assertTrue(intro.getSharedPreferences(intro.getPackageName(), 0).getBoolean("intro", false));

        View make = ((android.view.ViewGroup) editor.bottomRow).getChildAt(0);
        make.performClick();
        Looping.until(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent save = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivityMediaEncoder.class.getName(), save.getComponent().getClassName());
        assertEquals(editor.audioPath, save.getStringExtra("KEY_LINK_VIDEO"));
        assertTrue(save.getBooleanExtra("encode", false));
    }
}
