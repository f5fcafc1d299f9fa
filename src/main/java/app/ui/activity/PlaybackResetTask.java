/*
 * Runnable that puts the capture screen's controls back into their idle look. It changes views, so
 * it must run on the UI thread.
 */
package app.ui.activity;

import android.view.View;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.FxMagic.CameraCaptureActivity;

/** Resets the record button, hides the cancel button and shows the second title */
public class PlaybackResetTask implements Runnable {
    public final CameraCaptureActivity activity;

    public PlaybackResetTask(CameraCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The bitmap is cleared first so that any image set directly is dropped before the record
        // icon resource is applied.
        activity.recordButton.setImageBitmap(null);
        activity.recordButton.setImageResource(R.drawable.icon_record);
        activity.cancelButton.setVisibility(View.INVISIBLE);
        // The title at index 1 is shown only when the label exists and at least two titles are
        // stored; otherwise the label is left as it was.
        if (activity.timerLabel != null && SharedCaptureState.titles.size() > 1) {
            activity.timerLabel.setVisibility(View.VISIBLE);
            activity.timerLabel.setText(SharedCaptureState.titles.get(1));
        }
    }
}
