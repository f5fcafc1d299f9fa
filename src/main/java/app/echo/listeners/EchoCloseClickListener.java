package app.echo.listeners;

import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.templates.echo_body.SaveActivityMediaEncoder_ECHO;

import app.storage.AppConstants;

/**
 * The echo save screen's back icon: closes the screen unless a video is still being made.
 */
public class EchoCloseClickListener implements View.OnClickListener {

    public final SaveActivityMediaEncoder_ECHO activity;

    public EchoCloseClickListener(SaveActivityMediaEncoder_ECHO activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AppConstants.enabled) {
            Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
        } else {
            activity.finish();
        }
    }
}
