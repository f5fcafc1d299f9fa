/*
 * Robolectric test of the screen listing saved spiral photos. setUp points the static
 * WorkDirs.baseDir at a temp folder. It then writes two small PNGs, whose names start with a time
 * stamp, plus one text file into the SPIRAL_MAGIC folder. The activity loads its items without
 * blocking, so the test loops the main thread until they arrive. It then checks the order, and
 * that tapping the first cell opens SaveAndShowActivity with that file's path.
 */
package app.telmelix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;

import com.video.mvbitmagic.PHOTO.photospiral.SaveAndShowActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.frame.recycler.FrameAdapter;
import app.frame.recycler.TemplateItem;
import app.media.util2.WorkDirs;
import testutil.Looping;

/** My photos: the saved designs, newest first, each opening the saved-photo screen. */
@RunWith(RobolectricTestRunner.class)
public class MyVideoActivityTest {
    /**
     * Holds the base folder set in setUp; the static WorkDirs.baseDir points into it for the whole
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Must be set before getSpiralMagicDir is called, because that folder is built under
        // baseDir.
        WorkDirs.baseDir = tmp.getRoot().getPath();
        for (String name : new String[]{"2026_01_01_10_00_00spiral_img.png", "2026_01_02_10_00_00spiral_img.png"}) {
            File file = new File(WorkDirs.getSpiralMagicDir(), name);
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // A file that is not a PNG; the wait for exactly two items below shows it is left out.
        new File(WorkDirs.getSpiralMagicDir(), "notes.txt").createNewFile();
    }

    @Test
    public void savedPhotosAreListedNewestFirstAndOpen() {
        MyVideoActivity activity = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        // The list fills after setup returns, so the main looper is run until both PNGs have been
        // loaded.
        Looping.until(() -> activity.items.size() == 2);

        List<String> links = new ArrayList<>();
        for (TemplateItem item : activity.items) {
            links.add(new File(item.link).getName());
        }
        // The file whose name carries the later time prefix must come first.
        assertEquals(List.of("2026_01_02_10_00_00spiral_img.png", "2026_01_01_10_00_00spiral_img.png"), links);

        // View holders exist only once the RecyclerView has laid out its children, which also
        // needs looper turns.
        Looping.until(() -> activity.rv.findViewHolderForAdapterPosition(0) != null);
        ((FrameAdapter.FrameViewHolder) activity.rv.findViewHolderForAdapterPosition(0)).itemLayout.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveAndShowActivity.class.getName(), open.getComponent().getClassName());
        // The saved-photo screen gets the file path in the "link_save_bitmap" extra, equal to the
        // item's link.
        assertEquals(activity.items.get(0).link, open.getStringExtra("link_save_bitmap"));
    }
}
