/*
 * Exercises the cut-body photo flow under Robolectric. Images is a content provider that serves
 * two PNGs in one album. GalleryActivityCutBody lists and picks from that album, and
 * ProcessingCutActivity turns the picked path into a body file. A last test checks the layout of
 * the template galleries' bottom bars. Before each test, setUp runs PhotoFlow.start, writes the
 * two photos, refills the provider's rows and registers the provider. The activities hand results
 * onward through static state in AppState and GalleryActivityCutBody, so each test sets or clears
 * that state before building its activity.
 */
package com.video.mvbitmagic.PHOTO.photospiral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import org.robolectric.RuntimeEnvironment;

import com.video.mvbitmagic.PHOTO.PhotoFlow;
import com.video.mvbitmagic.addface.GalleryActivityFace;
import com.video.mvbitmagic.templates.GalleryActivity;
import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;
import com.video.mvbitmagic.templates.cut_body_keep_bg.GalleryActivity_CutOut_Keep_Bg;
import com.video.mvbitmagic.templates.cut_out_body.GalleryActivity_CutOut;
import com.video.mvbitmagic.templates.echo_body.GalleryActivity_ECHO_BODY;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.media.util2.WorkDirs;
import app.photo.listeners.CutGalleryTouchListener;
import app.slideshow.AppState;
import testutil.Looping;

/** Picking the photo from the device's albums, then cutting the body out of it. */
@RunWith(RobolectricTestRunner.class)
public class PickAndCutTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The device's images: one album "Camera" with two photos. */
    public static class Images extends ContentProvider {
        /**
         * The list is static and shared by every test instance. Each row follows the cursor's
         * column order: bucket id, bucket display name, file path, id, display name.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME});
            for (Object[] row : rows) {
                // With null args every row is returned, which is how albums are listed. Otherwise
                // args[0] is compared with the bucket display name in column 1, so "Camera"
                // returns both photos and any other name returns an empty cursor. The selection
                // string itself is never read.
                if (args == null || args[0].equals(row[1])) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private File photo1;

    @Before
    public void setUp() throws Exception {
        PhotoFlow.start(tmp);
        // Both photos are 40x60 and differ only in colour, so a wrong pick shows up as the other
        // path, not as a different size.
        photo1 = PhotoFlow.writePng(tmp.newFile("one.png"), 40, 60, Color.RED);
        File photo2 = PhotoFlow.writePng(tmp.newFile("two.png"), 40, 60, Color.BLUE);
        // The static rows are cleared before adding, so rows from an earlier test never reach this
        // one's queries.
        Images.rows.clear();
        Images.rows.add(new Object[]{7L, "Camera", photo1.getPath(), 1L, "one.png"});
        Images.rows.add(new Object[]{7L, "Camera", photo2.getPath(), 2L, "two.png"});
        // Registering under MediaStore.AUTHORITY routes the gallery's MediaStore image queries to
        // Images.query.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
    }

    @Test
    public void pickedPhotoOfAnAlbumIsReturned() throws Exception {
        // The gallery opens with a template installed and named in AppState.currentPath, the same
        // state the templates list sets before it starts this gallery.
        PhotoFlow.installTemplate("photo_frame");
        AppState.currentPath = "photo_frame";
        AppState.width = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivityCutBody.class)
                .putExtra("limit_number", 1);
        GalleryActivityCutBody gallery = Robolectric.buildActivity(GalleryActivityCutBody.class, intent).setup().get();
        // Albums load asynchronously. Reading allImages before the adapter exists would race that
        // load.
        Looping.until(() -> gallery.albumAdapter != null);
        assertEquals("Camera", gallery.allImages.get(0).title);

        // Clicking album 0 opens Camera: the grid becomes visible and the title shows the album's
        // name.
        gallery.albumList.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, gallery.gridContainer.getVisibility());
        assertEquals("Camera", gallery.titleView.getText().toString());
        // A count of 2 confirms that the album query, filtered by the bucket name, returned both
        // Camera rows.
        Looping.until(() -> gallery.photoAdapter != null && gallery.photoAdapter.getCount() == 2);

        // Photos are listed newest first.
        gallery.gridView.performItemClick(null, 1, 1);
        // Newest first, grid position 1 is photo1 (id 1, the older row), so selectedPaths holds
        // only its path.
        assertEquals(List.of(photo1.getPath()), GalleryActivityCutBody.selectedPaths);
        assertEquals("1 Selected", gallery.selectedCountView.getText().toString());

        // Next is found by the type of its touch listener, not by an id.
        View next = PhotoFlow.find(gallery.rootContainer,
                v -> shadowOf(v).getOnTouchListener() instanceof CutGalleryTouchListener);
        PhotoFlow.tap(next);
        // Tapping Next finishes the gallery with RESULT_OK and copies the selection into
        // AppState.paths.
        Looping.until(gallery::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(List.of(photo1.getPath()), AppState.paths);
    }

    @Test
    public void bodyIsCutOutSavedAndHandedToTheEditorEachTime() throws Exception {
        // The segmentation service answers once the device has been up for a few seconds.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        // Two runs check that a second cut works after the first. AppState.paths is reset to the
        // source each time because the previous run replaced its entry with the body file.
        for (int run = 0; run < 2; run++) {
            AppState.paths.clear();
            AppState.paths.add(photo1.getPath());
            ProcessingCutActivity cut = Robolectric.buildActivity(ProcessingCutActivity.class).setup().get();

            Looping.until(cut::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
            // The cut result replaces the source path in AppState.paths.
            String body = AppState.paths.get(0);
            assertNotEquals(photo1.getPath(), body);
            assertTrue(body.startsWith(WorkDirs.getSlideTempDir()));
            assertTrue(body.endsWith("body.png"));
            assertTrue(new File(body).isFile());
            // Exactly one bitmap must be held after each run, so the second run does not add to
            // the first run's list.
            assertEquals(1, AppState.bitmaps.size());
        }
    }

    @Test
    public void unreadablePhotoEndsTheCutCancelled() {
        AppState.paths.clear();
        // This file is never created, so reading it fails and the activity finishes with
        // RESULT_CANCELED.
        AppState.paths.add(new File(tmp.getRoot(), "missing.png").getPath());
        ProcessingCutActivity cut = Robolectric.buildActivity(ProcessingCutActivity.class).setup().get();

        Looping.until(cut::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cut).getResultCode());
    }

    /** The template galleries lay their bottom bar out like this one: the strip at the bottom, Next top-right, none on another. */
    @Test
    public void templateGalleryBarsKeepTheirPartsApart() {
        // The static screen size is saved so the finally block can restore it for other tests,
        // even if an assertion fails.
        int width = ListDesignSlideshowActivity.screenWidth, height = ListDesignSlideshowActivity.screenHeight;
        ListDesignSlideshowActivity.screenWidth = 720;
        ListDesignSlideshowActivity.screenHeight = 1280;
        try {
            for (Class<? extends Activity> gallery : List.of(GalleryActivity.class, GalleryActivityFace.class,
                    GalleryActivity_CutOut.class, GalleryActivity_CutOut_Keep_Bg.class, GalleryActivity_ECHO_BODY.class)) {
                Activity activity = Robolectric.buildActivity(gallery, new Intent(RuntimeEnvironment.getApplication(), gallery)
                        .putExtra("limit_number", 1)).setup().get();
                ViewGroup root = activity.findViewById(android.R.id.content);
                // Measuring and laying out the content root at exactly 720x1280 gives every child
                // real bounds. Without this step every width and height would be 0 and the overlap
                // checks would pass trivially.
                root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 720, 1280);
                // The bar holds the strip's frame, Next, the bin and the count, in that order.
                ViewGroup bar = (ViewGroup) PhotoFlow.find(root, v -> v instanceof HorizontalScrollView).getParent().getParent();
                Rect[] parts = new Rect[4];
                for (int i = 0; i < 4; i++) {
                    // Each child's local rect starts at 0,0 and is then moved into root
                    // coordinates, so parts under different parents can be compared.
                    parts[i] = new Rect(0, 0, bar.getChildAt(i).getWidth(), bar.getChildAt(i).getHeight());
                    root.offsetDescendantRectToMyCoords(bar.getChildAt(i), parts[i]);
                }
                // On the 720x1280 screen the strip's frame spans the full width from y 1114 to the
                // bottom. Next sits at x 546..699, y 1031..1107, which is above the strip and
                // toward its right.
                assertEquals(gallery.getSimpleName(), new Rect(0, 1114, 720, 1280), parts[0]);
                assertEquals(gallery.getSimpleName(), new Rect(546, 1031, 699, 1107), parts[1]);
                // Each pair with i < j is checked once, which is six pairs for four parts. The
                // failure message names the gallery and both rects.
                for (int i = 0; i < 4; i++) {
                    for (int j = i + 1; j < 4; j++) {
                        assertFalse(gallery.getSimpleName() + " " + parts[i] + " " + parts[j], Rect.intersects(parts[i], parts[j]));
                    }
                }
            }
        } finally {
            ListDesignSlideshowActivity.screenWidth = width;
            ListDesignSlideshowActivity.screenHeight = height;
        }
    }
}
