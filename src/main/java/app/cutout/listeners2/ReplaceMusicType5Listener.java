/*
 * Click listener on the Type5 screen that restores the template's sound. It hides the delete
 * button and resets the music label. It then trims video_background.mp4 from the activity's
 * sourceLink effect folder to the template duration and muxes the trimmed clip with the selected
 * theme's sound into add_audio.mp4. A progress dialog is shown, and both commands go to the
 * activity's runFfmpegChain.
 */
package app.cutout.listeners2;

import app.media.util.MediaUtils;

import android.view.View;

import com.video.mvbitmagic.templates.cut_out_body.MainActivityType5;

import app.storage.StoragePaths;
import app.ads2.AppState;

import java.util.ArrayList;

// Restores the template's sound: trims the background video and muxes in the theme's audio.
public class ReplaceMusicType5Listener implements View.OnClickListener {

    public final MainActivityType5 activity;

    public ReplaceMusicType5Listener(MainActivityType5 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteButton.setVisibility(View.GONE);
        // The UI returns to its no-custom-music state before the commands start, not after they
        // finish.
        activity.replaceMusicLabel.setText("Replace music");
        String trimAudio = StoragePaths.getOutTempVideoPath("trim_audio.mp4");
        String addAudio = StoragePaths.getOutTempVideoPath("add_audio.mp4");
        // Copies the first templateDurationMs milliseconds of the background video without re-encoding;
        // e.g. templateDurationMs 15000 gives "-t 15.0".
        String trimAudioCm = "-ss 0:0:0 -i " + StoragePaths.getSourceEffectPath(activity.sourceLink) + "/video_background.mp4" + " -t " + (AppState.templateDurationMs / 1000.0f) + " -c copy " + trimAudio;
        String[] cmd1 = trimAudioCm.split(" ");
        String bgSound = StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme);
        // This step takes trim_audio.mp4 from the first command as input, so order in the list
        // matters. -shortest stops at the shorter input, and -s gets the template size, e.g. 1080
        // by 1920 gives "1080x1920".
        String[] cmd2 = {"-i", trimAudio, "-i", bgSound, "-codec", "copy", "-shortest", "-s", AppState.templateWidth + "x" + AppState.templateHeight, addAudio};
        ArrayList<String[]> commandChain = new ArrayList<>();
        commandChain.add(cmd1);
        commandChain.add(cmd2);
        // Skipping the dialog on a finishing activity avoids adding a window to an activity that
        // is going away.
        if (!activity.isFinishing())
            MediaUtils.showProgressDialog(activity, "Creating..", false).show();
        // The chain starts at index 0, the trim step, and addAudio names the output of the last
        // step.
        activity.runFfmpegChain(commandChain, 0, addAudio);
    }
}
