/*
 * Tests the photo templates list against a local HTTP server that PhotoFlow.start launches in
 * setUp and returns, so tests can read its like counts. open() builds ListDesignSlideshowActivity
 * and waits for three things: the static galleryItems to hold the server's two themes, the
 * category tabs to number four, and the second tile to be bound. Loading is asynchronous, and
 * tiles can only be reached through the RecyclerView once they are bound. Static state carries
 * between screens. AppDefaults.version is set to "1" before each test and replaced by a category
 * tap. AppState receives the chosen template before the download and gallery activities start.
 */
package com.video.mvbitmagic.PHOTO.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.ActivityDashboard;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyApp;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.PHOTO.PhotoFlow;
import com.video.mvbitmagic.PHOTO.photospiral.DownloadTransperentActivity;
import com.video.mvbitmagic.PHOTO.photospiral.GalleryActivityCutBody;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.frame.recycler.JsonHttpLoader;
import app.frame.recycler.TemplateAdapter;
import app.media.util.MediaUtils;
import app.media.util2.AppDefaults;
import app.media.util2.WorkDirs;
import app.slideshow.AppState;
import app.telmelix.MyVideoActivity;
import app.telmelix.ProductGridActivity;
import standin.StandInServer;
import testutil.Looping;

/** The photo templates list: themes, category tabs, likes, tile taps and the bottom menu. */
@RunWith(RobolectricTestRunner.class)
public class ListDesignSlideshowActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = PhotoFlow.start(tmp);
        // The version starts at a known value so the category test can see it replaced by the
        // tab's name.
        AppDefaults.version = "1";
    }

    private ListDesignSlideshowActivity open() {
        ListDesignSlideshowActivity list = Robolectric.buildActivity(ListDesignSlideshowActivity.class).setup().get();
        // The three conditions come from separate work, so open waits until all of them hold.
        Looping.until(() -> ListDesignSlideshowActivity.galleryItems.size() == 2 && tabNames(list).size() == 4
                && list.recyclerView.findViewHolderForAdapterPosition(1) != null);
        return list;
    }

    private static List<String> tabNames(ListDesignSlideshowActivity list) {
        List<String> names = new ArrayList<>();
        // The first entries are the fixed tabs; the title is the third.
        for (TextView tab : list.categoryTabs) {
            // Tabs whose parent is headerLayout are skipped, which leaves the title out. Names are
            // trimmed because the labels carry padding spaces.
            if (tab.getParent() != list.headerLayout) {
                names.add(tab.getText().toString().trim());
            }
        }
        return names;
    }

    private static TemplateAdapter.ItemViewHolder tile(ListDesignSlideshowActivity list, int position) {
        // This returns null while the position is not bound, so callers wait for it first, as open
        // and the like test do.
        return (TemplateAdapter.ItemViewHolder) list.recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void dashboardEntryOpensThePhotoTemplates() {
        ActivityDashboard dashboard = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
        // The dashboard entry is found by its label among the children of R.id.entries.
        Button entry = PhotoFlow.find(dashboard.findViewById(R.id.entries),
                v -> v instanceof Button && ((Button) v).getText().toString().equals("Photo templates"));

        entry.performClick();
        assertEquals(ListDesignSlideshowActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listShowsTheServersThemesAndCategories() {
        ListDesignSlideshowActivity list = open();

        // Themes keep the server's order: rank "1" is photo_frame and rank "2" is photo_mask.
        assertEquals("photo_frame", ListDesignSlideshowActivity.galleryItems.get(0).link);
        assertEquals("1", ListDesignSlideshowActivity.galleryItems.get(0).rank);
        assertEquals("photo_mask", ListDesignSlideshowActivity.galleryItems.get(1).link);
        assertEquals("2", ListDesignSlideshowActivity.galleryItems.get(1).rank);
        // Four tabs: the fixed All and Trending, then one per theme category.
        assertEquals(List.of("All", "Trending", "Frame", "Mask"), tabNames(list));
        // The sample assets are copied into the work folder once storage is granted.
        Looping.until(() -> new File(WorkDirs.baseDir + "/image_ex/d1.jpg").isFile()
                && new File(WorkDirs.getVideoTemplatePath()).isFile());
    }

    /** The video list's Trending tab leaves mode 2, for which the photo list loads its trend list. */
    @Test
    public void listAfterTheVideoListsTrendingTabShowsTheThemes() {
        // The class name is fully qualified because the video list shares the simple name
        // ListDesignSlideshowActivity.
        com.video.mvbitmagic.templates.ListDesignSlideshowActivity videos = Robolectric.buildActivity(
                com.video.mvbitmagic.templates.ListDesignSlideshowActivity.class).setup().get();
        Looping.until(() -> videos.categoryTextViews.size() == 7);
        for (TextView label : videos.categoryTextViews) {
            if (label.getText().toString().trim().equals("Trending")) {
                ((View) label.getParent().getParent()).performClick();
            }
        }

        // The photo list still needs both themes here, so open's wait also proves that the mode
        // left by the video list loads a full list.
        open();
        assertEquals("photo_frame", ListDesignSlideshowActivity.galleryItems.get(0).link);
    }

    @Test
    public void categoryTabShowsOnlyItsThemes() {
        ListDesignSlideshowActivity list = open();
        TextView mask = PhotoFlow.find(list.categoryContainer, v -> v instanceof TextView
                && ((TextView) v).getText().toString().trim().equals("Mask"));

        ((View) mask.getParent().getParent()).performClick();

        // The tap reloads the list. Waiting for one item shows the filter took effect before its
        // content is checked.
        Looping.until(() -> ListDesignSlideshowActivity.galleryItems.size() == 1);
        assertEquals("photo_mask", ListDesignSlideshowActivity.galleryItems.get(0).link);
        // The tab's name replaces the "1" set in setUp.
        assertEquals("Mask", AppDefaults.version);
    }

    @Test
    public void noServerShowsTheReloadStrip() {
        // The server address is pointed away from the running server, so the load cannot succeed.
        System.setProperty("app.server", "http://127.0.0.1:9/");
        // As in a fresh process: no earlier reply kept by the loader.
        JsonHttpLoader.is = null;
        JsonHttpLoader.json = "";
        JsonHttpLoader.jObj = null;
        try {
            ListDesignSlideshowActivity list = Robolectric.buildActivity(ListDesignSlideshowActivity.class).setup().get();
            Looping.until(() -> list.noInternetOverlay.getVisibility() == View.VISIBLE);
            // After a failed load no themes are kept, and the reload overlay shows instead of the
            // grid.
            assertEquals(0, ListDesignSlideshowActivity.galleryItems.size());
        } finally {
            // The address is restored in finally so later tests reach the server again.
            System.setProperty("app.server", server.base());
        }
    }

    @Test
    public void likeIsKeptAndCountedByTheServer() {
        ListDesignSlideshowActivity list = open();
        // Counts are compared with the value before the tap, not with 0, so the test holds
        // whatever the server already recorded.
        int before = server.likes.getOrDefault("photo_frame", 0);

        tile(list, 0).likeButton.performClick();
        // A like is stored as a boolean preference keyed by the template link. A second tap clears
        // it and brings the server's count back to the baseline.
        assertTrue(MediaUtils.getPrefBoolean(list, "photo_frame"));
        Looping.until(() -> server.likes.getOrDefault("photo_frame", 0) == before + 1);

        // The tile is looked up again and waited for before the second tap, since position 0 may
        // not be bound at that moment.
        Looping.until(() -> tile(list, 0) != null);
        tile(list, 0).likeButton.performClick();
        assertEquals(false, MediaUtils.getPrefBoolean(list, "photo_frame"));
        Looping.until(() -> server.likes.getOrDefault("photo_frame", 0) == before);
    }

    @Test
    public void tileOfAMissingTemplateDownloadsItThenOpensTheGallery() {
        ListDesignSlideshowActivity list = open();
        ShadowActivity shadow = shadowOf(list);

        // Tile 1 is photo_mask, which has not been installed. Tapping it starts
        // DownloadTransperentActivity for result with request 17 and records the template in
        // AppState before the download.
        tile(list, 1).card.performClick();

        ShadowActivity.IntentForResult download = shadow.getNextStartedActivityForResult();
        assertEquals(DownloadTransperentActivity.class.getName(), download.intent.getComponent().getClassName());
        assertEquals("photo_mask", download.intent.getStringExtra("source_link"));
        assertEquals(17, download.requestCode);
        assertEquals("photo_mask", AppState.currentPath);
        assertEquals(2, AppState.count);

        // Returning RESULT_OK for the download makes the list start GalleryActivityCutBody with
        // request 21 and a pick limit of 1.
        shadow.receiveResult(download.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(GalleryActivityCutBody.class.getName(), gallery.intent.getComponent().getClassName());
        assertEquals(21, gallery.requestCode);
        assertEquals(1, gallery.intent.getIntExtra("limit_number", 0));
    }

    @Test
    public void bottomMenuOpensMyPhotosMoreAppsAndSettings() {
        ListDesignSlideshowActivity list = open();
        ShadowActivity shadow = shadowOf(list);

        // Bottom-bar cells map to actions: 1 opens MyVideoActivity, 2 opens ProductGridActivity, 3
        // shows the menu panel, and 0 returns to the grid.
        PhotoFlow.tap(icon(list, 1));
        assertEquals(MyVideoActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        PhotoFlow.tap(icon(list, 2));
        assertEquals(ProductGridActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        PhotoFlow.tap(icon(list, 3));
        // The menu panel takes the grid's place. The grid becomes INVISIBLE while the panel shows,
        // and tapping cell 0 makes the panel GONE and the grid VISIBLE again.
        assertEquals(View.VISIBLE, list.menuPanel.getVisibility());
        assertEquals(View.INVISIBLE, list.gridContainer.getVisibility());
        list.menuPanel.getChildAt(0).performClick();
        // Menu item 0 opens the privacy page on the app's domain, and item 1 opens the store
        // listing for this package name.
        assertEquals(AvatarifyApp.domain() + "privacy_policy.html", shadow.getNextStartedActivity().getDataString());
        list.menuPanel.getChildAt(1).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + list.getPackageName(),
                shadow.getNextStartedActivity().getDataString());

        PhotoFlow.tap(icon(list, 0));
        assertEquals(View.GONE, list.menuPanel.getVisibility());
        assertEquals(View.VISIBLE, list.gridContainer.getVisibility());
    }

    private static View icon(ListDesignSlideshowActivity list, int cell) {
        // Each bottom-bar cell is a group whose first child is the tappable icon.
        return ((ViewGroup) list.bottomBar.getChildAt(cell)).getChildAt(0);
    }
}
