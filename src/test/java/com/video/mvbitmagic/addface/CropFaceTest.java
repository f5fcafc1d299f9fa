/*
 * Tests the face crop screen and ConvertVideoTask under Robolectric with native graphics.
 * ShadowGPUImage and ShadowEncoderSurface take the place of GPUImage's rendering and the encoder's
 * input surface. setUp gives each test fresh storage paths, resets AppState and the two static
 * GalleryActivityFace lists, and writes the theme's infor.txt. It also sets a device configuration
 * carrying a GL ES version. openCrop adds one green photo to both static lists and opens
 * CropFaceActivity with key_photo 0, so the crop screen reads that photo from the shared lists.
 * The video tests build their own input and wait for the AsyncTask to reach FINISHED before
 * reading its result.
 */
package com.video.mvbitmagic.addface;

import static com.video.mvbitmagic.addface.FaceFlowTest.await;
import static com.video.mvbitmagic.addface.FaceFlowTest.makeClip;
import static com.video.mvbitmagic.addface.FaceFlowTest.makePhoto;
import static com.video.mvbitmagic.addface.FaceFlowTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ramotion.fluidslider.FluidSlider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import app.ads2.AppState;
import app.face.editor.ConvertVideoTask;
import app.media.util.MediaUtils;
import app.storage.StoragePaths;
import h.u.a.e.filter.FilterType;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The face crop screen and the face encode, on test doubles for what the host lacks: GPUImage's
 * offscreen rendering and the encoder's input surface. (Kept apart from FaceFlowTest, whose screens
 * load the native library, which a JVM loads into one sandbox only.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowGPUImage.class, ShadowEncoderSurface.class}, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class CropFaceTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // StoragePaths is built from the application before any of its paths, such as the theme's
        // effect folder, are read.
        new StoragePaths(app);
        AppState.reset();
        // Both lists are cleared so the photo openCrop adds lands at index 0, the index key_photo
        // names.
        GalleryActivityFace.bitmaps.clear();
        GalleryActivityFace.bitmapPaths.clear();
        // The theme gets a 360x640 video, one image and a 240x320 slot for it. The OK test's
        // 240-pixel face comes from this slot.
        write(new File(StoragePaths.getSourceEffectPath(FaceFlowTest.THEME), "infor.txt"),
                "size_video 360x640\nsize_image_1 240x320\nnumber_image 1\n");
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        // The configuration is set on the ActivityManager shadow before any activity is built.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
    }

    private CropFaceActivity openCrop() throws Exception {
        AppState.selectedTheme = FaceFlowTest.THEME;
        File photo = makePhoto(new File(app.getCacheDir(), "face.png"), Color.GREEN);
        GalleryActivityFace.bitmapPaths.add(photo.getPath());
        GalleryActivityFace.bitmaps.add(BitmapFactory.decodeFile(photo.getPath()));
        Intent intent = new Intent(app, CropFaceActivity.class).putExtra("key_photo", 0);
        // visible() attaches the window, so the views are laid out and can take the touch events
        // the tests dispatch.
        return Robolectric.buildActivity(CropFaceActivity.class, intent).setup().visible().get();
    }

    /** Job 3: move, pinch and rotate the photo, adjust it with the slider, cancel and done. */
    @Test
    public void cropScreenMovesScalesRotatesAndAdjustsThePhoto() throws Exception {
        final CropFaceActivity crop = openCrop();
        long t = SystemClock.uptimeMillis();
        // Drag: the tracker takes the first move as its start, the next ones move the photo.
        View photo = crop.previewView;
        float startX = crop.previewView.translation.x;
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 110, 95, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 130, 90, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 130, 90, 0));
        // The first move to (110,95) only sets the start. The second move to (130,90) moves the
        // photo by 20 in x, so translation.x grows by exactly 20, not by 30 measured from the down
        // point.
        assertEquals(startX + 20, crop.previewView.translation.x, 0.01f);
        // Pinch and turn with two fingers.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        // The second finger's down action carries pointer index 1 in the bits from 8 up, matching
        // props[1].
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_DOWN, 1, props, points(100, 100, 200, 100), 0, 0, 1, 1, 0, 0, 0, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 2, props, points(100, 100, 200, 100), 0, 0, 1, 1, 0, 0, 0, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, 2, props, points(100, 100, 220, 110), 0, 0, 1, 1, 0, 0, 0, 0));
        // The gap between the fingers grows from 120 px at (220,110) to about 168 px at (260,150),
        // about 1.39 times, and the line between them tilts. This is why the scale exceeds 1.2 and
        // the rotation is not zero.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_MOVE, 2, props, points(100, 100, 260, 150), 0, 0, 1, 1, 0, 0, 0, 0));
        assertTrue(crop.previewView.scale > 1.2f);
        assertTrue(Math.abs(crop.previewView.rotation) > 0.1f);

        // Brightness: a slider comes up and the filter MediaUtils builds for it goes on the photo.
        ((FrameLayout) crop.menuLayout.getChildAt(0)).getChildAt(0).performClick();
        // The expected class is taken from MediaUtils.createFilter, not named, so the check
        // follows whichever class it builds for BRIGHTNESS.
        final Class<?> brightness = MediaUtils.createFilter(app, FilterType.BRIGHTNESS).getClass();
        ShadowGPUImage gpu = Shadow.extract(crop.gpuImage);
        // The task sets the activity's filter just before it hands it to GPUImage: wait for both.
        await(() -> crop.filter != null && crop.filter.getClass() == brightness && gpu.filter == crop.filter);
        assertEquals(crop.filter, gpu.filter);
        assertEquals(View.VISIBLE, crop.sliderLayout.getVisibility());
        FluidSlider slider = (FluidSlider) crop.sliderLayout.getChildAt(0);
        // The slider is given 500x50 bounds by hand. A tap at x 250 is its midpoint, so the bubble
        // reads "50".
        slider.layout(0, 0, 500, 50);
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 25, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 250, 25, 0));
        assertEquals("50", slider.getBubbleText());

        // Cancel drops the adjustment, Done keeps the photo as it is now.
        crop.confirmLayout.getChildAt(0).performClick();
        // Cancel, confirm child 0, brings the toolbar back and leaves a plain GPUImageFilter on
        // the image.
        assertEquals(View.VISIBLE, crop.toolbarLayout.getVisibility());
        assertEquals(GPUImageFilter.class, gpu.filter.getClass());
        ((FrameLayout) crop.menuLayout.getChildAt(1)).getChildAt(0).performClick();
        assertEquals("50", crop.loader.getBubbleText());
        ((FrameLayout) crop.menuLayout.getChildAt(2)).getChildAt(0).performClick();
        // Menu cell 2 picks HUE. The test waits until the activity's filter is the HUE class
        // before Done is pressed.
        assertEquals(FilterType.HUE, crop.currentFilterType);
        await(() -> crop.filter.getClass() == MediaUtils.createFilter(app, FilterType.HUE).getClass());
        crop.confirmLayout.getChildAt(1).performClick();
        // Done, confirm child 1, hides the confirm row, and GPUImage still holds an image.
        assertEquals(View.INVISIBLE, crop.confirmLayout.getVisibility());
        assertNotNull(gpu.image);
    }


    /** OK saves the face at the theme's slot size, masked, and returns it in place of the pick. */
    @Test
    public void okSavesTheMaskedFaceAndReturnsIt() throws Exception {
        final CropFaceActivity crop = openCrop();
        // The OK button is child 2 of the root layout.
        View ok = crop.rootLayout.getChildAt(2);
        ok.performClick();
        await(() -> crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String saved = shadowOf(crop).getResultIntent().getStringExtra("link_new_face");
        assertEquals(saved, GalleryActivityFace.bitmapPaths.get(0));
        Bitmap face = BitmapFactory.decodeFile(saved);
        // 240x320 slot: the capture is scaled to 240x320 and its top 240x240 square is kept.
        assertEquals(240, face.getWidth());
        assertEquals(240, face.getHeight());
        // A transparent corner at (2,2) and an opaque centre at (120,120) show the mask was
        // applied to the square.
        assertEquals(0, Color.alpha(face.getPixel(2, 2)));
        assertEquals(255, Color.alpha(face.getPixel(120, 120)));
        // The static bitmaps entry is replaced as well, so it matches the saved file's width.
        assertEquals(face.getWidth(), GalleryActivityFace.bitmaps.get(0).getWidth());
    }


    private static MotionEvent.PointerCoords[] points(float x0, float y0, float x1, float y1) {
        MotionEvent.PointerCoords first = new MotionEvent.PointerCoords();
        first.x = x0;
        first.y = y0;
        MotionEvent.PointerCoords second = new MotionEvent.PointerCoords();
        second.x = x1;
        second.y = y1;
        return new MotionEvent.PointerCoords[]{first, second};
    }

    /** The face encode runs to its end through VideoTranscoder and writes its output file. */
    @Test
    public void convertVideoTaskFinishesAndWritesItsOutput() throws Exception {
        String video = makeClip(new File(app.getCacheDir(), "face video.mp4"), 1).getPath();
        // The retriever reports the clip as 1000 ms long and 96x160. The extractor track matches
        // with a 1,000,000 µs duration and a 64-byte sample.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "96");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "160");
        MediaFormat track = MediaFormat.createVideoFormat("video/avc", 96, 160);
        track.setLong(MediaFormat.KEY_DURATION, 1000000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video), track, new byte[64]);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final File out = new File(app.getCacheDir(), "out video.mp4");
        final ConvertVideoTask task = new ConvertVideoTask(activity, null);
        // The arguments are the input path, the output path, a 360x640 target size and a last
        // value of 360*640*30 = 6,912,000.
        task.execute(video, out.getPath(), 360, 640, 360 * 640 * 30);
        await(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED);
        // get() is read only after FINISHED, so it returns at once with the task's result.
        assertTrue(task.get());
        assertTrue(out.exists());
    }

    /** A source without readable metadata makes the encode fail instead of crashing. */
    @Test
    public void convertVideoTaskFailsOnASourceWithoutMetadata() throws Exception {
        File video = new File(app.getCacheDir(), "broken.mp4");
        // The file holds plain text and no metadata is registered for it, so the task ends with
        // false.
        write(video, "not a video");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ConvertVideoTask task = new ConvertVideoTask(activity, null);
        task.execute(video.getPath(), new File(app.getCacheDir(), "out.mp4").getPath(), 360, 640, 360 * 640 * 30);
        await(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertFalse(task.get());
    }
}
