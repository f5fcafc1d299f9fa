/*
 * Click handler on the save screen. Once no video is being created (AppConstants.enabled is
 * false), it opens the activity's showDeleteDialog; while encoding continues, it only shows a wait
 * toast.
 */
package app.transform.click;

import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.templates.magic_new_transform_effect.SaveActivityMediaEncoder_Transform;

import app.storage.AppConstants;

public class ProcessClickListener implements View.OnClickListener {
   public final SaveActivityMediaEncoder_Transform activity;

   public ProcessClickListener(SaveActivityMediaEncoder_Transform activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      if (AppConstants.enabled) {
         Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
      } else {
         activity.showDeleteDialog();
      }
   }
}
