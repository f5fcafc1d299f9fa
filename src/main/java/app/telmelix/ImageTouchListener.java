/*
 * Gives an ImageView press feedback: its background takes a highlight colour while pressed and
 * turns white on release, and the release also finishes the given MyVideoActivity.
 */
package app.telmelix;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ImageTouchListener implements View.OnTouchListener
{
	public final ImageView			imageView;
	public final MyVideoActivity	activity;

	public ImageTouchListener(MyVideoActivity activity, ImageView imageView)
	{
		super();
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public boolean onTouch(View p1, MotionEvent p2)
	{
		int hl = p2.getAction();
		switch (hl)
		{
			case MotionEvent.ACTION_DOWN:
				imageView.setBackgroundColor(Color.parseColor("#e6f131"));
				break;
			case MotionEvent.ACTION_UP:
				imageView.setBackgroundColor(Color.parseColor("#ffffff"));
				activity.finish();
				break;
		}
		// Returning true consumes ACTION_DOWN, which the touch system requires before it will
		// deliver the matching ACTION_UP to this listener.
		return true;
	}
}
