/*
 * Starts DownloadTransperentActivity with a template name in "source_link" and follows both
 * outcomes against the data StandInServer serves. A name the server holds leaves an extracted
 * folder and a RESULT_OK finish. An unknown name leaves the activity open with a toast and no
 * folder. Looping.until drives the main looper until the background download reports back.
 */
package com.video.mvbitmagic.PHOTO.photospiral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.video.mvbitmagic.PHOTO.PhotoFlow;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.media.util2.WorkDirs;
import testutil.Looping;

/** Downloading a photo template from the server: unzipped and OK, or the connection message. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTransperentActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // A fresh work folder keeps a folder left by another test from passing the folder checks.
        PhotoFlow.start(tmp);
    }

    private static DownloadTransperentActivity download(String template) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadTransperentActivity.class)
                .putExtra("source_link", template);
        return Robolectric.buildActivity(DownloadTransperentActivity.class, intent).setup().get();
    }

    @Test
    public void downloadedTemplateIsUnzippedIntoSourceEffectAndReturnsOk() {
        DownloadTransperentActivity activity = download("photo_frame");

        Looping.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String folder = WorkDirs.getSourceEffectPath("photo_frame");
        // Both files come out of the archive, so their presence shows it was extracted into the
        // template's folder.
        assertTrue(new File(folder, "infor.txt").isFile());
        assertTrue(new File(folder, "background.jpg").isFile());
        // The downloaded .ip archive does not remain beside the extracted folder.
        assertFalse(new File(WorkDirs.baseDir + "/source_effect/photo_frame.ip").exists());
    }

    @Test
    public void failedDownloadTellsAndLeavesNoFolder() {
        DownloadTransperentActivity activity = download("no_such_template");

        // The failure is observed through the toast alone, since the activity does not finish.
        Looping.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Can't connect, Check your connect internet", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(new File(WorkDirs.getSourceEffectPath("no_such_template")).exists());
    }
}
