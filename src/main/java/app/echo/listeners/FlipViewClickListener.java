/*
 * Mirrors the zoom activity's image horizontally by negating its X scale, so a second click
 * restores it; for example 1.0 becomes -1.0, then 1.0 again.
 */
package app.echo.listeners;

import android.view.View;

import com.video.mvbitmagic.templates.echo_body.ZoomBody_ECHO_Activity;

public class FlipViewClickListener implements View.OnClickListener {
    public final ZoomBody_ECHO_Activity activity;
    public FlipViewClickListener(ZoomBody_ECHO_Activity _activity) { this.activity = _activity; }

    @Override
    public void onClick(View v) {
        activity.imageView.setScaleX(activity.imageView.getScaleX() * -1.0f);
    }
}
