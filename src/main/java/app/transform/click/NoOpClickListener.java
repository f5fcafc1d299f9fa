package app.transform.click;

import android.view.View;

import com.video.mvbitmagic.templates.magic_new_transform_effect.SaveActivityMediaEncoder_Transform;

/**
 * Click handler that deliberately does nothing; the activity argument is ignored.
 */
public class NoOpClickListener implements View.OnClickListener {
   public NoOpClickListener(SaveActivityMediaEncoder_Transform activity) {
      // No action needed
   }

   @Override
   public void onClick(View v) {
      // No-op: Do nothing when clicked
   }
}
