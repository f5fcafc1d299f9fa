/*
 * A click listener that finishes the activity it was built with on every tap, without checking any
 * shared state first.
 */
package app.cutout.listeners;

import android.view.View;

import com.video.mvbitmagic.templates.cut_body_keep_bg.ZoomBodyCutOutActivity_KeepBG;

public class FinishClickListener implements View.OnClickListener {

    public final ZoomBodyCutOutActivity_KeepBG activity;

    public FinishClickListener(ZoomBodyCutOutActivity_KeepBG activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
