/*
 * A click listener that does nothing. The activity passed to its constructor is neither stored nor
 * used.
 */
package app.cutout.listeners;

import android.view.View;

import com.video.mvbitmagic.templates.cut_body_keep_bg.ZoomBodyCutOutActivity_KeepBG;

public class EmptyClickListener implements View.OnClickListener {
    public EmptyClickListener(ZoomBodyCutOutActivity_KeepBG activity) {

    }

    @Override
    public void onClick(View v) {

    }
}
