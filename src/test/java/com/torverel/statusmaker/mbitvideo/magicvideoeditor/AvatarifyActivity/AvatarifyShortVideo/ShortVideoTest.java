/*
 * Robolectric tests of the short-video feed and player. They run against the shared server with
 * the static Constant state (video list, paging flags, load listener) reset before each test and
 * useServer switched off after it. The first test follows one video from the grid into the player,
 * through play and pause, loading the next page, downloading with a progress dialog and sharing
 * through a content URI. The second test checks that sharing to a named app needs that package
 * installed.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyShortVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.download.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInServer;
import testutil.FileProviderCache;
import testutil.Looping;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {

    /**
     * Constant's fields are static, so the list, paging flags and listener left by an earlier test
     * are cleared here. Storage permissions are granted so downloads can write to external
     * storage.
     */
    @Before
    public void reset() throws Exception {
        FileProviderCache.clear();
        StandInServer.shared();
        Constant.videos.clear();
        Constant.canLoad = true;
        Constant.listener = null;
        Constant.useServer = true;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void off() {
        // Switched off so later tests do not reach the server through Constant.
        Constant.useServer = false;
    }

    /** Feed → grid → tap → player at that video: pause, load more, download with progress, share through the chooser. */
    @Test
    public void feedOpensThePlayerWhichSavesAndSharesTheVideo() {
        // visible() attaches the window, which the grid needs before it will lay out cells and
        // reach its last one.
        ActivityShortVideoList list = Robolectric.buildActivity(ActivityShortVideoList.class).setup().visible().get();
        // While its last cell is shown, the grid loads the next page, the spinner up until it comes.
        Looping.until(() -> list.adapter.getItemCount() >= 6 && Constant.listener == null);
        assertEquals(View.GONE, list.lottie_progress.getVisibility());
        // Pages arrive three videos at a time, so a settled count is a multiple of 3.
        assertEquals(0, list.adapter.getItemCount() % 3);
        assertEquals("Asha", Constant.videos.get(0).getUser());
        // An explicit 720x1280 measure and layout make the cells exist so position 1 can be
        // clicked.
        list.RvVideoList.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.RvVideoList.layout(0, 0, 720, 1280);

        list.RvVideoList.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityShortPlayer.class.getName(), open.getComponent().getClassName());
        // The tapped position travels as the "position" int extra; -1 would mean it was missing.
        assertEquals(1, open.getIntExtra("position", -1));

        ActivityShortPlayer player = Robolectric.buildActivity(ActivityShortPlayer.class, open).setup().visible().get();
        // Download and share act on the page that was opened.
        assertEquals(1, player.position);
        Looping.until(() -> player.recyclerView.getChildCount() > 0);
        // Called directly once the first page is attached, so the current video starts and its
        // play button is wired.
        player.setupVideoControls();
        android.widget.VideoView video = player.recyclerView.getChildAt(0).findViewById(R.id.video_view);
        assertTrue(video.isPlaying());
        // The play button toggles, so one tap pauses the video that was playing.
        player.recyclerView.getChildAt(0).findViewById(R.id.img_play).performClick();
        assertFalse(video.isPlaying());

        // Reaching the last page loads the next page of the feed.
        int count = player.adapter.getItemCount();
        player.recyclerView.scrollToPosition(count - 1);
        Looping.until(() -> player.adapter.getItemCount() == count + 3);
        // Snapped to a page, the pager makes it the current one (after the interstitial on even pages).
        Looping.until(() -> player.recyclerView.getChildCount() == 1);
        // The idle callback is sent by hand because no real fling ends in the test, and it makes
        // the last page the current position.
        player.layoutManager.onScrollStateChanged(androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(count - 1, player.position);

        // Downloading shows the shared loading dialog at once and hides it when done, which the
        // loop below waits for.
        player.downloadButton.performClick();
        assertTrue(Constant.getInstance().loadingDialog.isShowing());
        Looping.until(() -> !Constant.getInstance().loadingDialog.isShowing());
        File saved = player.savedFile;
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Funny video"), saved.getParentFile());
        // The saved name is eight digits, an underscore, six digits and ".mp4".
        assertTrue(saved.getName(), saved.getName().matches("\\d{8}_\\d{6}\\.mp4"));
        String url = player.videos.get(count - 1).videourl;
        // The saved size must equal the served file, found under
        // stubs/server/data/media/uploads/app/video/1 by the URL's last path part.
        assertEquals(new File("stubs/server/data/media/uploads/app/video/1/" + url.substring(url.lastIndexOf('/') + 1)).length(), saved.length());
        // The dialog's title ends at "100 %", and a toast names the saved path.
        assertEquals("100 %", Constant.getInstance().titleView.getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved.getAbsolutePath()));

        // Sharing wraps a send intent of type video/mp4 in a chooser. The stream is a content URI
        // whose authority is the package name plus ".provider", not a file path.
        player.shareButton.performClick();
        Looping.until(() -> !Constant.getInstance().loadingDialog.isShowing());
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(player.getPackageName() + ".provider", stream.getAuthority());
    }

    /** An app share goes only to that app when it is installed; otherwise the user is told to install it. */
    @Test
    public void sharingToAnAppNeedsItInstalled() throws Exception {
        // savedFile is set directly, so shareToApp has a file to send without a download first.
        ActivityShortPlayer player = Robolectric.buildActivity(ActivityShortPlayer.class).setup().get();
        player.savedFile = new File(Environment.getExternalStorageDirectory(), "Funny video/20240101_100000.mp4");
        android.content.pm.PackageInfo whatsapp = new android.content.pm.PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(player.getPackageManager()).installPackage(whatsapp);

        // For an installed package, the send intent inside the chooser is pinned to that package.
        player.shareToApp("com.whatsapp", "Whatsapp");
        Intent send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());

        // For a package that is not installed, nothing is started and the toast reads "Please
        // Install" followed by the given app label.
        player.shareToApp("com.instagram.android", "Instagram");
        assertNull(shadowOf(player).getNextStartedActivity());
        assertEquals("Please Install Instagram", ShadowToast.getTextOfLatestToast());
    }
}
