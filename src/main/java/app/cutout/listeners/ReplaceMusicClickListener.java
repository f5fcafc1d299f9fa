package app.cutout.listeners;

import app.media.util.MediaUtils;

import android.view.View;

import com.video.mvbitmagic.templates.cut_body_keep_bg.MainActivity_CutOut_Keep_Bg;

import java.util.ArrayList;

import app.ads2.AppState;
import app.storage.StoragePaths;

/**
 * Hides the delete icon, sets the music label to "Replace music" and
 * builds two chained FFmpeg commands:
 *   1. Cuts the video template to AppState.templateDurationMs / 1000 seconds (-c copy, no re-encode)
 *   2. Joins the cut video with the theme's sound at a fixed output resolution
 * Then runs both via {@link MainActivity_CutOut_Keep_Bg#runFfmpegChain}.
 *
 * @see MainActivity_CutOut_Keep_Bg#runFfmpegChain
 */
public class ReplaceMusicClickListener implements View.OnClickListener {

    public final MainActivity_CutOut_Keep_Bg activity;

    public ReplaceMusicClickListener(MainActivity_CutOut_Keep_Bg activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.deleteIcon.setVisibility(View.GONE);
        activity.musicLabel.setText("Replace music");

        String videoTemplatePath = StoragePaths.getVideoTemplatePath();
        String TEMP_PATH_1 = StoragePaths.getOutTempVideoPath("trim_audio.mp4");
        String TEMP_PATH_2 = StoragePaths.getOutTempVideoPath("add_audio.mp4");
        String audioFilePath = StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme);

        // templateDurationMs is in milliseconds, so 15000 becomes "-t 15.0" and the template is cut to its
        // first 15 seconds.
        String cmd1 = "-ss 0:0:0 -i " + videoTemplatePath + " -t "
                + AppState.templateDurationMs / 1000.0f
                + " -c copy "
                + TEMP_PATH_1;

        // The output size is built as templateWidth x templateHeight, e.g. 720 and 1280 give "720x1280".
        String[] cmd2 = {
                "-i", TEMP_PATH_1,
                "-i", audioFilePath,
                "-codec", "copy",
                "-shortest",
                "-s", AppState.templateWidth + "x" + AppState.templateHeight,
                TEMP_PATH_2
        };

        // The string is split on single spaces, so every path in cmd1 must contain no spaces to
        // stay one argument.
        String[] cmd1Parts = cmd1.split(" ");
        ArrayList<String[]> commands = new ArrayList<>();
        commands.add(cmd1Parts);
        commands.add(cmd2);

        if (!activity.isFinishing()) {
            MediaUtils.showProgressDialog(activity, "Creating..", false).show();
        }

        // The chain starts at index 0, and TEMP_PATH_2 is the file the last command writes.
        activity.runFfmpegChain(commands, 0, TEMP_PATH_2);
    }
}
