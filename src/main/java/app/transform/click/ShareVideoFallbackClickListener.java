package app.transform.click;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.templates.magic_new_transform_effect.SaveActivityMediaEncoder_Transform;

import app.storage.AppConstants;

import java.io.File;

public class ShareVideoFallbackClickListener implements View.OnClickListener {
   public final SaveActivityMediaEncoder_Transform activity;

   public ShareVideoFallbackClickListener(SaveActivityMediaEncoder_Transform activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      if (AppConstants.enabled) {
         Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
         return;
      }
      try {
         Intent intent = new Intent(Intent.ACTION_SEND);
         intent.setType("video/*");
         intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
         intent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
         // getUriForFile resolves the file against the provider named by
         // R.string.file_provider_authority. If no such provider exists or the path is outside its
         // configured roots it throws, and the catch below reports the failure with a toast.
         intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authority), new File(activity.videoPath)));
         activity.startActivity(Intent.createChooser(intent, "Share via"));
      } catch (Exception e) {
         // Any failure is logged, and the user is told that sharing failed.
         Log.d("xxx", "Share failed", e);
         Toast.makeText(activity, "Unable to share video", Toast.LENGTH_SHORT).show();
      }
   }
}
