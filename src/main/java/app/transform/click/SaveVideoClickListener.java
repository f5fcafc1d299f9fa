/*
 * Save button of the transform editor. With no photos in AppState.fileNames it asks the user to
 * pick some. Otherwise it starts SaveActivityMediaEncoder_Transform with outputPath and
 * encode=true and finishes itself.
 */
package app.transform.click;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.templates.magic_new_transform_effect.MainActivity_New_Transform;
import com.video.mvbitmagic.templates.magic_new_transform_effect.SaveActivityMediaEncoder_Transform;

import app.ads2.AppState;

public class SaveVideoClickListener implements View.OnClickListener {
   public final MainActivity_New_Transform activity;

   public SaveVideoClickListener(MainActivity_New_Transform activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      if (AppState.fileNames.size() == 0) {
         Toast.makeText(activity, "Please select photos", Toast.LENGTH_SHORT).show();
      } else if (!activity.resumePending) {
         activity.resumePending = true;
         Intent intent = new Intent(activity, SaveActivityMediaEncoder_Transform.class);
         intent.putExtra("KEY_LINK_VIDEO", activity.outputPath);
         intent.putExtra("encode", true);
         activity.startActivity(intent);
         activity.finish();
      }
   }
}
