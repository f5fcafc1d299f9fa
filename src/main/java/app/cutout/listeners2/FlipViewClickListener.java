/*
 * Mirrors the zoom screen's item view horizontally on each click.
 */
package app.cutout.listeners2;

import android.view.View;

import com.video.mvbitmagic.templates.cut_out_body.ZoomBodyCutOutActivity;

public class FlipViewClickListener implements View.OnClickListener {
    private final ZoomBodyCutOutActivity activity;

    public FlipViewClickListener(ZoomBodyCutOutActivity zoomBodyCutOutActivity) {
        this.activity = zoomBodyCutOutActivity;
    }

    @Override
    public void onClick(View v) {
        View itemView = activity.itemView;
        // Negating scaleX flips the view and keeps its zoom size. For example, 1.5 becomes -1.5,
        // and a second click turns it back to 1.5.
        itemView.setScaleX(itemView.getScaleX() * -1.0f);
    }
}
