package app.echo.listeners;

import android.view.View;

import com.video.mvbitmagic.templates.echo_body.SaveActivityMediaEncoder_ECHO;

/**
 * The echo save screen's title: taps do nothing.
 */
public class EmptyClickListener implements View.OnClickListener {
    public EmptyClickListener(SaveActivityMediaEncoder_ECHO activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
