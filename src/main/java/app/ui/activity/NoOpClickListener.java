/*
 * Click listener that ignores every click. The encoder given to its constructor is not stored.
 */
package app.ui.activity;

import android.view.View;

import com.video.mvbitmagic.FxMagic.SaveActivityMediaEncoder;

/** Click listener that does nothing */
public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(SaveActivityMediaEncoder encoder) {
    }
    @Override
    public void onClick(View v) {
    }
}
