/*
 * Click listener for the Type5 screen that only closes the activity passed to its constructor,
 * which it keeps in a final field.
 */
package app.cutout.listeners2;

import android.view.View;

import com.video.mvbitmagic.templates.cut_out_body.MainActivityType5;

// Finishes the activity.
public class FinishType5Listener implements View.OnClickListener {

    public final MainActivityType5 activity;

    public FinishType5Listener(MainActivityType5 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
