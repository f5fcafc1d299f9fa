/*
 * Starts GalleryActivity for a result from the transform editor. The chosen photos return to that
 * activity's onActivityResult with request code 256, the same code GalleryPickClickListener uses.
 */
package app.transform.click;

import android.content.Intent;
import android.view.View;

import com.video.mvbitmagic.templates.GalleryActivity;
import com.video.mvbitmagic.templates.magic_new_transform_effect.MainActivity_New_Transform;

import app.ads2.AppState;

/**
 * Opens the gallery, passing AppState.templatePhotoCount as the limit extra.
 */
public class OpenGalleryClickListener implements View.OnClickListener {
   public final MainActivity_New_Transform activity;

   public OpenGalleryClickListener(MainActivity_New_Transform activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      Intent intent = new Intent(activity, GalleryActivity.class);
      // The cap is read at click time, so it follows whichever template values AppState holds when
      // the button is pressed.
      intent.putExtra("limit_number", AppState.templatePhotoCount);
      activity.startActivityForResult(intent, 256);
   }
}
