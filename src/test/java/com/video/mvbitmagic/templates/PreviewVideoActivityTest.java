/*
 * Robolectric tests for the theme preview screen, run against the shared StandInServer. Each test
 * builds the screen from an intent made by theme(), calls useTheme(), and polls with Looping.until
 * for background work to land. It then checks what was started, written to storage or left open. A
 * known style-1 theme opens MainActivity with its extras, a theme missing from the server opens
 * nothing, and an unmapped style "99" downloads but opens nothing.
 */
package com.video.mvbitmagic.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.storage.FileUtils;
import app.storage.StoragePaths;
import standin.StandInServer;
import testutil.Looping;

@RunWith(RobolectricTestRunner.class)
public class PreviewVideoActivityTest {

    /**
     * Builds the intent the preview page reads. The icon link is derived as link + ".png" (for
     * "slide_love", "slide_love.png"), and the style number goes under "type", which decides which
     * editor, if any, is opened.
     */
    static Intent theme(String link, String style) {
        return new Intent().putExtra("source_link", link).putExtra("name", "Love slideshow")
                .putExtra("icon_link", link + ".png").putExtra("music", "Sine 440").putExtra("type", style);
    }

    /** The preview is downloaded and shown; "use" downloads the theme and opens its style's editor. */
    @Test
    public void previewThenUseOpensTheSlideshowEditor() throws Exception {
        StandInServer server = StandInServer.shared();
        PreviewVideoActivity page = Robolectric.buildActivity(PreviewVideoActivity.class, theme("slide_love", "1")).setup().get();
        // A non-null textureView is the sign that the preview is set up; by then the source video
        // must be at the theme's source-video path.
        Looping.until(() -> page.textureView != null);
        assertTrue(FileUtils.fileExists(StoragePaths.getSourceVideoPath("slide_love")));

        page.useTheme();
        Looping.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent editor = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("slide_love", editor.getStringExtra("source_link"));
        assertEquals("Sine 440", editor.getStringExtra("music"));
        assertTrue(FileUtils.fileExists(StoragePaths.getSourceEffectPath("slide_love") + "/infor.txt"));
        assertTrue(FileUtils.fileExists(StoragePaths.getSourceEffectPath("slide_love") + "/data1.txt"));
        assertTrue(page.isFinishing());
        // The server's downloads map gains the theme's key only after the editor has opened, so it
        // is polled instead of asserted at once.
        Looping.until(() -> server.downloads.containsKey("slide_love"));
    }

    /** A theme that isn't on the server leaves the page open, without an editor. */
    @Test
    public void failedThemeDownloadOpensNothing() throws Exception {
        StandInServer.shared();
        PreviewVideoActivity page = Robolectric.buildActivity(PreviewVideoActivity.class, theme("missing_theme", "1")).setup().get();
        page.useTheme();
        // The rate dialog going back to null marks the end of the use attempt; only after that can
        // the missing editor and missing effect folder be checked.
        Looping.until(() -> page.rateDialog == null);
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        assertTrue(!FileUtils.fileExists(StoragePaths.getSourceEffectPath("missing_theme")));
    }

    /** A style with no editor in the build opens nothing. */
    @Test
    public void unmappedStyleOpensNothing() throws Exception {
        StandInServer.shared();
        PreviewVideoActivity page = Robolectric.buildActivity(PreviewVideoActivity.class, theme("slide_magic", "99")).setup().get();
        page.useTheme();
        // Unlike the missing theme, this one downloads, so the test waits for its infor.txt before
        // checking that style 99 started no activity.
        Looping.until(() -> FileUtils.fileExists(StoragePaths.getSourceEffectPath("slide_magic") + "/infor.txt"));
        Looping.until(() -> page.rateDialog == null);
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        assertNotNull(page.sourceLink);
    }
}
