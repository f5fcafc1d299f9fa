/*
 * Closes the trim screen without setting a result, so the caller receives RESULT_CANCELED.
 */
package app.ads2;

import android.view.View;

import com.video.mvbitmagic.templates.TrimMusicActicity;

public class TrimFinishClickListener implements View.OnClickListener {
    public final TrimMusicActicity activity;

    public TrimFinishClickListener(TrimMusicActicity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
