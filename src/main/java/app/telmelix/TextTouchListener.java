/*
 * Gives a TextView press feedback: its text takes a highlight colour while pressed and turns white
 * on release, and the release also finishes the given MyVideoActivity.
 */
package app.telmelix;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class TextTouchListener implements View.OnTouchListener
{
	public final MyVideoActivity	activity;
	public final TextView	textView;

	public TextTouchListener(MyVideoActivity activity, TextView textView)
	{
		super();
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public boolean onTouch(View p1, MotionEvent p2)
	{
		int hl = p2.getAction();
		switch (hl)
		{
			case MotionEvent.ACTION_DOWN:
				textView.setTextColor(Color.parseColor("#e6f131"));
				break;
			case MotionEvent.ACTION_UP:
				textView.setTextColor(Color.parseColor("#ffffff"));
				activity.finish();
				break;
		}
		// Returning true consumes ACTION_DOWN, which is needed for this listener to receive the
		// later ACTION_UP.
		return true;
	}
}
