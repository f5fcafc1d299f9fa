/*
 * Seek-bar listener for the zoom screen whose three callbacks are all empty, so attaching it makes
 * the bar report changes to nothing. The activity argument is accepted but never stored.
 */
package app.cutout.listeners;

import com.video.mvbitmagic.templates.cut_body_keep_bg.ZoomBodyCutOutActivity_KeepBG;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

public class ZoomNoOpListenerA implements OnSeekChangeListener {

    public ZoomNoOpListenerA(ZoomBodyCutOutActivity_KeepBG activity) {
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBarView) {

    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBarView) {

    }

    @Override
    public void onSeeking(SeekParams zoomScale) {

    }
}
