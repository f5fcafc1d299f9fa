/*
 * Checks the echo body style end to end. The editor loads a theme with two bodies, the echo
 * gallery turns one cropped photo into the single thumbnail that every body shows, and the echo
 * save screen encodes the result. As in the cut-out tests, the screens share data through static
 * AppState, and results are fed back by calling onActivityResult by hand.
 */
package com.video.mvbitmagic.templates.echo_body;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;

import com.theartofdev.edmodo.cropper.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

import app.ads2.AppState;
import app.echo.listeners.FlipViewClickListener;
import app.echo.listeners.SaveBitmapClickListener;
import app.echo.listeners.StartEncodeClickListener;
import app.storage.AppConstants;
import app.storage.FileUtils;
import app.storage.StoragePaths;
import testutil.CutOutThemes;
import testutil.Looping;

/** The echo style: one photo shown by every body through its masks, its zoom screen, its encode. */
@RunWith(RobolectricTestRunner.class)
public class EchoBodyTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CutOutThemes.prepare(app);
        // Every player source reports 1000 ms and no preparation delay. Unlike the cut-out tests,
        // the clock is not moved forward here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
    }

    @Test
    public void photoIsEchoedByEveryBodyPreviewedAndEncoded() throws Exception {
        final MainActivity_Echo_Body editor = Robolectric.buildActivity(MainActivity_Echo_Body.class,
                CutOutThemes.openFromPreview("cutout_echo", "15")).setup().get();
        Looping.until(() -> editor.textureView != null);
        // Two bodies, with one key-frame list for each.
        assertEquals(2, AppState.bodyCount);
        assertEquals(2, AppState.cachedObjects.size());
        editor.onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
        // Polls until the first preview, with the theme's sound, exists and has data.
        Looping.until(() -> editor.outputPath != null && editor.outputPath.endsWith("add_audio.mp4")
                && new File(editor.outputPath).length() > 0);

        final GalleryActivity_ECHO_BODY gallery = Robolectric.buildActivity(GalleryActivity_ECHO_BODY.class,
                new Intent(app, GalleryActivity_ECHO_BODY.class).putExtra("limit_number", 1)).setup().get();
        File photo = CutOutThemes.photo(app);
        gallery.onActivityResult(203, Activity.RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                new CropImage.ActivityResult(Uri.fromFile(photo), null)));
        // Unlike the cut-out gallery, this one opens no zoom screen; it finishes itself once the
        // photo is processed.
        Looping.until(() -> gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(photo.getPath(), AppState.fileNames.get(0));
        assertEquals(1, AppState.thumbnails.size());
        // Request 256 with an empty intent; the editor takes the thumbnail from AppState.
        editor.onActivityResult(256, Activity.RESULT_OK, new Intent());
        // The editor's thumbnail view at index 1 must show the bitmap the gallery put in AppState.
        assertEquals(AppState.thumbnails.get(0), ((android.graphics.drawable.BitmapDrawable) editor.thumbnails.get(1).getDrawable()).getBitmap());


        new StartEncodeClickListener(editor).onClick(null);
        // The start-encode listener opens the echo save screen, whose intent is passed on
        // unchanged.
        Intent save = shadowOf(editor).getNextStartedActivity();
        final SaveActivityMediaEncoder_ECHO saver = Robolectric.buildActivity(SaveActivityMediaEncoder_ECHO.class, save).setup().get();
        // The test waits for AppConstants.enabled to go false before reading the saver's paths.
        Looping.until(() -> !AppConstants.enabled);
        // Once encoding has finished, both paths name the same file.
        assertEquals(saver.encodedVideoPath, saver.videoPath);
        assertTrue(new File(saver.videoPath).exists());
    }

    /** The zoom screen flips the photo and returns it, at the theme's size, as the one thumbnail. */
    @Test
    public void zoomScreenFlipsAndReturnsThePhoto() throws Exception {
        CutOutThemes.install("cutout_echo");
        AppState.selectedTheme = "cutout_echo";
        // The zoom screen is built with no extras, so the photo is first saved as temp.png in the
        // slide temp folder.
        FileUtils.saveBitmap(FileUtils.loadBitmap(CutOutThemes.photo(app).getPath()), StoragePaths.getOutSlideTempDir(), "temp.png");
        ZoomBody_ECHO_Activity zoom = Robolectric.buildActivity(ZoomBody_ECHO_Activity.class).setup().get();
        new FlipViewClickListener(zoom).onClick(null);
        // A flip is a horizontal mirror, a scaleX of -1.
        assertEquals(-1f, zoom.imageView.getScaleX(), 0f);
        new SaveBitmapClickListener(zoom).onClick(null);
        assertEquals(Activity.RESULT_OK, shadowOf(zoom).getResultCode());
        Bitmap body = AppState.thumbnails.get(0);
        // The thumbnail comes out at 240 x 320, whatever the source photo's size.
        assertEquals(240, body.getWidth());
        assertEquals(320, body.getHeight());
    }
}
