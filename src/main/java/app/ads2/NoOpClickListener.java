/*
 * Click handler that ignores both its constructor argument and every click.
 */
package app.ads2;

import android.view.View;

import com.video.mvbitmagic.templates.SaveActivityMediaEncoder;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(SaveActivityMediaEncoder encoder) {
    }

    @Override
    public void onClick(View v) {
        // No action
    }
}
