/*
 * A click listener that does nothing; its constructor accepts the main activity but keeps no
 * reference to it.
 */
package app.echo.listeners;

import android.view.View;

import com.video.mvbitmagic.templates.echo_body.MainActivity_Echo_Body;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(MainActivity_Echo_Body activity) { }
    @Override
    public void onClick(View v) { }
}
