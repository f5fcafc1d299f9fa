/*
 * Reacts to the range seekbar. The new lower bound becomes activity.position, both bounds are
 * shown as formatted times, and the player seeks to the lower bound and resumes once the seek
 * completes.
 */
package app.ads2;

import android.media.MediaPlayer;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

import com.video.mvbitmagic.templates.TrimMusicActicity;

public class TrimRangeListener implements OnRangeSeekbarChangeListener {
    public final TrimMusicActicity activity;
    public final TextView startText;
    public final TextView endText;
    public TrimRangeListener(TrimMusicActicity activity, TextView startText, TextView endText) {
        this.activity=activity;
        this.startText=startText;
        this.endText=endText;
    }

    @Override
    public void valueChanged(Number t, Number t2) {
        // Any exception, such as one from a player that is not yet prepared, is dropped, and the
        // bar keeps working.
        try {
            // Only the start is stored; the end value is shown but not kept.
            activity.position = t.intValue();
            startText.setText(TrimMusicActicity.formatDuration(t.intValue()));
            endText.setText(TrimMusicActicity.formatDuration(t2.intValue()));
            // seekTo takes milliseconds, so the bar's values are treated as milliseconds.
            activity.mediaPlayer.seekTo(t.intValue());
            // Each change installs a new seek-complete listener; playback restarts only after the
            // seek lands, so it does not resume from the old position.
            activity.mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    activity.mediaPlayer.start();
                }
            });
        } catch (Exception e) {
        }
    }
}
