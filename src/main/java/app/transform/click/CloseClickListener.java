/*
 * Close handler for the save screen. While the global AppConstants.enabled flag is set it only
 * shows a wait toast; PostProcessCallback clears that flag after a successful save. Otherwise it
 * finishes the activity.
 */
package app.transform.click;

import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.templates.magic_new_transform_effect.SaveActivityMediaEncoder_Transform;

import app.storage.AppConstants;

public class CloseClickListener implements View.OnClickListener {
   public final SaveActivityMediaEncoder_Transform activity;

   public CloseClickListener(SaveActivityMediaEncoder_Transform activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      if (AppConstants.enabled) {
         Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
      } else {
         activity.finish();
      }
   }
}
