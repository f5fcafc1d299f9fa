/*
 * Share-to-Instagram handler for the save screen. It refuses with a toast while a video is still
 * being created. It then asks PackageManager whether the Instagram package is installed, and
 * either hands the activity's videoPath to shareToInstagram or shows a warning dialog.
 */
package app.transform.click;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.templates.magic_new_transform_effect.SaveActivityMediaEncoder_Transform;

import app.storage.AppConstants;

public class InstagramShareClickListener implements View.OnClickListener {
   public final SaveActivityMediaEncoder_Transform activity;

   public InstagramShareClickListener(SaveActivityMediaEncoder_Transform activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      if (AppConstants.enabled) {
         Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
         return;
      }
      // Check whether the Instagram app is installed
      boolean installed = false;
      // getPackageInfo throws when the package is absent. Any exception here leaves installed
      // false, which leads to the warning dialog instead of a share attempt.
      try {
         activity.getPackageManager().getPackageInfo("com.instagram.android", PackageManager.GET_ACTIVITIES);
         installed = true;
      } catch (Exception e) {
      }
      if (installed) {
         SaveActivityMediaEncoder_Transform.shareToInstagram(activity, activity.videoPath);
      } else {
         AlertDialog.Builder builder21 = new AlertDialog.Builder(activity);
         builder21.setTitle("Warning");
         builder21.setMessage("Instagram App not found");

         // The OK button only dismisses the dialog, so the user stays on the save screen and can
         // pick another share option.
         builder21.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();
            }
         });

         builder21.show();
      }
   }
}
