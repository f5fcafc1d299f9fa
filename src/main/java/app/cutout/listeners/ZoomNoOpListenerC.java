package app.cutout.listeners;

import com.video.mvbitmagic.templates.cut_body_keep_bg.ZoomBodyCutOutActivity_KeepBG;

import lib.seekbar.SeekBarView;
import lib.seekbar.ZoomListener;
import lib.seekbar.ZoomScale;

/**
 * Ignores every seek-bar zoom event. The activity argument is unused.
 */
public class ZoomNoOpListenerC implements ZoomListener {

    public ZoomNoOpListenerC(ZoomBodyCutOutActivity_KeepBG activity) {
    }

    public void onStartTracking(SeekBarView seekBarView) {

    }

    @Override
    public void onStopTracking(SeekBarView seekBarView) {

    }

    @Override
    public void onZoomChanged(ZoomScale r) {

    }
}
