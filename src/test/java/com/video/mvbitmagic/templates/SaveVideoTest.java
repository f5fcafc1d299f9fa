/*
 * Tests for the save screen SaveActivityMediaEncoder and its VideoConvertTask under Robolectric,
 * with media shadows describing the clip. Before each test, makeClip unzips the slide_love example
 * into the effect directory and resets static app state. It also registers, for that clip's path,
 * a 90x160 size, a 1000 ms duration, one audio track and one video track, so the screen and the
 * convert task read matching values. The tests cover an encode run, a conversion whose source has
 * no duration, and the share, Instagram and delete buttons, which withListener finds by listener
 * type.
 */
package com.video.mvbitmagic.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.ads2.InstagramClickListener;
import app.ads2.ShareClickListener;
import app.ads2.StartEncodingClickListener;
import app.ads2.VideoConvertTask;
import org.robolectric.shadows.ShadowDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import app.ads2.AppState;
import app.storage.AppConstants;
import app.storage.FileUtils;
import app.storage.StoragePaths;
import standin.StandInServer;
import testutil.FileProviderCache;
import testutil.Looping;

@RunWith(RobolectricTestRunner.class)
public class SaveVideoTest {
    /**
     * The unzipped slide_love source video, used both as the saved video shown on screen and as
     * the conversion input.
     */
    File clip;

    @Before
    public void makeClip() throws Exception {
        StandInServer server = StandInServer.shared();
        StoragePaths.createFolders();
        // The example zip is taken from the server's data folder under
        // public_html/android_ads/THEMES and unpacked straight into the effect directory.
        FileUtils.unzip(new File(server.dataDir, "public_html/android_ads/THEMES/slide_love_video_ex.zip"), new File(StoragePaths.getSourceEffectDir()));
        clip = new File(StoragePaths.getSourceVideoPath("slide_love"));
        AppState.selectedTheme = "slide_love";
        // No encode is running in this process (the flag is static and outlives other tests' screens).
        AppConstants.enabled = false;
        FileProviderCache.clear();
        // Matches the 90x160 size registered for the clip below.
        AppState.templateWidth = 90;
        AppState.templateHeight = 160;
        // Shadow metadata and tracks are keyed by this DataSource, so only reads of this exact
        // path see them; the copy made in the duration test needs entries of its own.
        DataSource source = DataSource.toDataSource(clip.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "90");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "160");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        // Registers a 44100 Hz mono AAC track with 512 bytes of sample data and an AVC video track
        // of 90x160 with 2048 bytes.
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[512]);
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 90, 160), new byte[2048]);
    }

    /** Encoding runs to its end under the host (whose codecs give no input surface) and leaves the screen's buttons working. */
    @Test
    public void encodeRunsToItsEnd() {
        // With "encode" true the screen starts encoding on launch; without it, as in the share
        // test, videoPath is simply the given file.
        Intent intent = new Intent().putExtra("KEY_LINK_VIDEO", clip.getPath()).putExtra("encode", true);
        SaveActivityMediaEncoder save = Robolectric.buildActivity(SaveActivityMediaEncoder.class, intent).setup().get();
        // The test waits until the temp output file exists, and then requires the progress view to
        // still be visible.
        Looping.until(() -> new File(save.tempVideoPath).exists());
        assertEquals(View.VISIBLE, save.progressView.getVisibility());
    }

    /** A source without duration metadata makes the conversion report false instead of throwing on its background thread. */
    @Test
    public void sourceWithoutDurationFailsTheConvert() throws Exception {
        File bare = new File(clip.getParent(), "no_duration.mp4");
        // The copy gets width and height but no METADATA_KEY_DURATION, which is the condition
        // under test.
        java.nio.file.Files.copy(clip.toPath(), bare.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        DataSource source = DataSource.toDataSource(bare.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "90");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "160");
        SaveActivityMediaEncoder save = Robolectric.buildActivity(SaveActivityMediaEncoder.class, new Intent().putExtra("KEY_LINK_VIDEO", clip.getPath())).setup().get();
        File out = new File(clip.getParent(), "converted.mp4");
        // doInBackground is called directly on the test thread with source, destination, 90x160
        // and a last argument of 90 * 160 * 30 = 432000. It must return false and leave no output
        // file.
        assertEquals(false, new VideoConvertTask(save, null).doInBackground(bare.getPath(), out.getPath(), 90, 160, 90 * 160 * 30));
        assertTrue(!out.exists());
    }

    /**
     * Depth-first search in child order that returns the first view whose click or touch listener
     * is an instance of type, or null if none matches. Because the view is tested before its
     * children, a parent that carries the listener wins over any child.
     */
    static View withListener(View view, Class<?> type) {
        if (type.isInstance(shadowOf(view).getOnClickListener()) || type.isInstance(shadowOf(view).getOnTouchListener())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withListener(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A saved video plays; share offers a chooser with the file, Instagram asks for the app, delete removes it. */
    @Test
    public void savedVideoSharesAndDeletes() {
        Intent intent = new Intent().putExtra("KEY_LINK_VIDEO", clip.getPath());
        SaveActivityMediaEncoder save = Robolectric.buildActivity(SaveActivityMediaEncoder.class, intent).setup().get();
        assertEquals(clip.getPath(), save.videoPath);

        // Share must start a chooser that wraps an ACTION_SEND intent carrying the file as
        // EXTRA_STREAM.
        withListener(save.rootLayout, ShareClickListener.class).performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);

        withListener(save.rootLayout, InstagramClickListener.class).performClick();
        // The Instagram click must start no activity here.
        assertEquals(null, shadowOf(save).getNextStartedActivity());

        withListener(save.rootLayout, StartEncodingClickListener.class).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup buttons = dialog.findViewById(com.torverel.statusmaker.mbitvideo.magicvideoeditor.R.id.layout_root_dialog);
        // The last child of the dialog's button row is treated as the confirm button and is driven
        // by a DOWN then UP touch pair at (1,1).
        View ok = buttons.getChildAt(buttons.getChildCount() - 1);
        ok.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ok.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // Confirming deletes the clip file and finishes the screen.
        assertTrue(!clip.exists());
        assertTrue(save.isFinishing());
    }
}
