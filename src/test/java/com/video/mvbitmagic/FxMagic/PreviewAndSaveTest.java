/*
 * Exercises PreviewVideoActivity and SaveActivityMediaEncoder on real MP4 files that makeClip
 * produces by running an ffmpeg executable resolved through the machine's PATH. Without ffmpeg,
 * every test here fails at makeClip. Preview tests fill SharedCaptureState.pathList with segment
 * clips and set SharedVideoState.videoPath, then use await until the activity sets its videoPath.
 * Save-screen tests pass the clip in the "KEY_LINK_VIDEO" extra, with an optional "encode" flag.
 * Buttons are reached by child index in buttonBar and in videoArea's second child, so any change
 * to the order of those children changes which button a test clicks.
 */
package com.video.mvbitmagic.FxMagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.video.mvbitmagic.templates.magic_new_transform_effect.TransformTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import app.storage.AppConstants;
import app.storage.StoragePaths;
import app.ui.activity.SharedCaptureState;
import app.ui.activity.SharedVideoState;

@RunWith(RobolectricTestRunner.class)
public class PreviewAndSaveTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new StoragePaths(app);
    }

    /** Makes a short H.264 clip (with a tone when sound is true) with the machine's ffmpeg. */
    static File makeClip(File file, double seconds, boolean sound) throws Exception {
        file.getParentFile().mkdirs();
        // Both commands render ffmpeg's built-in test pattern at 128x96 and 10 frames per second
        // in yuv420p. The sound variant adds an endless 440 Hz sine, and -shortest ends the file
        // at the video's length. -y overwrites an existing file.
        ProcessBuilder pb = sound
                ? new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=128x96:rate=10",
                "-f", "lavfi", "-i", "sine=frequency=440", "-t", String.valueOf(seconds), "-pix_fmt", "yuv420p", "-shortest", file.getPath())
                : new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=128x96:rate=10",
                "-t", String.valueOf(seconds), "-pix_fmt", "yuv420p", file.getPath());
        // waitFor blocks until ffmpeg exits; the exit code must be 0. Stderr is merged into
        // stdout, and -v error limits what is printed.
        assertEquals(0, pb.redirectErrorStream(true).start().waitFor());
        return file;
    }

    /**
     * Checks the condition every 20 ms for up to 20 s, idling the main looper on each pass so that
     * callbacks posted from background work run. The final assert turns a timeout into a failure.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** The recorded segments are joined with the guide's sound, played, and Save hands them on. */
    @Test
    public void previewJoinsTheSegmentsAndSaveOpensTheEncoder() throws Exception {
        File dir = new File(StoragePaths.getOutTempVideoDir());
        SharedCaptureState.pathList.clear();
        SharedCaptureState.pathList.add(makeClip(new File(dir, "out0.mp4"), 1, false).getPath());
        SharedCaptureState.pathList.add(makeClip(new File(dir, "out1.mp4"), 1, false).getPath());
        SharedVideoState.videoPath = "camtheme";
        // The guide is 3 s long with sound, longer than the two 1 s segments together, so the
        // joined 2 s of video has audio to take from it.
        makeClip(new File(StoragePaths.getSourceVideoPath("camtheme")), 3, true);

        final PreviewVideoActivity activity = Robolectric.buildActivity(PreviewVideoActivity.class).setup().get();
        await(() -> activity.videoPath != null);
        File joined = new File(activity.videoPath);
        // A non-empty file shows the join actually wrote output rather than only setting the path.
        assertTrue(joined.length() > 0);

        ((LinearLayout) activity.buttonBar).getChildAt(3).performClick();
        // The click just above is on child 3 of buttonBar. It starts SaveActivityMediaEncoder with
        // the joined file and encode set to true, then finishes the preview.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivityMediaEncoder.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.videoPath, next.getStringExtra("KEY_LINK_VIDEO"));
        assertTrue(next.getBooleanExtra("encode", false));
        assertTrue(activity.isFinishing());
    }

    /** Discard wipes the temp folder with the recording and closes the preview. */
    @Test
    public void discardDeletesTheRecording() throws Exception {
        File dir = new File(StoragePaths.getOutTempVideoDir());
        SharedCaptureState.pathList.clear();
        SharedCaptureState.pathList.add(makeClip(new File(dir, "out0.mp4"), 1, false).getPath());
        // No guide file is made for this name, yet the single segment is still turned into
        // videoPath.
        SharedVideoState.videoPath = "none";
        final PreviewVideoActivity activity = Robolectric.buildActivity(PreviewVideoActivity.class).setup().get();
        await(() -> activity.videoPath != null);

        ((LinearLayout) activity.buttonBar).getChildAt(0).performClick();
        // Child 0 of buttonBar, clicked just above, deletes the file before the click returns; no
        // looper idle runs in between.
        assertTrue(!new File(activity.videoPath).exists());
        assertTrue(activity.isFinishing());
    }

    /** The save screen encodes the clip to its temp file and then plays that file. */
    @Test
    public void saveScreenEncodesAndPlaysTheResult() throws Exception {
        File source = makeClip(new File(StoragePaths.getOutTempVideoDir(), "capture.mp4"), 1, true);
        Intent intent = new Intent(app, SaveActivityMediaEncoder.class)
                .putExtra("KEY_LINK_VIDEO", source.getPath()).putExtra("encode", true);
        final SaveActivityMediaEncoder activity = Robolectric.buildActivity(SaveActivityMediaEncoder.class, intent).setup().get();
        // The wait also ends if the activity finishes, so a failing encode stops it early; the
        // next line turns that case into a failure.
        await(() -> !AppConstants.enabled || activity.isFinishing());
        assertTrue(!activity.isFinishing());
        // After encoding, the player's videoPath is the temp output, so the encoded file is what
        // plays.
        assertEquals(activity.tempVideoPath, activity.videoPath);
        assertTrue(new File(activity.tempVideoPath).exists());

        // The second child of videoArea holds the share controls. In the encode case, child 2
        // shares and child 3 deletes after a confirm dialog.
        FrameLayout shareLayout = (FrameLayout) activity.videoArea.getChildAt(1);
        TransformTest.clearSharePaths();
        shareLayout.getChildAt(2).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT; its stream URI names
        // tempvideo.mp4, the encoded copy.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("tempvideo.mp4"));

        shareLayout.getChildAt(3).performClick();
        TransformTest.confirmDialog();
        // Deleting removes only the temp output and finishes the screen.
        assertTrue(!new File(activity.tempVideoPath).exists());
        assertTrue(activity.isFinishing());
    }

    /** Without the encode extra the screen plays the video as it is, and sharing works at once. */
    @Test
    public void saveScreenWithoutEncodeSharesTheVideoAsItIs() throws Exception {
        File source = makeClip(new File(StoragePaths.getOutTempVideoDir(), "capture.mp4"), 1, false);
        Intent intent = new Intent(app, SaveActivityMediaEncoder.class).putExtra("KEY_LINK_VIDEO", source.getPath());
        SaveActivityMediaEncoder activity = Robolectric.buildActivity(SaveActivityMediaEncoder.class, intent).setup().get();
        assertTrue(!activity.isFinishing());
        FrameLayout shareLayout = (FrameLayout) activity.videoArea.getChildAt(1);
        // Without encoding, the share layout still has four children, but child 0 is the share
        // button here, and its stream names the unencoded capture.mp4.
        assertEquals(4, shareLayout.getChildCount());
        TransformTest.clearSharePaths();
        shareLayout.getChildAt(0).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("capture.mp4"));
    }

    /** The intro merge keeps paths with spaces whole and plays the merged file. */
    @Test
    public void introMergeHandlesPathsWithSpaces() throws Exception {
        File source = makeClip(new File(StoragePaths.getOutTempVideoDir(), "capture.mp4"), 1, false);
        Intent intent = new Intent(app, SaveActivityMediaEncoder.class)
                .putExtra("KEY_LINK_VIDEO", source.getPath()).putExtra("encode", true);
        final SaveActivityMediaEncoder activity = Robolectric.buildActivity(SaveActivityMediaEncoder.class, intent).setup().get();
        // Waits for AppConstants.enabled to turn false, as the encode test does, before calling
        // mergeVideos directly.
        await(() -> !AppConstants.enabled);
        // The folder and file names contain spaces, so each path must reach the merge as one
        // argument.
        File spaced = new File(app.getCacheDir(), "MV Magic");
        File first = makeClip(new File(spaced, "temp video.mp4"), 1, false);
        File intro = makeClip(new File(spaced, "intro h.mp4"), 1, false);
        final String out = new File(spaced, "final video.mp4").getPath();

        activity.mergeVideos(first.getPath(), intro.getPath(), out);
        // The merge finishes asynchronously by setting videoPath to the output path. After it, the
        // output is non-empty and the first input has been deleted.
        await(() -> out.equals(activity.videoPath));
        assertTrue(new File(out).length() > 0);
        assertTrue(!first.exists());
    }
}
