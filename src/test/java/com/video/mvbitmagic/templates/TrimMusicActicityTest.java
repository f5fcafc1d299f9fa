/*
 * A single Robolectric test for the music trimmer. ShadowMediaPlayer reports the song as 60000 ms
 * long, and AppState.templateDurationMs = 15000 sets the clip length. The test opens the screen
 * with link_music and name_music, touches the range bar at its right edge, clicks OK, and reads
 * back the result intent.
 */
package com.video.mvbitmagic.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.ads2.AppState;

@RunWith(RobolectricTestRunner.class)
public class TrimMusicActicityTest {

    /** The range keeps the clip's length inside the track, and OK returns its start. */
    @Test
    public void movingTheRangeReturnsItsStart() {
        String song = "/sdcard/song.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(60000, 0));
        AppState.templateDurationMs = 15000;
        Intent intent = new Intent().putExtra("link_music", song).putExtra("name_music", "Song");
        ActivityController<TrimMusicActicity> controller = Robolectric.buildActivity(TrimMusicActicity.class, intent).setup();
        TrimMusicActicity activity = controller.get();
        // Runs the tasks posted to the main looper, after which the player must be playing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mediaPlayer.isPlaying());

        // The bar is laid out 1000 px wide, so x = 1000 is its right end.
        activity.rangeBar.layout(0, 0, 1000, 50);
        // A touch at the far right pulls the range back so its end stays at the track's end.
        activity.rangeBar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1000, 25, 0));
        // The touch asks for an end of 60000. The range keeps the 15000 ms clip length inside the
        // track, so the start becomes 60000 - 15000 = 45000 and the maximum stays at 60000.
        assertEquals(45000, activity.position);
        assertEquals(60000, activity.rangeBar.getSelectedMaxValue().intValue());

        // OK is found by scanning the direct children of the content root for a TextView whose
        // text is "OK".
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof android.widget.TextView && "OK".contentEquals(((android.widget.TextView) root.getChildAt(i)).getText())) {
                root.getChildAt(i).performClick();
            }
        }
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // start_trim carries the range start; the default of -1 would show that it was missing.
        assertEquals(45000, result.getIntExtra("start_trim", -1));
        assertEquals(song, result.getStringExtra("link_music"));
        assertEquals("Song", result.getStringExtra("name_music"));
    }
}
