/*
 * Restores the template's own soundtrack in the transform editor. It hides the delete icon and
 * resets the label, builds two FFmpeg argument lists, and passes them with output1 to
 * executeCommands while a progress dialog is shown.
 */
package app.transform.click;

import android.view.View;

import com.video.mvbitmagic.templates.magic_new_transform_effect.MainActivity_New_Transform;

import app.ads2.AppState;
import app.storage.StoragePaths;
import app.media.util.MediaUtils;

import java.util.ArrayList;

public class ReplaceMusicClickListener implements View.OnClickListener {
   public final MainActivity_New_Transform activity;

   public ReplaceMusicClickListener(MainActivity_New_Transform activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      activity.deleteIcon.setVisibility(View.GONE);
      activity.replaceMusicText.setText("Replace music");

      // Build temp output paths
      String input = StoragePaths.getVideoTemplatePath();
      String output = StoragePaths.getOutTempVideoPath("trim_audio.mp4");
      String output1 = StoragePaths.getOutTempVideoPath("add_audio.mp4");
      String audio = StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme);

      // FFmpeg commands
      String cmd = "-ss 0:0:0 -i " + input + " -t " +
            (AppState.templateDurationMs / 1000.0f) + " -c copy " + output;
      // The second command muxes the trimmed video with the theme's sound into add_audio.mp4,
      // stopping at the shorter stream. The first command is split on spaces, so its paths must
      // contain none, while this array form keeps each path whole.
      String[] cmd1 = {"-i", output, "-i", audio, "-codec", "copy", "-shortest", "-s",
            AppState.templateWidth + "x" + AppState.templateHeight, output1};

      // Run commands
      ArrayList<String[]> commands = new ArrayList<>();
      commands.add(cmd.split(" "));
      commands.add(cmd1);

      if (!activity.isFinishing()) {
         MediaUtils.showProgressDialog(activity, "Creating..", false).show();
      }
      activity.executeCommands(commands, 0, output1);
   }
}
