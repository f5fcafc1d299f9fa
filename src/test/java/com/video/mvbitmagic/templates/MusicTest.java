/*
 * Robolectric tests exercise the slideshow editor's music. One follows a featured track from the
 * list through download and trimming into the preview audio, then reverts it; another checks that
 * a previously chosen track whose file name has a space is laid under the rebuilt preview. Before
 * each test, the slide_love theme is unzipped from the server's data folder, the video_ex assets
 * are copied, and the editor is opened with its surface callback invoked directly. Setup then
 * waits until audioPath is set.
 */
package com.video.mvbitmagic.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import app.ads2.AppState;
import app.slideshow.preview.MusicAdapter;
import app.storage.FileUtils;
import app.storage.StoragePaths;
import standin.StandInServer;
import testutil.Looping;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    MainActivity editor;

    @Before
    public void openEditor() throws Exception {
        StandInServer server = StandInServer.shared();
        StoragePaths.createFolders();
        FileUtils.unzip(new File(server.dataDir, "public_html/android_ads/THEMES/slide_love.zip"), new File(StoragePaths.getSourceEffectDir()));
        FileUtils.copyAssets(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getAssets(), "video_ex", StoragePaths.baseDir + "/video_ex");
        editor = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("source_link", "slide_love")).setup().get();
        Looping.until(() -> editor.textureView != null);
        editor.onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
        // Preview audio is built in the background, and the tests compare against audioPath, so
        // they must not start before it is set.
        Looping.until(() -> editor.audioPath != null);
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string; it returns
     * null when none matches.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A featured track is downloaded, trimmed to the clip by ffmpeg, remuxed into the preview, and reverted. */
    @Test
    public void featuredMusicTrimReplaceAndRevert() throws Exception {
        editor.musicPickRow.performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(ListMusicActivity.class.getName(), pick.getComponent().getClassName());
        ListMusicActivity music = Robolectric.buildActivity(ListMusicActivity.class, pick).setup().get();

        ((View) find(music.rootLayout, "Featured").getParent()).performClick();
        Looping.until(() -> ListMusicActivity.musicList.size() == 2);
        assertEquals("Beat one", ListMusicActivity.musicList.get(0).title);

        // The list is measured and laid out by hand so the adapter binds row 0 and it can be
        // fetched as a view holder.
        music.musicRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        music.musicRecyclerView.layout(0, 0, 1080, 1920);
        MusicAdapter.ViewHolder row = (MusicAdapter.ViewHolder) music.musicRecyclerView.findViewHolderForAdapterPosition(0);
        row.itemLayout.performClick();
        String track = StoragePaths.getMusicOnlinePath("beat_one.aac");
        // Clicking the row downloads the track; the wait ends once the file has content.
        Looping.until(() -> new File(track).length() > 0);
        // The host can't prepare the downloaded track: the row's spinner stops, the user is told, the use icon stays.
        Dialog download = ShadowDialog.getLatestDialog();
        Looping.until(() -> !download.isShowing());
        assertEquals(View.GONE, row.progressBar.getVisibility());
        assertTrue(ShadowToast.showedToast("Unable to play this music"));
        assertEquals(View.VISIBLE, row.useIcon.getVisibility());

        // The duration is registered under both the path and the absolute path, so the retriever
        // answers whichever form the code passes.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(track), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(new File(track).getAbsolutePath()), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        row.useIcon.performClick();
        Intent trim = shadowOf(music).getNextStartedActivity();
        assertEquals(TrimMusicActicity.class.getName(), trim.getComponent().getClassName());
        assertEquals(track, trim.getStringExtra("link_music"));

        // 16 is the trim screen's result, delivered directly with a 1000 ms trim start.
        music.onActivityResult(16, Activity.RESULT_OK, new Intent().putExtra("start_trim", 1000)
                .putExtra("link_music", track).putExtra("name_music", "Beat one"));
        Looping.until(music::isFinishing);
        Intent picked = shadowOf(music).getResultIntent();
        String trimmed = picked.getStringExtra("new_music");
        assertTrue(new File(trimmed).length() > 0);

        // 304 hands the trimmed track to the editor, which rebuilds the preview audio in the
        // background.
        editor.onActivityResult(304, Activity.RESULT_OK, picked);
        Looping.until(() -> editor.audioPath.endsWith("new_audio.mp4"));
        assertTrue(new File(editor.audioPath).length() > 0);
        assertEquals(View.VISIBLE, editor.deleteimage.getVisibility());

        // Temp file names carry the second they were made in, and ffmpeg doesn't overwrite: a user's
        // revert comes later than the same second.
        Thread.sleep(1100);
        // Reverting restores the label and the original add_audio file and hides the delete icon.
        editor.deleteimage.performClick();
        assertEquals("Replace music", editor.musictitle.getText().toString());
        Looping.until(() -> editor.audioPath.endsWith("add_audio.mp4"));
        assertEquals(View.GONE, editor.deleteimage.getVisibility());
    }

    /** Music chosen earlier (AppState.musicPath) whose file name has a space is laid under the preview when it is rebuilt. */
    @Test
    public void musicWithASpaceInItsName() throws Exception {
        File song = new File(StoragePaths.getMusicOnlinePath("beat one.aac"));
        song.getParentFile().mkdirs();
        // Copies the server's track under a name containing a space, replacing any earlier copy.
        java.nio.file.Files.copy(new File(StandInServer.shared().dataDir, "public_html/android_ads/data_music_online/beat_one.aac").toPath(),
                song.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        AppState.musicPath = song.getPath();
        // Invoking the surface callback again rebuilds the preview, this time with
        // AppState.musicPath.
        editor.onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
        Dialog creating = ShadowDialog.getLatestDialog();
        Looping.until(() -> !creating.isShowing());
        // The editor must still be open, with the title taken from the spaced file name and a
        // non-empty audio file.
        assertTrue(!editor.isFinishing());
        assertEquals("beat one.aac", editor.musictitle.getText().toString());
        assertTrue(editor.audioPath.endsWith("add_audio.mp4") && new File(editor.audioPath).length() > 0);
    }
}
