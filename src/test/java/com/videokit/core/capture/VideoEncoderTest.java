/*
 * Records two segments with VideoEncoder on its own thread and checks that the running and ready
 * flags clear and the file is kept, first after frame, stop and quit messages, then after release
 * alone. awaitStopped polls the shared running flag under the encoder's readyFence, since the work
 * happens on another thread.
 */
package com.videokit.core.capture;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.opengl.EGL14;

import org.robolectric.RuntimeEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoEncoderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void awaitStopped(VideoEncoder encoder) throws InterruptedException {
        // Gives up after five seconds without failing; the asserts that follow then report the
        // hang.
        long deadline = System.currentTimeMillis() + 5000;
        synchronized (encoder.readyFence) {
            while (encoder.running && System.currentTimeMillis() < deadline) {
                // wait(100) releases the fence lock and rechecks at least every 100 ms, whether or
                // not the encoder notifies.
                encoder.readyFence.wait(100);
            }
        }
    }

    /** A file is recorded frame by frame and the stop and quit messages end it and the thread. */
    @Test
    public void stopAndQuitEndTheFileAndTheThread() throws Exception {
        VideoEncoder encoder = new VideoEncoder(RuntimeEnvironment.getApplication());
        File out = new File(tmp.getRoot(), "out0.mp4");
        encoder.start(new VideoEncoder.Config(out, 720, 1280, 10000000, EGL14.eglGetCurrentContext()));
        assertTrue(encoder.running);
        // The handler queues messages in order, so the three what-3 messages run before what 1 and
        // what 5.
        for (int i = 0; i < 3; i++) {
            encoder.handler.sendMessage(encoder.handler.obtainMessage(3, 1, 0, null));
        }
        encoder.handler.sendMessage(encoder.handler.obtainMessage(1));
        encoder.handler.sendMessage(encoder.handler.obtainMessage(5));
        awaitStopped(encoder);
        assertFalse(encoder.running);
        assertFalse(encoder.ready);
        assertTrue(out.exists());

        // The next segment starts a new thread on a new file.
        File next = new File(tmp.getRoot(), "out1.mp4");
        // Width and height are swapped from the first segment.
        encoder.start(new VideoEncoder.Config(next, 1280, 720, 10000000, EGL14.eglGetCurrentContext()));
        // release alone, with no stop or quit message, must also end the thread and leave the
        // file.
        encoder.release();
        awaitStopped(encoder);
        assertFalse(encoder.running);
        assertTrue(next.exists());
    }
}
