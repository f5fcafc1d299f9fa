/*
 * Tests for the theme list screen ListDesignSlideshowActivity, fed by the shared StandInServer,
 * with storage and camera permissions granted in setUp. The first test enters from the dashboard's
 * "Video templates" button and checks the loaded themes, the seven category tabs, the sample-file
 * copy, the favourite heart and the card tap that opens the preview. The second switches tabs
 * through tab() and exercises the no-internet strip. Themes are read from the static sharedItems
 * list, which each load refills, so each step polls until it holds enough entries.
 */
package com.video.mvbitmagic.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.ActivityDashboard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.media.util.MediaUtils;
import app.slideshow.preview.DesignListAdapter;
import app.storage.FileUtils;
import app.storage.StoragePaths;
import standin.StandInServer;
import testutil.Looping;

@RunWith(RobolectricTestRunner.class)
public class TemplateListTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** The dashboard's entry opens the list, which loads themes and category tabs and copies the samples. */
    @Test
    public void dashboardOpensTheThemeList() {
        ActivityDashboard dashboard = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
        ViewGroup entries = dashboard.findViewById(com.torverel.statusmaker.mbitvideo.magicvideoeditor.R.id.entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            // Every child of entries is cast to Button, and each one whose text is "Video
            // templates" is clicked.
            if ("Video templates".contentEquals(((Button) entries.getChildAt(i)).getText())) {
                entries.getChildAt(i).performClick();
            }
        }
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ListDesignSlideshowActivity.class.getName(), intent.getComponent().getClassName());
        ListDesignSlideshowActivity list = Robolectric.buildActivity(ListDesignSlideshowActivity.class, intent).setup().get();

        // The list is ready once it holds at least two themes and seven category labels.
        Looping.until(() -> ListDesignSlideshowActivity.sharedItems.size() >= 2 && list.categoryTextViews.size() == 7);
        assertEquals("slide_love", ListDesignSlideshowActivity.sharedItems.get(0).name);
        assertEquals("Magic slideshow", ListDesignSlideshowActivity.sharedItems.get(1).title);
        // The All list keeps the slideshow and face styles (1 and 2) only.
        for (app.slideshow.preview.ThemeItem item : ListDesignSlideshowActivity.sharedItems) {
            // Entries named "ad" pass whatever their style; all others must be style 1 or 2.
            assertTrue(item.name, item.name.equals("ad") || item.style.equals("1") || item.style.equals("2"));
        }
        // The list also copies the template video and the sample image d2.jpg to storage; both are
        // awaited.
        Looping.until(() -> FileUtils.fileExists(StoragePaths.getVideoTemplatePath()) && FileUtils.fileExists(StoragePaths.getImageExDir() + "/d2.jpg"));

        // The heart keeps a favourite per theme.
        list.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Measuring and laying out the RecyclerView at 1080x1920 makes it bind view holders;
        // without that, findViewHolderForAdapterPosition(0) returns null.
        list.recyclerView.layout(0, 0, 1080, 1920);
        DesignListAdapter.DesignViewHolder holder = (DesignListAdapter.DesignViewHolder) list.recyclerView.findViewHolderForAdapterPosition(0);
        assertTrue(holder.loveIcon.isShown());
        // The favourite is a boolean preference keyed by the theme name. It starts false and one
        // heart click sets it to true.
        assertFalse(MediaUtils.getPrefBoolean(list, "slide_love"));
        holder.loveIcon.performClick();
        assertTrue(MediaUtils.getPrefBoolean(list, "slide_love"));

        // Tapping the card opens the theme's preview with its values.
        holder.cardView.performClick();
        Intent preview = shadowOf(list).getNextStartedActivity();
        assertEquals(PreviewVideoActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("slide_love", preview.getStringExtra("source_link"));
        assertEquals("1", preview.getStringExtra("type"));
    }

    /** Trending lists by downloads, a category tab lists its own themes, and the "no internet" strip reloads. */
    @Test
    public void tabsAndNoInternetStrip() {
        ListDesignSlideshowActivity list = Robolectric.buildActivity(ListDesignSlideshowActivity.class).setup().get();
        Looping.until(() -> ListDesignSlideshowActivity.sharedItems.size() >= 2 && list.categoryTextViews.size() == 7);
        tab(list, "Trending");
        Looping.until(() -> ListDesignSlideshowActivity.sharedItems.size() >= 2);
        // Trending orders by downloads, which puts slide_magic first.
        assertEquals("slide_magic", ListDesignSlideshowActivity.sharedItems.get(0).name);
        tab(list, "Love");
        Looping.until(() -> ListDesignSlideshowActivity.sharedItems.size() >= 1);
        for (app.slideshow.preview.ThemeItem item : ListDesignSlideshowActivity.sharedItems) {
            assertTrue(item.name, item.name.equals("slide_love") || item.name.equals("ad"));
        }
        tab(list, "Face Funny");
        Looping.until(() -> ListDesignSlideshowActivity.sharedItems.stream().anyMatch(item -> item.name.equals("face_fun")));
        tab(list, "All");
        Looping.until(() -> ListDesignSlideshowActivity.sharedItems.size() >= 2);
        // Once the list is emptied, clicking the visible strip must hide it at once and refill the
        // list.
        ListDesignSlideshowActivity.sharedItems.clear();
        list.noInternetLayout.setVisibility(View.VISIBLE);
        list.noInternetLayout.performClick();
        assertEquals(View.GONE, list.noInternetLayout.getVisibility());
        Looping.until(() -> ListDesignSlideshowActivity.sharedItems.size() >= 2);
    }

    /**
     * Clicks every category whose label, trimmed, equals name. The click goes to the view two
     * levels above the label, not to the label itself.
     */
    static void tab(ListDesignSlideshowActivity list, String name) {
        for (android.widget.TextView label : list.categoryTextViews) {
            if (label.getText().toString().trim().equals(name)) {
                ((View) label.getParent().getParent()).performClick();
            }
        }
    }
}
