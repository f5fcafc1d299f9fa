/*
 * One end-to-end test of the keep-background cut-out style. Setup calls CutOutThemes.prepare,
 * makes every media player report 1000 ms, advances the clock 4 s and grants storage and image
 * permissions. The editor opens from a preview intent, a cropped photo handed to the gallery opens
 * the zoom screen, and the zoom result goes back through the gallery to the editor. A surface then
 * starts the preview render, and Start Save opens SaveActivityMediaEncoder_KEEP_BG, whose encode
 * is awaited through the static AppConstants.enabled flag.
 */
package com.video.mvbitmagic.templates.cut_body_keep_bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;

import com.theartofdev.edmodo.cropper.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;

import app.ads2.AppState;
import app.cutout.listeners.StartSaveClickListener;
import app.cutout.listeners.ZoomDoneClickListener;
import app.cutout.listeners.ZoomState;
import app.storage.AppConstants;
import app.storage.StoragePaths;
import testutil.CutOutThemes;
import testutil.Looping;

/** The keep-background style: the body and its background, its zoom screen, and its own encode. */
@RunWith(RobolectricTestRunner.class)
public class KeepBackgroundTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CutOutThemes.prepare(app);
        // Every media source reports 1000 ms, the same value templateDurationMs must hold once the
        // editor opens.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
    }

    @Test
    public void bodyWithItsBackgroundIsPlacedPreviewedAndEncoded() throws Exception {
        // The editor opens on the cutout_keepbg theme with style "14", as if launched from its
        // preview page.
        final MainActivity_CutOut_Keep_Bg editor = Robolectric.buildActivity(MainActivity_CutOut_Keep_Bg.class,
                CutOutThemes.openFromPreview("cutout_keepbg", "14")).setup().get();
        Looping.until(() -> editor.textureView != null);
        assertEquals(1, AppState.templatePhotoCount);
        assertEquals(1000, AppState.templateDurationMs);

        final GalleryActivity_CutOut_Keep_Bg gallery = Robolectric.buildActivity(GalleryActivity_CutOut_Keep_Bg.class,
                new Intent(app, GalleryActivity_CutOut_Keep_Bg.class).putExtra("limit_number", 1)).setup().get();
        // 203 is the cropper's request code. The result wraps the sample photo's file URI, after
        // which the gallery starts the zoom screen for a result and holds one frame bitmap.
        gallery.onActivityResult(203, Activity.RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                new CropImage.ActivityResult(Uri.fromFile(CutOutThemes.photo(app)), null)));
        final ShadowActivity galleryShadow = shadowOf(gallery);
        Looping.until(() -> galleryShadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult zoomIntent = galleryShadow.getNextStartedActivityForResult();
        assertEquals(ZoomBodyCutOutActivity_KeepBG.class.getName(), zoomIntent.intent.getComponent().getClassName());
        assertEquals(1, AppState.frameBitmaps.size());

        ZoomBodyCutOutActivity_KeepBG zoom = Robolectric.buildActivity(ZoomBodyCutOutActivity_KeepBG.class, zoomIntent.intent).setup().get();
        // The listener is called with a null view. It must copy the zoom screen's scale into the
        // static ZoomState.zoom.
        new ZoomDoneClickListener(zoom).onClick(null);
        assertEquals(zoom.scale, ZoomState.zoom, 0f);
        // The zoom result is returned under request code 338. The gallery then ends with RESULT_OK
        // and one thumbnail, and the editor receives it under 256.
        gallery.onActivityResult(338, Activity.RESULT_OK, shadowOf(zoom).getResultIntent());
        assertEquals(Activity.RESULT_OK, galleryShadow.getResultCode());
        assertEquals(1, AppState.thumbnails.size());
        editor.onActivityResult(256, Activity.RESULT_OK, new Intent());

        editor.onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
        // The preview render is done when videoPath names a non-empty add_audio.mp4.
        Looping.until(() -> editor.videoPath != null && editor.videoPath.endsWith("add_audio.mp4")
                && new File(editor.videoPath).length() > 0);

        new StartSaveClickListener(editor).onClick(null);
        Intent save = shadowOf(editor).getNextStartedActivity();
        assertEquals(editor.videoPath, save.getStringExtra("KEY_LINK_VIDEO"));
        final SaveActivityMediaEncoder_KEEP_BG saver = Robolectric.buildActivity(SaveActivityMediaEncoder_KEEP_BG.class, save).setup().get();
        // AppConstants.enabled going false marks the end of the encode; the saved video must then
        // be the temp output path and exist.
        Looping.until(() -> !AppConstants.enabled);
        assertEquals(saver.tempVideoPath, saver.videoPath);
        assertTrue(new File(saver.videoPath).exists());
    }
}
