/*
 * A click listener that does nothing. The activity given to its constructor is neither kept nor
 * used.
 */
package app.cutout.listeners;

import android.view.View;

import com.video.mvbitmagic.templates.cut_body_keep_bg.SaveActivityMediaEncoder_KEEP_BG;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(SaveActivityMediaEncoder_KEEP_BG activity) {

    }

    @Override
    public void onClick(View v) {

    }
}
