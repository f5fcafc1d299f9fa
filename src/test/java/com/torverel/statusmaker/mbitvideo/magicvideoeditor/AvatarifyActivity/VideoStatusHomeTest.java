/*
 * Exercises the home screen. loggedIn() seeds the preferences a login would leave, so any test can
 * skip the login flow. The tests check the category row and video grid loaded from StandInServer,
 * paging until nextPage is empty, category and Love switching, the drawer entries and closing, an
 * HTTP error on a page request, the offline state, and how model getters build media URLs from the
 * stored folder names. Much of the screen's state is static, on AvatarifyMainActivity and Utils,
 * so setUp resets it before each test.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyShortVideo.ActivityShortVideoList;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyApp;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit.MyLyCategoryModel;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit.TorveRelModel;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.download.Constant;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.download.Utils;
import com.video.mvbitmagic.myad.GglAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.ResponseBody;
import retrofit2.Response;

import app.media.util.MediaUtils;
import app.video.adapters.CategoryImageAdapter;
import app.video.callbacks.CategoryVideoCallback;
import app.video.editor.ui.common.helper.PaginationScrollListener;
import standin.StandInServer;
import testutil.Waiting;

@RunWith(RobolectricTestRunner.class)
public class VideoStatusHomeTest {

    /**
     * The folders the login reply names, as LoginCallback stores them. The media base is read
     * again from the native setting, as other tests point the server setting elsewhere first.
     */
    public static void loggedIn() throws Exception {
        StandInServer.shared();
        Utils.imageVideoUrl = Utils.getImagevideourl();
        GglAd.getInstance().adsEnabled = false;
        // commit() writes synchronously, so the folders are stored before any activity built
        // afterwards reads them.
        MediaUtils.prefs.edit().putString(Utils.accessTokenKey, "Bearer test").putString(Utils.baseFolder, "uploads")
                .putString(Utils.uploadImageFolder, "app").putString(Utils.categoryImageFolder, "category")
                .putString(Utils.videoImageFolder, "video").commit();
    }

    @Before
    public void setUp() throws Exception {
        loggedIn();
        // categoryType is static and outlives each test, so it is put back to "9" every time.
        AvatarifyMainActivity.categoryType = "9";
    }

    @Test
    public void homeShowsCategoriesAndVideosPagesOnAndSwitchesCategories() {
        AvatarifyMainActivity home = Robolectric.buildActivity(AvatarifyMainActivity.class).setup().get();
        Waiting.until(() -> home.videoAdapter != null && AvatarifyMainActivity.categoryList.getAdapter() != null);
        // The first page is expected to hold 5 categories and 4 videos starting at id 101, with
        // nextPage "2".
        assertEquals(5, AvatarifyMainActivity.categoryList.getAdapter().getItemCount());
        assertEquals(4, home.videoModels.size());
        assertEquals("101", home.videoModels.get(0).getId());
        assertEquals("2", home.nextPage);

        // A tap on a video makes it the chosen one and opens the editor.
        Waiting.until(() -> home.videoList.findViewHolderForAdapterPosition(1) != null);
        // Position 1 is the second video, so the chosen model becomes id 102.
        home.videoList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("102", Utils.model.getId());
        assertEquals(AvatarifyVideoEditorActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Scrolled to its end, the grid asks for page 2, the last one.
        PaginationScrollListener paging = new PaginationScrollListener((StaggeredGridLayoutManager) home.videoList.getLayoutManager());
        paging.onScrolled(home.videoList, 0, 10);
        // The loading frame shows while page 2 is requested and hides when it arrives: 4 + 2 = 6
        // videos, and nextPage becomes "".
        assertEquals(View.VISIBLE, home.loadingFrame.getVisibility());
        Waiting.until(() -> home.loadingFrame.getVisibility() == View.GONE);
        assertEquals(6, home.videoModels.size());
        assertEquals("", home.nextPage);
        // Brings the last item into view so the listener sees the end of the grid. With nextPage
        // empty, the frame must stay hidden.
        home.videoList.scrollToPosition(5);
        Waiting.until(() -> home.videoList.findViewHolderForAdapterPosition(5) != null);
        // No next page: scrolling asks for nothing more.
        paging.onScrolled(home.videoList, 0, 10);
        assertEquals(View.GONE, home.loadingFrame.getVisibility());

        // A category of the row, and the Love button, each load their own videos.
        CategoryImageAdapter categories = (CategoryImageAdapter) AvatarifyMainActivity.categoryList.getAdapter();
        // The category is captured before the tap so its selection flag can be checked afterwards.
        MyLyCategoryModel trending = categories.categories.get(2);
        AvatarifyMainActivity.categoryList.scrollToPosition(2);
        Waiting.until(() -> AvatarifyMainActivity.categoryList.findViewHolderForAdapterPosition(2) != null);
        AvatarifyMainActivity.categoryList.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The grid is replaced rather than appended to: two videos, starting at id 11, and the
        // tapped category's selection becomes "1".
        Waiting.until(() -> home.videoModels.get(0).getId().equals("11"));
        assertEquals("1", trending.getSelection());
        assertEquals(2, home.videoModels.size());
        home.findViewById(R.id.btnlove).performClick();
        // The Love button loads its own set, whose first id is 21.
        Waiting.until(() -> home.videoModels.get(0).getId().equals("21"));
    }

    @Test
    public void drawerOpensAlbumShortVideosAndGames() {
        AvatarifyMainActivity home = Robolectric.buildActivity(AvatarifyMainActivity.class).setup().get();
        // The drawer slides open (its animation needs drawing, which this host doesn't do).
        home.navigationButton.performClick();
        home.albumButton.performClick();
        assertEquals(AvatarifyAlbumActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Cleared first, so the assertTrue below shows the short-video button set it.
        Constant.useServer = false;
        home.findViewById(R.id.btnshortvideo).performClick();
        assertTrue(Constant.useServer);
        assertEquals(ActivityShortVideoList.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.btngamezop).performClick();
        Intent game = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, game.getAction());
        // Both game entries open a browser view at paths under the app's domain.
        assertEquals(AvatarifyApp.domain() + "games/gamezop.html", game.getDataString());
        home.findViewById(R.id.imgqureka).performClick();
        assertEquals(AvatarifyApp.domain() + "games/qureka.html", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void navigationButtonClosesTheOpenDrawer() {
        AvatarifyMainActivity home = Robolectric.buildActivity(AvatarifyMainActivity.class).setup().get();
        // With animate false, the drawer is fully open at once, so the click below starts from the
        // open state.
        home.drawerLayout.openDrawer(Gravity.LEFT, false);
        home.navigationButton.performClick();
        // It slides shut as it is drawn; computeScroll stands in for the drawing this host doesn't do.
        Waiting.until(() -> {
            home.drawerLayout.computeScroll();
            return !home.drawerLayout.isDrawerOpen(Gravity.LEFT);
        });
    }

    @Test
    public void anHttpErrorForTheNextPageKeepsTheList() {
        AvatarifyMainActivity home = Robolectric.buildActivity(AvatarifyMainActivity.class).setup().get();
        Waiting.until(() -> home.videoAdapter != null);
        home.loadingFrame.setVisibility(View.VISIBLE);
        // Calls the callback directly, with a null call and a 500 reply with an empty body. The
        // frame must hide while the list (4 items) and nextPage ("2") stay as they were.
        new CategoryVideoCallback(home).onResponse(null, Response.error(500, ResponseBody.create(null, "")));
        assertEquals(View.GONE, home.loadingFrame.getVisibility());
        assertEquals(4, home.videoModels.size());
        assertEquals("2", home.nextPage);
    }

    @Test
    public void offlineShowsTheAnimationAndAsksNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity service report offline, so the screen shows
        // animationView and never creates videoAdapter.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AvatarifyMainActivity home = Robolectric.buildActivity(AvatarifyMainActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.animationView.getVisibility());
        assertNull(home.videoAdapter);
    }

    @Test
    public void mediaUrlsAreBuiltFromTheLoginFolders() {
        // With base = imageVideoUrl + "uploads/app/video/" + appId + "/", built from the folders
        // loggedIn stored, vurl "crtx.crt" is expected to map to base + "mp4x.mp4", vthumb to base
        // + "crt.jpg", and an empty purl to base alone. A model without vurl gives "".
        TorveRelModel model = new Gson().fromJson("{\"id\":\"7\",\"vurl\":\"crtx.crt\",\"purl\":\"\",\"vthumb\":\"crt.jpg\"}", TorveRelModel.class);
        String base = Utils.imageVideoUrl + "uploads/app/video/" + Utils.appId + "/";
        assertEquals(base + "mp4x.mp4", model.getVurl());
        assertEquals(base + "crt.jpg", model.getVthumb());
        assertEquals(base, model.getPurl());
        assertEquals("", new TorveRelModel().getVurl());
        MyLyCategoryModel category = new Gson().fromJson("{\"id\":\"2\",\"catimg\":\"love.png\"}", MyLyCategoryModel.class);
        // Category images use the "category" folder in place of "video", with the same prefix and
        // appId.
        assertEquals(Utils.imageVideoUrl + "uploads/app/category/" + Utils.appId + "/love.png", CategoryImageAdapter.imageUrl(category));
        assertTrue(Utils.imageVideoUrl.startsWith(AvatarifyApp.domain()));
    }
}
