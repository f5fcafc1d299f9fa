/*
 * Runs body segmentation through the detector PipelineRegistry hands out, the way the photo
 * cut-out screen does. Equal options must give the same detector, and a call within three seconds
 * of boot must yield an empty result. A later call must give a foreground cut to the body, plus a
 * mask, delivered on the main thread. detect() drives the main looper itself so the delivery can
 * happen inside the test.
 */
package h.m.c.e.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.media.vision.PipelineRegistry;
import app.media.vision.frame.BitmapRequest;

/** Body segmentation as the photo cut-out screen calls it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameDetectorTest {

    @Test
    public void detectionDeliversBodyOnMainThreadOnceServicesMayBeChecked() {
        // Detectors are cached per options, so a second request with equal options must return the
        // same instance.
        FrameDetector detector = PipelineRegistry.getInstance().getDetector(new DetectOptions(0, true, 2, null));
        assertSame(detector, PipelineRegistry.getInstance().getDetector(new DetectOptions(0, true, 2, null)));

        // An 8 x 8 white image with one red pixel, which is expected to come out as the body.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        photo.setPixel(4, 4, Color.RED);

        // Within three seconds of boot the availability check is refused: an empty result.
        BitmapPair early = detect(detector, photo);
        assertNull(early.foreground);

        // Moves the clock past the three-second gate.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        BitmapPair result = detect(detector, photo);
        assertNotNull(result.foreground);
        assertEquals(8, result.foreground.getWidth());
        assertEquals(Color.RED, result.foreground.getPixel(4, 4));
        // Background pixels come out fully transparent, and the mask is white where the body is.
        assertEquals(0, Color.alpha(result.foreground.getPixel(0, 0)));
        assertEquals(Color.WHITE, result.mask.getPixel(4, 4));
    }

    private static BitmapPair detect(FrameDetector detector, Bitmap photo) {
        List<Object> results = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        // The listener records the thread it runs on as well as the result.
        detector.process(new BitmapRequest(photo)).addListener(r -> {
            threads.add(Thread.currentThread());
            results.add(r);
        });
        long end = System.currentTimeMillis() + 5000;
        // Idles the main looper until a result arrives or five seconds pass; yield gives the
        // worker thread a chance to run.
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // Exactly one delivery, and it must come on the main thread.
        assertEquals(1, results.size());
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        return (BitmapPair) results.get(0);
    }
}
