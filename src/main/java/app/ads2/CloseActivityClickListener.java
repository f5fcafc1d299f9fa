/*
 * Click handler that ends the given main activity by calling finish on it.
 */
package app.ads2;

import android.view.View;

import com.video.mvbitmagic.templates.MainActivity;

public class CloseActivityClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public CloseActivityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
