/*
 * Tests for the slideshow editor MainActivity. Before each test, the slide_love theme is unzipped
 * from the server's THEMES folder and the app's video_ex assets are copied. open() launches the
 * editor and waits for its texture view. The tests then hand it a surface to start the preview
 * chain, delete the theme's sound so that the chain fails, or walk the whole flow: picking photos
 * in GalleryActivity, the intro hint, cropping one photo, and Make, which opens
 * SaveActivityMediaEncoder. Results are read from AppState statics and editor fields.
 */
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
        // Copies the app's "video_ex" asset folder to baseDir/video_ex.
        FileUtils.copyAssets(org.robolectric.RuntimeEnvironment.getApplication(), org.robolectric.RuntimeEnvironment.getApplication().getAssets(), "video_ex", StoragePaths.baseDir + "/video_ex");
    }

    /**
     * Opens the editor on slide_love. Waiting for textureView ensures the theme's files have been
     * read into AppState before a test asserts on them.
     */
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
        // These values come from the theme's files: two photo slots, 1000 ms, and two object lists
        // of 30 entries each, one list per slot.
        assertEquals(2, AppState.templatePhotoCount);
        assertEquals(1000, AppState.templateDurationMs);
        assertEquals(2, AppState.cachedObjects.size());
        assertEquals(30, AppState.cachedObjects.get(0).size());
        // data1.txt's first line "1 152 320 81 3": position 152,320, scale 81 %, rotation 3 degrees.
        app.ads2.FloatRect first = AppState.cachedObjects.get(0).get(0);
        assertEquals(152f, first.left, 0f);
        assertEquals(320f, first.top, 0f);
        assertEquals(81f, first.right, 0f);
        assertEquals(3f, first.bottom, 0f);
        assertEquals(2, AppState.thumbnails.size());

        // A 360x640 surface starts the preview chain. audioPath being set marks its end with a
        // non-empty add_audio.mp4.
        editor.onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
        Looping.until(() -> editor.audioPath != null);
        assertTrue(editor.audioPath.endsWith("add_audio.mp4"));
        assertTrue(new File(editor.audioPath).length() > 0);
    }

    /** A failing ffmpeg step ends the chain: the editor says so and closes. */
    @Test
    public void failedPreviewClosesTheEditor() {
        MainActivity editor = open();
        // Without the theme's sound file the ffmpeg audio step fails, so the editor finishes while
        // audioPath stays null.
        new File(StoragePaths.getSourceEffectSoundPath("slide_love")).delete();
        editor.onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
        Looping.until(editor::isFinishing);
        assertEquals(null, editor.audioPath);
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
        // The gallery limit equals the theme's two photo slots.
        assertEquals(2, gallery.getIntExtra("limit_number", 0));

        // The gallery: two photos of an album picked in the grid, then "next" loads them.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GalleryActivity picker = Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get();
        String first = StoragePaths.getImageExDir() + "/d2.jpg", second = StoragePaths.getImageExDir() + "/d1.jpg";
        // The album list is set directly. Pick order fixes the result order: position 0 (d2) then
        // position 1 (d1), which the fileNames assertion below checks.
        picker.bucketPhotos = new java.util.ArrayList<>(java.util.Arrays.asList(
                new app.model.RecordItem(1, "d2.jpg", first, false), new app.model.RecordItem(2, "d1.jpg", second, false)));
        picker.photoGrid.getOnItemClickListener().onItemClick(picker.photoGrid, null, 0, 0);
        picker.photoGrid.getOnItemClickListener().onItemClick(picker.photoGrid, null, 1, 1);
        assertEquals(2, picker.thumbnailStrip.getChildCount());
        View next = SaveVideoTest.withListener(picker.rootLayout, app.video.editor.common.NextButtonTouchListener.class);
        next.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        next.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        Looping.until(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(java.util.Arrays.asList(first, second), AppState.fileNames);

        // 256 is the request code used for the gallery result. The intent is empty because the
        // picks come through AppState.fileNames. This first return also launches the intro screen.
        editor.onActivityResult(256, Activity.RESULT_OK, new Intent());
        assertEquals(2, editor.photoStrip.getChildCount());
        assertEquals(ShowIntroActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        ShowIntroActivity intro = Robolectric.buildActivity(ShowIntroActivity.class).setup().get();
        intro.rootLayout.performClick();
        // Clicking the intro stores "intro" = true in preferences named after the package, so the
        // hint shows only once.
        assertTrue(intro.getSharedPreferences(intro.getPackageName(), 0).getBoolean("intro", false));

        // A thumbnail opens the cropper at its slot's aspect; the crop replaces that photo.
        ((android.view.ViewGroup) editor.photoStrip.getChildAt(1)).getChildAt(0).performClick();
        // The thumbnail at index 1, the second photo, opens the cropper.
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals(com.theartofdev.edmodo.cropper.CropImageActivity.class.getName(), crop.getComponent().getClassName());
        com.theartofdev.edmodo.cropper.CropImageActivity cropper = Robolectric.buildActivity(com.theartofdev.edmodo.cropper.CropImageActivity.class, crop).setup().get();
        // The cropper's own result code and intent are passed back under request code 203. Idling
        // the main looper lets the crop be handled before the test checks that slot 1 now holds a
        // new, non-empty file.
        editor.onActivityResult(203, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!AppState.fileNames.get(1).equals(second));
        assertTrue(new File(AppState.fileNames.get(1)).length() > 0);

        // Make is the first child of bottomRow. Its save intent must carry audioPath as
        // KEY_LINK_VIDEO and encode = true.
        View make = ((android.view.ViewGroup) editor.bottomRow).getChildAt(0);
        make.performClick();
        Looping.until(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent save = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivityMediaEncoder.class.getName(), save.getComponent().getClassName());
        assertEquals(editor.audioPath, save.getStringExtra("KEY_LINK_VIDEO"));
        assertTrue(save.getBooleanExtra("encode", false));
    }
}
