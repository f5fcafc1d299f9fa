/*
 * Empty seek-change listener; every callback returns without work, and the constructor discards
 * the activity passed to it. onStartTrackingTouch lacks @Override but still implements the
 * interface method.
 */
package app.cutout.listeners;

import com.video.mvbitmagic.templates.cut_body_keep_bg.ZoomBodyCutOutActivity_KeepBG;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

public class ZoomNoOpListenerC implements OnSeekChangeListener {

    public ZoomNoOpListenerC(ZoomBodyCutOutActivity_KeepBG activity) {
    }

    public void onStartTrackingTouch(IndicatorSeekBar seekBarView) {

    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBarView) {

    }

    @Override
    public void onSeeking(SeekParams r) {

    }
}
