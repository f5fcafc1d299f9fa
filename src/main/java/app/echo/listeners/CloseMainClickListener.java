/*
 * Finishes the main activity on click; this listener asks for no confirmation and does no cleanup
 * before closing it.
 */
package app.echo.listeners;

import android.view.View;

import com.video.mvbitmagic.templates.echo_body.MainActivity_Echo_Body;

public class CloseMainClickListener implements View.OnClickListener {
    public final MainActivity_Echo_Body activity;
    public CloseMainClickListener(MainActivity_Echo_Body _activity) { this.activity = _activity; }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
