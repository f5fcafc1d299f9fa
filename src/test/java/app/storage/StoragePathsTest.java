/*
 * Robolectric tests of the two static folder layouts jobs write into: StoragePaths, rooted at
 * Fx_MVBit in the app's external files folder, and WorkDirs. Constructing StoragePaths with a
 * context sets the static baseDir that createFolders and the path getters all build on. The
 * getters also recreate their folder when it is missing.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.media.util2.WorkDirs;

/** The working-folder layout that every template job writes into. */
@RunWith(RobolectricTestRunner.class)
public class StoragePathsTest {

    @Test
    public void applicationContextSetsBaseDirAndFoldersAreCreatedUnderIt() {
        Context app = RuntimeEnvironment.getApplication();
        // The instance is discarded; only its side effect on the static baseDir matters, and it
        // must run before any other StoragePaths call.
        new StoragePaths(app);
        assertEquals(app.getExternalFilesDir("") + "/Fx_MVBit", StoragePaths.baseDir);

        // Makes thirteen working folders, and a .nomedia file in source_effect, which is checked
        // as a file.
        StoragePaths.createFolders();
        for (String dir : new String[]{"face_source", "out_temp_video", "Music_Magic", "source_effect", "video_ex",
                "image_ex", "image_temp", "music_trim_temp", "music_online", "data_temp", "out_slide_temp",
                "input_image", "music_ex"}) {
            assertTrue(dir, new File(StoragePaths.baseDir, dir).isDirectory());
        }
        assertTrue(new File(StoragePaths.baseDir, "source_effect/.nomedia").isFile());

        // Output names carry a time prefix inside out_temp_video, which is recreated on demand.
        FileUtils.deleteRecursively(new File(StoragePaths.baseDir, "out_temp_video"));
        // Run after out_temp_video was deleted, so a parent folder that exists proves the getter
        // recreates it.
        String out = StoragePaths.getOutTempVideoPath("join_temp.mp4");
        assertTrue(new File(out).getParentFile().isDirectory());
        assertTrue(out.startsWith(StoragePaths.baseDir + "/out_temp_video/"));
        assertTrue(out.endsWith("join_temp.mp4"));
        // Together with the endsWith check above, this shows a time prefix is joined directly to
        // the name with no slash.
        assertFalse(out.endsWith("/join_temp.mp4"));
        // A template name such as t1 maps to source_effect/t1_video_ex/static.png.
        assertEquals(StoragePaths.baseDir + "/source_effect/t1_video_ex/static.png", StoragePaths.getStaticPngPath("t1"));
    }

    /**
     * WorkDirs makes four folders and a .nomedia in SPIRAL_MAGIC. After its whole base is deleted,
     * getSlideTempDir still returns an existing folder.
     */
    @Test
    public void photoWorkFoldersAreCreatedUnderTheirBaseDir() {
        WorkDirs.createWorkFolders();
        for (String dir : new String[]{"source_effect", "out_slide_temp", "SPIRAL_MAGIC", "video_ads"}) {
            assertTrue(dir, new File(WorkDirs.baseDir, dir).isDirectory());
        }
        assertTrue(new File(WorkDirs.baseDir, "SPIRAL_MAGIC/.nomedia").isFile());
        FileUtils.deleteRecursively(new File(WorkDirs.baseDir));
        assertTrue(new File(WorkDirs.getSlideTempDir()).isDirectory());
    }
}
