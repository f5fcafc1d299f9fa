/*
 * Gives an image view press feedback by changing its background colour when a touch goes down. On
 * release it sets the background back to white and then closes the owning activity.
 */
package app.ui;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.video.mvbitmagic.MyVideoActivity2;

/**
 * Touch listener for an ImageView inside MyVideoActivity2.
 * DOWN → highlight (yellow), UP → restore (white) + finish activity.
 */
public class ImageTouchListener implements View.OnTouchListener {

    public final MyVideoActivity2 activity;
    public final ImageView imageView;

    public ImageTouchListener(MyVideoActivity2 activity, ImageView imageView) {
        this.activity  = activity;
        this.imageView = imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                imageView.setBackgroundColor(Color.parseColor("#e6f131"));
                break;
            case MotionEvent.ACTION_UP:
                imageView.setBackgroundColor(Color.parseColor("#ffffff"));
                // The colour is reset before finish, so the view is white again while the activity
                // closes.
                activity.finish();
                break;
        }
        // Every event is consumed. ACTION_MOVE and ACTION_CANCEL match no case, so after a
        // cancelled touch the background keeps the press colour and the activity stays open.
        return true;
    }
}
