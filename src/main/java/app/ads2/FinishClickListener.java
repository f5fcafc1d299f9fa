/*
 * Closes the face activity on click, with no checks and no result set.
 */
package app.ads2;

import android.view.View;

import com.video.mvbitmagic.templates.MainFaceActivity;

public class FinishClickListener implements View.OnClickListener {
    public final MainFaceActivity activity;

    public FinishClickListener(MainFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
