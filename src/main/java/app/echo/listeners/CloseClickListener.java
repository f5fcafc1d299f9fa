/*
 * Finishes the zoom activity on click; this listener sets no result and saves nothing before
 * closing it.
 */
package app.echo.listeners;

import android.view.View;

import com.video.mvbitmagic.templates.echo_body.ZoomBody_ECHO_Activity;

public class CloseClickListener implements View.OnClickListener {
    public final ZoomBody_ECHO_Activity activity;
    public CloseClickListener(ZoomBody_ECHO_Activity _activity) { this.activity = _activity; }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
