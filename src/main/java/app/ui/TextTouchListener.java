/*
 * Gives a text view press feedback by changing its text colour when a touch goes down. On release
 * it sets the text back to white and then closes the owning activity.
 */
package app.ui;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.video.mvbitmagic.MyVideoActivity2;

/**
 * Touch listener for a TextView inside MyVideoActivity2.
 * DOWN → highlight (yellow), UP → restore (white) + finish activity.
 */
public class TextTouchListener implements View.OnTouchListener {

    public final MyVideoActivity2 activity;
    public final TextView textView;

    public TextTouchListener(MyVideoActivity2 activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                textView.setTextColor(Color.parseColor("#e6f131"));
                break;
            case MotionEvent.ACTION_UP:
                textView.setTextColor(Color.parseColor("#ffffff"));
                activity.finish();
                break;
        }
        // Returning true consumes every event. Moves and cancels change nothing, so a cancelled
        // touch leaves the press colour in place and does not finish the activity.
        return true;
    }
}
