/*
 * Drives CameraCaptureActivity under Robolectric through countdown, recording over a guide clip,
 * cancel, timer choice, filter choice, segment rollover and an encoder restart. setUp writes
 * static fields of SharedCaptureState and SharedVideoState and creates an empty guide file, which
 * ShadowMediaPlayer reports as 3000 ms long. start() then builds the activity and hands it a
 * surface texture and GL callbacks. Tests mix two kinds of waiting: idling the main looper, which
 * runs countdowns and posted UI work, and sleep-polling fields that change outside that queue.
 * Each test calls renderer.onDrawFrame itself to step the renderer one frame at a time.
 */
package com.video.mvbitmagic.FxMagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.videokit.core.capture.VideoEncoder;
import com.videokit.core.capture.filter.program.RenderEffect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import app.storage.StoragePaths;
import app.ui.activity.SharedCaptureState;
import app.ui.activity.SharedVideoState;

@RunWith(RobolectricTestRunner.class)
public class CameraCaptureActivityTest {
    private ActivityController<CameraCaptureActivity> controller;
    private CameraCaptureActivity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // CAMERA is granted on the shadow application before the activity is built, so permission
        // checks made during setup succeed.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The instance is not kept; it is constructed before any static StoragePaths getter below
        // is called.
        new StoragePaths(app);
        SharedVideoState.videoPath = "camtheme";
        // The guide path is derived from the same "camtheme" name stored in
        // SharedVideoState.videoPath, so the activity resolves this file.
        String guide = StoragePaths.getSourceVideoPath("camtheme");
        // Parent folders are made first, because createNewFile fails when the folder is missing.
        new File(guide).getParentFile().mkdirs();
        new File(guide).createNewFile();
        // ShadowMediaPlayer only prepares data sources that have registered MediaInfo; here the
        // duration is 3000 ms and the preparation delay is 0 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(guide), new ShadowMediaPlayer.MediaInfo(3000, 0));
        SharedCaptureState.orientation = 1;
        // Countdown length in ms: the first test advances exactly 4000 ms after the click and then
        // expects recording.
        SharedCaptureState.TimeOfSlide = 4000;
        // Starts at the first segment; the rollover test expects this to become 1.
        SharedCaptureState.selectedIndex = 0;
    }

    @After
    public void tearDown() {
        // controller stays null in the encoder-only test, which never calls start().
        if (controller != null) {
            // The full pause, stop and destroy sequence lets each activity release its camera and
            // player before the next test builds a new one.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Each entry of durations is one segment in ms. Two titles are always set, because the
     * rollover test reads "Take 2" from timerLabel after the first segment ends.
     */
    private void start(int[] durations) {
        SharedCaptureState.setDurations(0, durations.length, durations);
        SharedCaptureState.setTitles(new String[]{"Take 1", "Take 2"});
        controller = Robolectric.buildActivity(CameraCaptureActivity.class).setup();
        activity = controller.get();
        // The host never creates the TextureView's or the GL view's surface: hand them in.
        activity.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        // Runs the posted media preparation so that mediaPrepared is already true when it is
        // asserted.
        idle();
        assertTrue(activity.mediaPrepared);
        // The GL callback takes null arguments here; the preview size is assigned afterwards, so
        // it is not replaced by anything onSurfaceCreated sets.
        activity.renderer.onSurfaceCreated(null, null);
        activity.renderer.previewWidth = 1280;
        activity.renderer.previewHeight = 720;
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the main looper clock forward and runs every delayed message due in that span; for
     * example, advance(4000) fires a 4000 ms countdown.
     */
    private void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Polls every 10 ms for up to 5 s without idling the looper, then asserts, so a flag that
     * never changes fails with its actual value. The closing idle runs whatever was posted to the
     * main thread in the meantime.
     */
    private void awaitRendererRecording(boolean recording) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (activity.renderer.recording != recording && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals(recording, activity.renderer.recording);
        idle();
    }

    /**
     * Sleeps and idles in turns for up to 8 s, because the next activity starts only after
     * background work posts back to the main thread. It returns null on timeout, which the
     * caller's assertNotNull reports.
     */
    private Intent awaitNextActivity() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 8000;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            idle();
        }
        return next;
    }

    /** Countdown, one recorded segment over the guide clip, then the preview screen. */
    @Test
    public void recordsASegmentAfterTheCountdownAndOpensThePreview() throws Exception {
        // With one 1000 ms segment, the click shows the countdown, advance(4000) matches
        // TimeOfSlide and recording starts, and advance(1000) matches the segment length. The next
        // frame therefore marks playback finished, and one more frame lets the preview be started.
        start(new int[]{1000});
        activity.recordButton.performClick();
        assertEquals(View.VISIBLE, activity.countdownDisplay.getVisibility());
        assertEquals(View.INVISIBLE, activity.recordControls.getVisibility());
        advance(4000);
        assertTrue(activity.recording);
        awaitRendererRecording(true);

        activity.renderer.onDrawFrame(null);
        // The first frame drawn while the renderer records moves recordState to 1 and starts the
        // encoder.
        assertEquals(1, activity.recordState);
        assertTrue(activity.encoder.running);
        advance(1000);
        activity.renderer.onDrawFrame(null);
        assertTrue(activity.playbackFinished);
        activity.renderer.onDrawFrame(null);

        Intent next = awaitNextActivity();
        assertNotNull(next);
        assertEquals(PreviewVideoActivity.class.getName(), next.getComponent().getClassName());
        // pathList holds one output file per recorded segment; a single duration gives exactly
        // one.
        assertEquals(1, SharedCaptureState.pathList.size());
        assertTrue(new File(SharedCaptureState.pathList.get(0)).exists());
        assertTrue(activity.isFinishing());
    }

    /** Cancel during a take stops the encoder on the next frame and closes the camera. */
    @Test
    public void cancelStopsTheTakeAndCloses() throws Exception {
        start(new int[]{3000});
        // TimeOfSlide is set after start() and before the click, so the click is followed by no
        // countdown and recording is awaited with no clock advance.
        SharedCaptureState.TimeOfSlide = 0;
        activity.recordButton.performClick();
        awaitRendererRecording(true);
        activity.renderer.onDrawFrame(null);
        assertTrue(activity.encoder.running);

        // The activity is finishing at once, but the renderer flag and the encoder stop later on
        // their own threads, hence the polling that follows.
        activity.cancelButton.performClick();
        assertTrue(activity.isFinishing());
        awaitRendererRecording(false);
        // A frame drawn after recording stops brings recordState back to 0.
        activity.renderer.onDrawFrame(null);
        assertEquals(0, activity.recordState);
        long deadline = System.currentTimeMillis() + 5000;
        while (activity.encoder.running && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertTrue(!activity.encoder.running);
    }

    /** A chosen countdown is kept only on confirm, and the record button then waits for it. */
    @Test
    public void countdownChoiceIsConfirmedBeforeItApplies() throws Exception {
        start(new int[]{1000});
        // Opening the timer panel leaves the 4000 ms from setUp unchanged; only clicking panel
        // child 2 applies 11000. The record click then waits 11000 ms: after 10000 ms there is
        // still no recording, and after 1000 ms more there is.
        activity.timer10Layout.performClick();
        assertEquals(4000, SharedCaptureState.TimeOfSlide);
        activity.timerPanel.getChildAt(2).performClick();
        assertEquals(11000, SharedCaptureState.TimeOfSlide);

        activity.recordButton.performClick();
        advance(10000);
        assertTrue(!activity.recording);
        advance(1000);
        assertTrue(activity.recording);
    }

    /** A filter picked in the chooser replaces the preview's effect on the next drawn frame. */
    @Test
    public void chosenFilterReplacesThePreviewEffect() throws Exception {
        start(new int[]{1000});
        Spinner chooser = null;
        // Scans only the direct children of cameraControls. If several are Spinners the last one
        // wins; if none is, chooser stays null and setSelection throws.
        for (int i = 0; i < activity.cameraControls.getChildCount(); i++) {
            if (activity.cameraControls.getChildAt(i) instanceof Spinner) {
                chooser = (Spinner) activity.cameraControls.getChildAt(i);
            }
        }
        activity.renderer.onDrawFrame(null);
        // Before any choice, the pipeline draws with the plain TEXTURE_EXT effect.
        assertEquals(RenderEffect.Type.TEXTURE_EXT, activity.renderer.pipeline.effect.type);

        // The selection listener runs on the idle that follows. filterMode is then polled because
        // the renderer picks it up off the main queue, and the effect only changes on the next
        // drawn frame.
        chooser.setSelection(6);
        idle();
        long deadline = System.currentTimeMillis() + 5000;
        while (activity.renderer.filterMode != 6 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        activity.renderer.onDrawFrame(null);
        assertEquals(RenderEffect.Type.TEXTURE_EXT_SEPIA, activity.renderer.pipeline.effect.type);
        assertEquals(6, CameraCaptureActivity.appliedFilter);
    }

    /** The first segment ends at its duration and rolls over into the next file and title. */
    @Test
    public void segmentEndRollsOverToTheNextFile() throws Exception {
        // Two 1000 ms segments: after 1000 ms, one frame ends segment 0. The index moves to 1, a
        // second output path ending in the index (out1.mp4) is added, and playback is not finished
        // because a segment remains.
        start(new int[]{1000, 1000});
        SharedCaptureState.TimeOfSlide = 0;
        activity.recordButton.performClick();
        awaitRendererRecording(true);
        activity.renderer.onDrawFrame(null);
        advance(1000);
        activity.renderer.onDrawFrame(null);

        assertEquals(1, SharedCaptureState.selectedIndex);
        assertEquals(2, SharedCaptureState.pathList.size());
        assertTrue(SharedCaptureState.pathList.get(1).endsWith("out1.mp4"));
        assertTrue(!activity.playbackFinished);
        activity.renderer.onDrawFrame(null);
        // The following frame returns recordState to 0 between segments; the idle then shows the
        // second title on timerLabel.
        assertEquals(0, activity.recordState);
        idle();
        assertEquals("Take 2", activity.timerLabel.getText().toString());
    }

    /** A take whose file can't be created ends the encoder's thread, so that the next take can start one. */
    @Test
    public void encoderThatFailsToStartCanStartAgain() throws Exception {
        // createTempFile makes a regular file, so out.mp4 placed inside it cannot be created and
        // the encoder's start fails.
        File notADirectory = File.createTempFile("take", ".txt");
        VideoEncoder encoder = new VideoEncoder(RuntimeEnvironment.getApplication());
        encoder.start(new VideoEncoder.Config(new File(notADirectory, "out.mp4"), 720, 1280, 10000000, null));
        long deadline = System.currentTimeMillis() + 3000;
        // running must drop to false within 3 s; if it stayed true, a later start on the same
        // encoder could not begin a new thread.
        while (encoder.running && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertTrue(!encoder.running);
    }
}
