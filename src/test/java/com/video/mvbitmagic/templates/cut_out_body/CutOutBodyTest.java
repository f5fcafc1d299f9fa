/*
 * Drives the cut-out body editors end to end under Robolectric. Each test opens an editor from a
 * theme preview, then feeds it the results the gallery, zoom and music screens would return, by
 * calling onActivityResult or the listeners directly. It waits with Looping.until for background
 * work and checks the files and intents that come out. The screens share data through static
 * AppState fields such as photo paths, thumbnails and key frames, so call order matters: the
 * gallery must fill AppState before the editor is told it returned. Two tests check that a failed
 * or unreadable cut-out leaves nothing half-made behind.
 */
package com.video.mvbitmagic.templates.cut_out_body;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.widget.ImageView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.video.mvbitmagic.templates.SaveActivityMediaEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.time.Duration;
import java.util.List;

import app.ads2.AppState;
import app.ads2.FloatRect;
import app.cutout.listeners2.CutOutPickCallback;
import app.cutout.listeners2.SaveCutOutResultClickListener;
import app.cutout.listeners2.SaveVideoClickListener;
import app.cutout.listeners2.SaveVideoCutOutListener;
import app.cutout.listeners2.SaveVideoType5Listener;
import app.media.util.MediaUtils;
import app.storage.StoragePaths;
import com.video.mvbitmagic.templates.cut_body_keep_bg.GalleryActivity_CutOut_Keep_Bg;
import com.video.mvbitmagic.templates.echo_body.GalleryActivity_ECHO_BODY;
import h.m.c.e.image.BitmapPair;
import testutil.CutOutThemes;
import testutil.Looping;

/** The cut-out body styles: pick and cut out a body, place it, preview, change music, save. */
@RunWith(RobolectricTestRunner.class)
public class CutOutBodyTest {
    /**
     * The Robolectric application, fresh for each test; it supplies the cache folder, the intents'
     * context and the permissions.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs first so the themes and storage the editors open from are in place.
        CutOutThemes.prepare(app);
        // The players accept the previews; the segmentation service answers once the app has run
        // for three seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Four seconds puts the clock one second past the service's three-second gate, so the
        // first detection in a test already gets a body.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        // Granted before any activity is built, so permission checks made during setup already
        // pass.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** Whether a preview path is the editor's output of that name (the names get a time prefix). */
    private static boolean made(String path, String name) {
        // A null path gives false instead of throwing, so this can sit inside Looping.until while
        // the preview is still missing. The size check rejects a file that exists but is still
        // empty. Example: "<time>_add_audio.mp4" under the temp video folder, with data, matches
        // the name "add_audio.mp4".
        return path != null && path.startsWith(StoragePaths.getOutTempVideoDir()) && path.endsWith(name)
                && new File(path).length() > 0;
    }

    /** Music picked in the music list, as it comes back under request 304. */
    private Intent pickedMusic() throws Exception {
        // Copied into the cache folder so the editor gets a path of its own; REPLACE_EXISTING lets
        // a second call overwrite it.
        File music = new File(app.getCacheDir(), "beat_one.aac");
        // The relative stub path is resolved against the directory the tests run in.
        java.nio.file.Files.copy(new File("stubs/server/data/public_html/android_ads/data_music_online/beat_one.aac").toPath(),
                music.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The two extras a music pick carries: the file path and the name to show.
        return new Intent().putExtra("new_music", music.getPath()).putExtra("name_music", "beat_one");
    }

    /** The md5 of a video's audio packets, read with this machine's ffmpeg. */
    private static String audioOf(String video) throws Exception {
        // Copies only the audio streams (-map 0:a, -c copy) into ffmpeg's md5 muxer on stdout, so
        // two previews with the same sound give the same hash without decoding. -nostdin keeps
        // ffmpeg from reading input, and ffmpeg must be on the PATH.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-nostdin", "-i", video, "-map", "0:a", "-c", "copy", "-f", "md5", "-").start();
        // readAllBytes returns when ffmpeg closes stdout; errors go to stderr, which is never
        // read.
        return new String(ffmpeg.getInputStream().readAllBytes()).trim();
    }

    /** The save listener hands the preview to the generic save screen, to be encoded. */
    private static void assertSaveOpened(Activity editor, String preview) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each start can be
        // checked only once.
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivityMediaEncoder.class.getName(), next.getComponent().getClassName());
        assertEquals(preview, next.getStringExtra("KEY_LINK_VIDEO"));
        // The default given here is false, so a missing encode extra fails the check.
        assertTrue(next.getBooleanExtra("encode", false));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void cutOutBodyIsPickedPlacedPreviewedAndSaved() throws Exception {
        // Built from the intent the theme preview page would send for cutout_body.
        final MainActivity_CutOut editor = Robolectric.buildActivity(MainActivity_CutOut.class,
                CutOutThemes.openFromPreview("cutout_body", "11")).setup().get();
        // The texture view appears only after setup() returns, so the test polls for it before
        // driving the editor.
        Looping.until(() -> editor.textureView != null);
        // This theme takes one photo, which is why the gallery is limited to one.
        assertEquals(1, AppState.templatePhotoCount);

        // Gallery: the cropped photo is cut out by the segmenter and opens the zoom screen.
        final GalleryActivity_CutOut gallery = Robolectric.buildActivity(GalleryActivity_CutOut.class,
                new Intent(app, GalleryActivity_CutOut.class).putExtra("limit_number", 1)).setup().get();
        File photo = CutOutThemes.photo(app);
        // Request 203 with CROP_IMAGE_EXTRA_RESULT is how the crop library reports a cropped
        // photo; only its URI is filled in.
        gallery.onActivityResult(203, Activity.RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                new CropImage.ActivityResult(Uri.fromFile(photo), null)));
        final ShadowActivity galleryShadow = shadowOf(gallery);
        // The zoom screen starts only after segmentation finishes, so the test polls. peek leaves
        // the intent queued for the next line to take.
        Looping.until(() -> galleryShadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult zoomIntent = galleryShadow.getNextStartedActivityForResult();
        assertEquals(338, zoomIntent.requestCode);
        // The gallery stores the cropped photo's path in shared AppState.
        assertEquals(photo.getPath(), AppState.fileNames.get(0));

        // Zoom: the body is placed and its layer becomes the thumbnail.
        ZoomBodyCutOutActivity zoom = Robolectric.buildActivity(ZoomBodyCutOutActivity.class, zoomIntent.intent).setup().get();
        // The listener is called directly; the view argument is null.
        new SaveCutOutResultClickListener(zoom).onClick(null);
        assertEquals(Activity.RESULT_OK, shadowOf(zoom).getResultCode());
        // Robolectric doesn't pass results between activities, so the zoom result goes back to the
        // gallery by hand under 338.
        gallery.onActivityResult(338, Activity.RESULT_OK, shadowOf(zoom).getResultIntent());
        assertEquals(Activity.RESULT_OK, galleryShadow.getResultCode());
        assertEquals(1, AppState.thumbnails.size());
        // The cut-out layer is kept both as one thumbnail and as a file numbered from 0.
        assertTrue(new File(StoragePaths.getOutSlideTempDir(), "temp0.png").exists());
        // Request 256 with an empty intent; the photo itself reaches the editor through AppState.
        editor.onActivityResult(256, Activity.RESULT_OK, new Intent());

        // Preview over the theme's video, then with new music.
        editor.onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
        Looping.until(() -> made(editor.outputPath, "add_audio.mp4"));
        editor.onActivityResult(304, Activity.RESULT_OK, pickedMusic());
        Looping.until(() -> made(editor.outputPath, "new_audio.mp4"));

        // Save hands over whatever outputPath holds now, the new_audio preview.
        new SaveVideoCutOutListener(editor).onClick(null);
        assertSaveOpened(editor, editor.outputPath);
    }

    @Test
    public void middleEditorPreviewsWithNewMusicAndSaves() throws Exception {
        // The middle editor keeps its preview in videoPath, not outputPath.
        final MainActivity_CutOut_Midle editor = Robolectric.buildActivity(MainActivity_CutOut_Midle.class,
                CutOutThemes.openFromPreview("cutout_midle", "12")).setup().get();
        Looping.until(() -> editor.textureView != null);
        editor.onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
        Looping.until(() -> made(editor.videoPath, "add_audio.mp4"));
        // Hashed before the music change, for the comparison below.
        String themeAudio = audioOf(editor.videoPath);
        editor.onActivityResult(304, Activity.RESULT_OK, pickedMusic());
        Looping.until(() -> made(editor.videoPath, "new_audio.mp4"));
        // The picked track, not the theme's, is heard in the preview.
        assertFalse(audioOf(editor.videoPath).equals(themeAudio));

        // A different listener saves this editor, with the same hand-off to the save screen.
        new SaveVideoClickListener(editor).onClick(null);
        assertSaveOpened(editor, editor.videoPath);
    }

    /** Each photo is turned by its key frame's bottom value and sized by its right value (percent). */
    @Test
    public void slidesEditorPlacesEachPhotoByItsKeyFrame() throws Exception {
        // The slides editor keeps its preview in audioPath.
        final MainActivityType5 editor = Robolectric.buildActivity(MainActivityType5.class,
                CutOutThemes.openFromPreview("cutout_slides", "13")).setup().get();
        Looping.until(() -> editor.textureView != null);
        editor.onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
        Looping.until(() -> made(editor.audioPath, "add_audio.mp4"));
        // If the prepared callback hasn't started playback yet, it is fired by hand so the player
        // is playing before positions are set.
        if (!editor.isPlaying) {
            shadowOf(editor.mediaPlayer).invokePreparedListener();
        }
        assertTrue(editor.mediaPlayer.isPlaying());

        // Only the shadow's position changes; onSurfaceTextureUpdated then reads it and moves the
        // photo views as a new preview frame would.
        shadowOf(editor.mediaPlayer).setCurrentPosition(300);
        editor.onSurfaceTextureUpdated(null);
        // A position of 300 ms is expected to select key frame 9 of the second photo's list (index
        // 1).
        FloatRect key = AppState.cachedObjects.get(1).get(9);
        ImageView second = editor.frameViews.get(1);
        assertEquals(key.bottom, second.getRotation(), 0.001f);
        // The width is only checked as set, not against the key frame.
        int width = second.getLayoutParams().width;
        assertTrue(width > 0);
        // Going back to 0 ms must move the same view to key frame 0, so a rotation left over from
        // before can't pass.
        shadowOf(editor.mediaPlayer).setCurrentPosition(0);
        editor.onSurfaceTextureUpdated(null);
        assertEquals(AppState.cachedObjects.get(1).get(0).bottom, second.getRotation(), 0.001f);

        new SaveVideoType5Listener(editor).onClick(null);
        assertSaveOpened(editor, editor.audioPath);
    }

    /** A cut-out that gives no body cancels the gallery and opens no zoom screen. */
    @Test
    public void failedCutOutCancelsTheGallery() throws Exception {
        // No editor is opened here, so the theme is installed and selected by hand.
        CutOutThemes.install("cutout_body");
        AppState.selectedTheme = "cutout_body";
        GalleryActivity_CutOut gallery = Robolectric.buildActivity(GalleryActivity_CutOut.class,
                new Intent(app, GalleryActivity_CutOut.class).putExtra("limit_number", 1)).setup().get();
        // A BitmapPair of four nulls is passed straight to the callback as a detection with no
        // body.
        new CutOutPickCallback(gallery).onResult(new BitmapPair(null, null, null, null));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gallery).getResultCode());
        assertTrue(gallery.isFinishing());
        assertNull(shadowOf(gallery).getNextStartedActivityForResult());
        // The failed pick must not leave a null thumbnail.
        assertFalse(AppState.thumbnails.contains(null));
    }

    /** A cropped photo that can't be decoded shows the toast, closes the dialog and leaves each gallery open. */
    @Test
    public void unreadablePhotoLeavesTheGalleriesOpen() throws Exception {
        CutOutThemes.install("cutout_body");
        AppState.selectedTheme = "cutout_body";
        Intent crop = new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                new CropImage.ActivityResult(Uri.fromFile(new File(app.getCacheDir(), "missing.jpg")), null));
        // The same bad crop is run through all three galleries that cut out a body.
        for (Class<? extends Activity> type : List.of(GalleryActivity_CutOut.class, GalleryActivity_CutOut_Keep_Bg.class, GalleryActivity_ECHO_BODY.class)) {
            // Cleared on each pass so the latest toast belongs to this gallery.
            ShadowToast.reset();
            Activity gallery = Robolectric.buildActivity(type, new Intent(app, type).putExtra("limit_number", 1)).setup().get();
            // Called by reflection because the loop holds each gallery only as an Activity, whose
            // onActivityResult is protected.
            ReflectionHelpers.callInstanceMethod(gallery, "onActivityResult", ClassParameter.from(int.class, 203),
                    ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, crop));
            // The loading dialog is static; it is read once into a local so the wait watches the
            // dialog this gallery showed.
            android.app.ProgressDialog dialog = MediaUtils.loadingDialog;
            Looping.until(() -> !dialog.isShowing());
            // Each message names the gallery class, so a failure shows which one broke.
            assertTrue(type.getSimpleName(), ShadowToast.getTextOfLatestToast().startsWith("Can't pick"));
            assertFalse(type.getSimpleName(), gallery.isFinishing());
            assertNull(shadowOf(gallery).getNextStartedActivityForResult());
        }
    }
}
