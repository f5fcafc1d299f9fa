/*
 * Moves from the main editing screen to the encoder: with no photos in AppState.fileNames it only
 * warns; otherwise it launches the encoder with the output path and an encode flag, then finishes
 * itself.
 */
package app.echo.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.templates.echo_body.MainActivity_Echo_Body;
import com.video.mvbitmagic.templates.echo_body.SaveActivityMediaEncoder_ECHO;

import app.ads2.AppState;

public class StartEncodeClickListener implements View.OnClickListener {
    public final MainActivity_Echo_Body activity;
    public StartEncodeClickListener(MainActivity_Echo_Body _activity) { this.activity = _activity; }

    @Override
    public void onClick(View v) {
        if (AppState.fileNames.size() == 0) {
            Toast.makeText(activity, "Please select photos", Toast.LENGTH_SHORT).show();
            return;
        }
        // pendingRefresh is set before starting, so repeated taps before the finish takes effect
        // launch nothing more.
        if (!activity.pendingRefresh) {
            activity.pendingRefresh = true;
            Intent i = new Intent(activity, SaveActivityMediaEncoder_ECHO.class);
            i.putExtra("KEY_LINK_VIDEO", activity.outputPath);
            i.putExtra("encode", true);
            activity.startActivity(i);
            activity.finish();
        }
    }
}
