/*
 * Closes the zoom cut-out screen on click by calling finish on the ZoomBodyCutOutActivity it
 * holds, and sets no result itself.
 */
package app.cutout.listeners2;

import android.view.View;

import com.video.mvbitmagic.templates.cut_out_body.ZoomBodyCutOutActivity;

public class CloseActivityClickListener implements View.OnClickListener {
    private final ZoomBodyCutOutActivity activity;

    public CloseActivityClickListener(ZoomBodyCutOutActivity zoomBodyCutOutActivity) {
        this.activity = zoomBodyCutOutActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
