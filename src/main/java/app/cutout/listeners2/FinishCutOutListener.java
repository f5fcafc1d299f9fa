/*
 * Click listener for the cut-out screen that only closes the activity passed to its constructor,
 * which it keeps in a final field.
 */
package app.cutout.listeners2;

import android.view.View;

import com.video.mvbitmagic.templates.cut_out_body.MainActivity_CutOut;

// Finishes the activity.
public class FinishCutOutListener implements View.OnClickListener {

    public final MainActivity_CutOut activity;

    public FinishCutOutListener(MainActivity_CutOut activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
