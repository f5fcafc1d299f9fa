/*
 * Click handler that finishes the MainActivity_New_Transform instance it was built with and
 * ignores the clicked view.
 */
package app.transform.click;

import android.view.View;

import com.video.mvbitmagic.templates.magic_new_transform_effect.MainActivity_New_Transform;

public class FinishClickListener implements View.OnClickListener {
   public final MainActivity_New_Transform activity;

   public FinishClickListener(MainActivity_New_Transform activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      activity.finish();
   }
}
