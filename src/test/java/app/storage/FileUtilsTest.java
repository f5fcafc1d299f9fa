/*
 * Robolectric tests, run with native graphics so Bitmap pixels are real, of the FileUtils helpers
 * used by template jobs. They cover reading a text file with newline normalisation, deleting
 * folder trees, extracting zips into a target folder and masking a bitmap. Every file is made
 * under a per-test TemporaryFolder. The zip helper at the end writes each entry with its own name
 * as content, so an extracted file can be checked by comparing its text with its path.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** File rules the template jobs rest on: reading infor.txt, clearing temp folders, theme zips, masks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileUtilsTest {

    /**
     * JUnit makes a fresh folder before each test and deletes it afterwards, so tests never see
     * one another's files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Input "a\r\nb" with no final newline comes back as "a\nb\n": carriage returns are dropped
     * and every line ends in \n. A path that does not exist gives null rather than an exception.
     */
    @Test
    public void readFileEndsEveryLineWithNewlineAndGivesNullForMissingFile() throws IOException {
        File infor = tmp.newFile("infor.txt");
        Files.write(infor.toPath(), "size_video 720x1280\r\nsize_image_1 640x640".getBytes(StandardCharsets.UTF_8));
        assertEquals("size_video 720x1280\nsize_image_1 640x640\n", FileUtils.readFile(infor.getPath()));
        assertNull(FileUtils.readFile(new File(tmp.getRoot(), "none.txt").getPath()));
    }

    /**
     * Deletion must reach out_temp_video/a/b/x.mp4 and still remove the top folder, returning
     * true.
     */
    @Test
    public void deleteRecursivelyRemovesNestedFolders() throws IOException {
        File dir = tmp.newFolder("out_temp_video", "a", "b");
        assertTrue(new File(dir, "x.mp4").createNewFile());
        File top = new File(tmp.getRoot(), "out_temp_video");
        assertTrue(FileUtils.deleteRecursively(top));
        assertFalse(top.exists());
    }

    /**
     * A normal zip keeps its folder structure under the target. An entry named "../outside.txt"
     * must make unzip throw IOException, and nothing may be written into the folder above the
     * target.
     */
    @Test
    public void unzipExtractsThemeFoldersAndRejectsEntriesOutsideTarget() throws IOException {
        File zip = zip("theme.ip", "t1/infor.txt", "t1/data/sound.aac");
        File target = tmp.newFolder("source_effect");
        FileUtils.unzip(zip, target);
        assertEquals("t1/infor.txt", new String(Files.readAllBytes(new File(target, "t1/infor.txt").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(target, "t1/data/sound.aac").isFile());

        try {
            FileUtils.unzip(zip("evil.ip", "../outside.txt"), target);
            fail();
        } catch (IOException expected) {
            assertFalse(new File(tmp.getRoot(), "outside.txt").exists());
        }
    }

    /**
     * The mask is transparent except for one black pixel at (0,0). The red image keeps its colour
     * only there, and a far pixel such as (3,1) comes out fully transparent. A null mask makes
     * applyMask return null rather than the unmasked image.
     */
    @Test
    public void applyMaskKeepsImageOnlyInsideMask() {
        Bitmap image = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        Bitmap mask = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        mask.setPixel(0, 0, Color.BLACK);

        Bitmap masked = FileUtils.applyMask(image, mask);
        assertEquals(Color.RED, masked.getPixel(0, 0));
        assertEquals(0, Color.alpha(masked.getPixel(3, 1)));
        assertNull(FileUtils.applyMask(image, null));
    }

    /**
     * Writes each named entry with its own name as bytes, so entry "t1/infor.txt" holds the text
     * "t1/infor.txt".
     */
    private File zip(String name, String... entries) throws IOException {
        File zip = new File(tmp.getRoot(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return zip;
    }
}
