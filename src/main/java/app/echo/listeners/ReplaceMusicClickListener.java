package app.echo.listeners;

import app.media.util.MediaUtils;
import app.common.FileChecker;

import android.view.View;

import com.video.mvbitmagic.templates.echo_body.MainActivity_Echo_Body;

import app.ads2.AppState;
import app.storage.StoragePaths;

import java.util.ArrayList;

/**
 * Trims the project background video and combines it with the theme's effect sound, running both
 * commands in order.
 */
public class ReplaceMusicClickListener implements View.OnClickListener {
    public final MainActivity_Echo_Body activity;
    public ReplaceMusicClickListener(MainActivity_Echo_Body _activity) { this.activity = _activity; }

    @Override
    public void onClick(View v) {
        activity.deleteButton.setVisibility(View.GONE);
        activity.musicNameView.setText("Replace music");
        String videolocal = FileChecker.themePath(activity.projectPath, new StringBuilder(), "/video_background.mp4");
        String outputpathaudiotemp = StoragePaths.getOutTempVideoPath("trim_audio.mp4");
        String outputpathaudio = StoragePaths.getOutTempVideoPath("add_audio.mp4");
        String effectSound = StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme);
        // templateDurationMs is divided by 1000 for -t, e.g. 15000 becomes 15.0. The string is split on
        // single spaces, so paths containing spaces would break the arguments.
        String trimCmd = FileChecker.buildCommand("-ss 0:0:0 -i ", videolocal, " -t ").append(AppState.templateDurationMs / 1000.0f).append(" -c copy ").append(outputpathaudiotemp).toString();
        // -shortest ends the output at the shorter input; the size is built as templateWidth
        // "x" templateHeight.
        String[] concatinateCmd = {"-i", outputpathaudiotemp, "-i", effectSound, "-codec", "copy", "-shortest", "-s", AppState.templateWidth + "x" + AppState.templateHeight, outputpathaudio};
        ArrayList<String[]> cmds = new ArrayList<>();
        cmds.add(trimCmd.split(" "));
        cmds.add(concatinateCmd);
        // A finishing activity cannot show a dialog, so the progress dialog is skipped then.
        if (!activity.isFinishing()) {
            MediaUtils.showProgressDialog(activity, "Creating..", false).show();
        }
        // Commands run from index 0; outputpathaudio is the final file.
        activity.executeCommands(cmds, 0, outputpathaudio);
    }
}
