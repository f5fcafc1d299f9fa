/*
 * Closes the middle cut-out screen on click by calling finish on the MainActivity_CutOut_Midle it
 * holds, and does nothing else.
 */
package app.cutout.listeners2;

import android.view.View;

import com.video.mvbitmagic.templates.cut_out_body.MainActivity_CutOut_Midle;

public class FinishActivityClickListener implements View.OnClickListener {
    private final MainActivity_CutOut_Midle activity;

    public FinishActivityClickListener(MainActivity_CutOut_Midle mainActivity_CutOut_Midle) {
        this.activity = mainActivity_CutOut_Midle;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
