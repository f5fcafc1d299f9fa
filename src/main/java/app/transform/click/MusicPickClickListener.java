/*
 * Empties the music-trim temp directory, then starts ListMusicActivity for a result. The result is
 * delivered to the transform editor's onActivityResult with request code 304.
 */
package app.transform.click;

import android.content.Intent;
import android.view.View;

import com.video.mvbitmagic.templates.ListMusicActivity;
import com.video.mvbitmagic.templates.magic_new_transform_effect.MainActivity_New_Transform;

import app.storage.FileUtils;
import app.storage.StoragePaths;

import java.io.File;

public class MusicPickClickListener implements View.OnClickListener {
   public final MainActivity_New_Transform activity;

   public MusicPickClickListener(MainActivity_New_Transform activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      // Clear temp files before launching the music picker
      File tempDir = new File(StoragePaths.getMusicTrimTempDir());
      // Deleting before the picker opens keeps files from an earlier trim out of the work done for
      // the next pick.
      FileUtils.deleteRecursively(tempDir);
      // Launch the music list activity for result
      Intent intent = new Intent(activity, ListMusicActivity.class);
      activity.startActivityForResult(intent, 304);
   }
}
