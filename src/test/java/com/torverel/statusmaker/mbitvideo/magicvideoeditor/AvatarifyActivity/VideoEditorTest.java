/*
 * Covers editing a chosen video. The editor fetches the chosen model's video into sourcePath and
 * exports it into a folder under external storage. After exit-with-save it opens the save screen,
 * whose share button offers the file through the app's provider authority. Other tests drive the
 * trim screen, which leaves its result in static fields of AvatarifyVideoEditorActivity, and
 * VideoExportCallback with two code pairs. setUp logs in and sets Utils.model before every test.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit.TorveRelModel;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.download.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.video.callbacks.VideoExportCallback;
import testutil.Waiting;

@RunWith(RobolectricTestRunner.class)
public class VideoEditorTest {
    /**
     * The path is relative to the working directory. Fetched and exported copies are compared with
     * it by length only.
     */
    static final File SAMPLE = new File("stubs/server/data/media/uploads/app/video/1/status1.mp4");

    @Before
    public void setUp() throws Exception {
        VideoStatusHomeTest.loggedIn();
        // Sets the chosen video for every test; the fetched file is expected to match SAMPLE's
        // length.
        Utils.model = new Gson().fromJson("{\"id\":\"101\",\"vname\":\"Good morning\",\"vurl\":\"status1.crt\",\"vthumb\":\"status1.jpg\"}", TorveRelModel.class);
    }

    @Test
    public void chosenVideoIsFetchedExportedAndSavedThenShared() {
        AvatarifyVideoEditorActivity editor = Robolectric.buildActivity(AvatarifyVideoEditorActivity.class).setup().get();
        // Polls while the fetch runs in the background, since sourcePath stays null until it is
        // done.
        Waiting.until(() -> editor.sourcePath != null);
        assertEquals(SAMPLE.length(), new File(editor.sourcePath).length());

        editor.findViewById(R.id.editor_export).performClick();
        // Right after the click the editor view shows; once saveButton appears, it is expected to
        // be hidden again.
        assertEquals(View.VISIBLE, editor.editorView.getVisibility());
        Waiting.until(() -> editor.saveButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, editor.editorView.getVisibility());
        File saved = new File(editor.outputPath);
        assertTrue(saved.length() > 0);
        // Output goes to a "Magic Video Editor" folder directly under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Magic Video Editor"), saved.getParentFile());

        // Back does not finish the editor here; it opens exitDialog instead.
        editor.onBackPressed();
        assertTrue(editor.exitDialog.isShowing());
        editor.exitDialog.findViewById(R.id.exit_save).performClick();
        assertFalse(editor.exitDialog.isShowing());
        assertTrue(editor.isFinishing());
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(AvatarifySaveVideoActivity.class.getName(), next.getComponent().getClassName());
        // The exported path travels to the save screen in the "videourl" extra.
        assertEquals(editor.outputPath, next.getStringExtra("videourl"));

        AvatarifySaveVideoActivity save = Robolectric.buildActivity(AvatarifySaveVideoActivity.class, next).setup().get();
        save.findViewById(R.id.save_share).performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        // The share intent is wrapped in a chooser, so the real intent is read from EXTRA_INTENT,
        // and its stream URI must use the packageName + ".provider" authority.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(save.getPackageName() + ".provider", stream.getAuthority());
    }

    @Test
    public void trimCutsAndScalesThenHandsThePathToTheEditor() throws Exception {
        // Working on a cache copy keeps the checked-in sample unchanged. REPLACE_EXISTING lets
        // each test overwrite the copy left by an earlier one.
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "source.mp4");
        Files.copy(SAMPLE.toPath(), source.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Reset first, so the assertTrue below shows that this run set the flag.
        AvatarifyVideoEditorActivity.isVideoTrimmed = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AvatarifyTrimVideoActivity.class)
                .putExtra("EXTRA_VIDEO_PATH", source.getPath()).putExtra("duration", "2").putExtra("video_resolution", "72:128");
        AvatarifyTrimVideoActivity trim = Robolectric.buildActivity(AvatarifyTrimVideoActivity.class, intent).setup().get();
        assertEquals(2, trim.trimmer.maxDuration);

        trim.trimmer.saveButton.performClick();
        Waiting.until(trim::isFinishing);
        assertTrue(AvatarifyVideoEditorActivity.isVideoTrimmed);
        File trimmed = new File(AvatarifyVideoEditorActivity.trimmedVideoPath);
        assertTrue(trimmed.getName().startsWith("video_trimer_") && trimmed.length() > 0);
        // After finishing, only the scaled file named video_trimer_… is kept, and the intermediate
        // file at trim.sourcePath is gone.
        assertFalse("the intermediate cut is deleted", new File(trim.sourcePath).exists());
    }

    @Test
    public void trimDurationAppliesOnlyWhenAllDigits() throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "source.mp4");
        Files.copy(SAMPLE.toPath(), source.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // "15.5" has a dot and "" has no digits, so both are expected to leave maxDuration at 0.
        // The duration string is the failure message.
        for (String duration : new String[]{"15.5", ""}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AvatarifyTrimVideoActivity.class)
                    .putExtra("EXTRA_VIDEO_PATH", source.getPath()).putExtra("duration", duration).putExtra("video_resolution", "72:128");
            AvatarifyTrimVideoActivity trim = Robolectric.buildActivity(AvatarifyTrimVideoActivity.class, intent).setup().get();
            assertEquals(duration, 0, trim.trimmer.maxDuration);
        }
    }

    @Test
    public void exportCallbackActsOnlyOnSuccess() {
        AvatarifyVideoEditorActivity editor = Robolectric.buildActivity(AvatarifyVideoEditorActivity.class).setup().get();
        Waiting.until(() -> editor.sourcePath != null);
        // Points outputPath at a file that already exists, so the success path has something to
        // show.
        editor.outputPath = editor.sourcePath;
        editor.editorView.setVisibility(View.VISIBLE);
        // Code pair (1, 1) must change nothing even after a full second. Pair (2, 0) hides the
        // editor view after a delay: it is still visible at 400 ms and gone by 600 ms, when
        // saveButton shows.
        new VideoExportCallback(editor).apply(1, 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, editor.editorView.getVisibility());
        new VideoExportCallback(editor).apply(2, 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertEquals(View.VISIBLE, editor.editorView.getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(View.GONE, editor.editorView.getVisibility());
        assertEquals(View.VISIBLE, editor.saveButton.getVisibility());
    }
}
