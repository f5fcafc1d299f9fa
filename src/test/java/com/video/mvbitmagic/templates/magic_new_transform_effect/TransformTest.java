/*
 * Runs the transform template from the theme list onward. openEditor sends the theme through
 * PreviewVideoActivity, which downloads it from StandInServer and starts the editor. The tests
 * then build the preview over the theme video, swap the music, save, encode, share and delete, and
 * check that each preview frame places the photos from their key frames. clearSharePaths and
 * confirmDialog are static helpers for the share and the delete step. FileProvider's static cache
 * outlives a test while storage does not, which is why it is cleared.
 */
package com.video.mvbitmagic.templates.magic_new_transform_effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.templates.PreviewVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import app.ads2.AppState;
import app.storage.AppConstants;
import app.storage.FileUtils;
import app.storage.StoragePaths;
import standin.StandInServer;
import testutil.Looping;

@RunWith(RobolectricTestRunner.class)
public class TransformTest {

    /** Downloads the transform theme from the server's list and opens its editor, as the list does. */
    private MainActivity_New_Transform openEditor() throws Exception {
        // Called first so the server is up before the preview page asks for the theme.
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        // The constructor runs with the application before createFolders and baseDir are used.
        new StoragePaths(app);
        StoragePaths.createFolders();
        FileUtils.copyAssets(app, app.getAssets(), "video_ex", StoragePaths.baseDir + "/video_ex");
        // The extras the theme list passes to the preview page; source_link is the value
        // AppState.selectedTheme is later expected to equal.
        Intent theme = new Intent().putExtra("source_link", "trans_magic").putExtra("name", "Transform")
                .putExtra("icon_link", "trans_magic.png").putExtra("music", "Sine 440").putExtra("type", "20");
        PreviewVideoActivity page = Robolectric.buildActivity(PreviewVideoActivity.class, theme).setup().get();
        // useTheme starts the download and only later the editor, so the test polls for the
        // editor's intent.
        page.useTheme();
        Looping.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent editor = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity_New_Transform.class.getName(), editor.getComponent().getClassName());

        MainActivity_New_Transform activity = Robolectric.buildActivity(MainActivity_New_Transform.class, editor).setup().get();
        // As in the other tests, textureView is set only after setup() returns.
        Looping.until(() -> activity.textureView != null);
        return activity;
    }

    /** Leaving the editor while its preview is still being built pauses no player that isn't playing. */
    @Test
    public void leavingWhileThePreviewIsBuilt() throws Exception {
        MainActivity_New_Transform activity = openEditor();
        // As on a device, a pause in a state that doesn't allow it fails.
        shadowOf(activity.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // Called before any surface exists, so no preview has been built yet.
        activity.onPause();
        assertTrue(MainActivity_New_Transform.paused);
    }

    /** Theme loaded with sample photos, preview built over the theme video, music changed, Make opens the save screen, which encodes; share and delete. */
    @Test
    public void transformTemplateBuildsItsPreviewAndSaves() throws Exception {
        final MainActivity_New_Transform activity = openEditor();
        assertEquals("trans_magic", AppState.selectedTheme);
        // Two photos, two thumbnails and two key-frame lists, the first with 30 entries.
        assertEquals(2, AppState.templatePhotoCount);
        assertEquals(2, AppState.thumbnails.size());
        assertEquals(2, AppState.cachedObjects.size());
        assertEquals(30, AppState.cachedObjects.get(0).size());

        activity.onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
        // outputPath stays null until the first preview has been written.
        Looping.until(() -> activity.outputPath != null);
        assertTrue(new File(activity.outputPath).length() > 0);

        // A track picked in the music list is laid under the theme video instead of the theme's sound.
        final String first = activity.outputPath;
        // The track is placed where the online music list keeps its downloads.
        File music = new File(StoragePaths.getMusicOnlinePath("beat_one.aac"));
        java.nio.file.Files.copy(new File("stubs/server/data/public_html/android_ads/data_music_online/beat_one.aac").toPath(),
                music.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        activity.onActivityResult(304, android.app.Activity.RESULT_OK,
                new Intent().putExtra("new_music", music.getPath()).putExtra("name_music", "Beat one"));
        // The new preview gets a new path, so the wait is for outputPath to differ from the first.
        Looping.until(() -> !first.equals(activity.outputPath));
        assertTrue(activity.outputPath.endsWith("new_audio.mp4") && new File(activity.outputPath).length() > 0);
        assertEquals(music.getPath(), AppState.musicPath);
        assertEquals("Beat one", activity.replaceMusicText.getText().toString());

        // The first child of makingFrame is the Make button.
        activity.makingFrame.getChildAt(0).performClick();
        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivityMediaEncoder_Transform.class.getName(), save.getComponent().getClassName());
        assertEquals(activity.outputPath, save.getStringExtra("KEY_LINK_VIDEO"));

        SaveActivityMediaEncoder_Transform saver = Robolectric.buildActivity(SaveActivityMediaEncoder_Transform.class, save).setup().get();
        // As in the echo test, the encode is awaited on AppConstants.enabled going false.
        Looping.until(() -> !AppConstants.enabled);
        assertEquals(saver.tempVideoPath, saver.videoPath);
        assertTrue(new File(saver.tempVideoPath).exists());

        // The share resolves a FileProvider URI, and a root cached by an earlier test would point
        // at the wrong folder.
        clearSharePaths();
        // Child 2 of the share bar shares; child 3 below deletes.
        saver.shareBar.getChildAt(2).performClick();
        Intent chooser = shadowOf(saver).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("tempvideo.mp4"));

        saver.shareBar.getChildAt(3).performClick();
        // Delete asks first; the file goes and the screen finishes only after OK.
        confirmDialog();
        assertTrue(!new File(saver.tempVideoPath).exists());
        assertTrue(saver.isFinishing());
    }

    /**
     * FileProvider keeps the folders it resolved in a static cache, while each test has its own
     * storage folder: forget them before a share.
     */
    public static void clearSharePaths() throws Exception {
        // sCache is a private static field of FileProvider, found by reflection; if that name
        // changes, this throws NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Taps OK (the bottom-right button) of the delete dialog that is showing. */
    public static void confirmDialog() {
        // R.id.layout_root_dialog must be a FrameLayout in the most recent dialog.
        FrameLayout root = ShadowDialog.getLatestDialog().findViewById(R.id.layout_root_dialog);
        // Every child with gravity exactly BOTTOM|RIGHT is tapped, not only the first.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child.getLayoutParams() instanceof FrameLayout.LayoutParams
                    && ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity == (Gravity.BOTTOM | Gravity.RIGHT)) {
                // A DOWN followed by an UP at (0, 0) is a tap that goes through the view's touch
                // handling, which performClick would skip.
                child.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                child.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }
    }

    /** Each preview frame puts every photo at its key frame: place, size, turn, tilt and alpha. */
    @Test
    public void previewFramesFollowTheKeyFrames() throws Exception {
        final MainActivity_New_Transform activity = openEditor();
        // Lays out the photo views first so they have layout params to change.
        activity.layoutPhotos();
        File clip = new File(StoragePaths.getSourceVideoPath("trans_magic"));
        // Registered for this clip so the player below prepares with a 1000 ms length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(clip.getPath());
        player.prepare();
        player.start();
        player.seekTo(500);
        // Idling the main looper lets the shadow finish the seek, so the position reads 500.
        shadowOf(Looper.getMainLooper()).idle();
        // The editor's player is replaced with this one and marked playing, so the update below
        // takes its frame from 500 ms.
        activity.mediaPlayer = player;
        activity.playing = true;

        // 500 ms at 30 frames a second is frame 15: line 16 of data1.txt "16 164 200 76 96 72 32 -16".
        activity.onSurfaceTextureUpdated(null);
        // The asserts read that key frame as x 164, size 76 percent, rotation 96, alpha 72
        // hundredths, and tilts 32 and -16.
        assertEquals(96f, activity.photoViews.get(0).getRotation(), 0.01f);
        assertEquals(0.72f, activity.photoViews.get(0).getAlpha(), 0.01f);
        assertEquals(32f, activity.photoViews.get(0).getRotationX(), 0.01f);
        assertEquals(-16f, activity.photoViews.get(0).getRotationY(), 0.01f);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.photoViews.get(0).getLayoutParams();
        // Worked example for a screenWidth of 1000: w = 600 and photo = 400, so the width is
        // (int)(400 * 0.76) = 304. The left margin is (int)(600 * 164 / 360 - 304 / 2) =
        // (int)(273.33 - 152) = 121, where 304 / 2 is integer division.
        int w = (int) (MainActivity_New_Transform.screenWidth * 0.6);
        int photo = (int) (w * 240f / 360);
        assertEquals((int) (photo * 76 / 100f), params.width);
        assertEquals((int) (w * (164f / 360) - (int) (photo * 76 / 100f) / 2), params.leftMargin);
    }
}
