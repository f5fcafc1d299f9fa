/*
 * Drives SaveAndShowActivity on a green 200x100 PNG written into the spiral output folder. It
 * checks the fitted preview size and the action buttons in extraLayout: share through a chooser,
 * share to one named package, and delete. open() passes the saved path in the link_save_bitmap
 * extra and waits for extraLayout, because every action is reached by its index there. The delete
 * test turns on the static AppConstants.enabled, and tearDown turns it off so the next test starts
 * without it.
 */
package com.video.mvbitmagic.PHOTO.photospiral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.PHOTO.PhotoFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.media.util2.WorkDirs;
import app.storage.AppConstants;
import testutil.Looping;

/** The saved photo: shown fitted, shared (chooser, Instagram) and deleted after a confirmation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveAndShowActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File saved;

    @Before
    public void setUp() throws Exception {
        PhotoFlow.start(tmp);
        saved = PhotoFlow.writePng(new File(WorkDirs.getSpiralMagicDir(), "2026_01_01_00_00_00spiral_img.png"), 200, 100, Color.GREEN);
    }

    @After
    public void tearDown() {
        // This runs even when a test fails midway, so a true flag never leaks into another test.
        AppConstants.enabled = false;
    }

    private SaveAndShowActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveAndShowActivity.class)
                .putExtra("link_save_bitmap", saved.getPath());
        SaveAndShowActivity activity = Robolectric.buildActivity(SaveAndShowActivity.class, intent).setup().get();
        // extraLayout is filled in after setup returns, so open waits for it instead of reading it
        // at once.
        Looping.until(() -> activity.extraLayout != null);
        return activity;
    }

    @Test
    public void photoIsFittedToTheWidthAndSharedThroughTheFileProvider() {
        SaveAndShowActivity activity = open();

        // A landscape photo takes the full width: 200x100 becomes screenWidth x screenWidth/2.
        assertEquals(SaveAndShowActivity.screenWidth, activity.reserved);
        assertEquals(SaveAndShowActivity.screenWidth / 2, activity.spacing);
        // The four children are indexed as actions: 0 opens the chooser, 1 shares to the named
        // package, and 3 deletes.
        assertEquals(4, activity.extraLayout.getChildCount());

        activity.extraLayout.getChildAt(0).performClick();
        // The chooser is started through the application context, so it is read from the
        // application's shadow, not the activity's.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content URI under the app's file-provider authority, not a file
        // path.
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getString(R.string.file_provider_authority), uri.getAuthority());
    }

    @Test
    public void instagramGetsThePhotoOnlyWhenInstalled() {
        SaveAndShowActivity activity = open();

        activity.extraLayout.getChildAt(1).performClick();
        // While the package is not installed, nothing is started and an alert gives the message
        // instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Instagram App not found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Installing a PackageInfo that carries only the package name is enough for the next click
        // to send.
        shadowOf(activity.getPackageManager()).installPackage(instagram);
        activity.extraLayout.getChildAt(1).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
        // The direct share uses the same content URI as the chooser path.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void deleteAsksFirstThenRemovesThePhoto() {
        SaveAndShowActivity activity = open();

        // While the flag is set, delete only shows a toast and opens no dialog, so the file stays.
        AppConstants.enabled = true;
        activity.extraLayout.getChildAt(3).performClick();
        assertEquals("Video are creating..Please wait", ShadowToast.getTextOfLatestToast());
        AppConstants.enabled = false;

        activity.extraLayout.getChildAt(3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        FrameLayout root = dialog.findViewById(R.id.layout_root_dialog);
        // The dialog's last box is OK (bottom right); the one before it is Cancel.
        PhotoFlow.tap(root.getChildAt(root.getChildCount() - 2));
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog without touching the file.
        assertTrue(saved.exists());

        activity.extraLayout.getChildAt(3).performClick();
        dialog = ShadowDialog.getLatestDialog();
        root = dialog.findViewById(R.id.layout_root_dialog);
        // OK deletes the file and finishes the activity.
        PhotoFlow.tap(root.getChildAt(root.getChildCount() - 1));
        assertFalse(saved.exists());
        assertTrue(activity.isFinishing());
    }
}
