package app.cutout.listeners2;

import app.media.util.MediaUtils;

import android.view.View;

import com.video.mvbitmagic.templates.cut_out_body.MainActivity_CutOut_Midle;

import app.ads2.AppState;
import app.storage.StoragePaths;

import java.util.ArrayList;

/**
 * Rebuilds the template video with the theme's sound by running two chained ffmpeg commands.
 */
public class ReplaceMusicClickListener implements View.OnClickListener {
    private final MainActivity_CutOut_Midle activity;

    public ReplaceMusicClickListener(MainActivity_CutOut_Midle mainActivity_CutOut_Midle) {
        this.activity = mainActivity_CutOut_Midle;
    }

    @Override
    public void onClick(View v) {
        activity.deleteButton.setVisibility(View.GONE);
        activity.musicLabel.setText("Replace music");
        String videoPath = StoragePaths.getVideoTemplatePath();
        String tempPath = StoragePaths.getOutTempVideoPath("trim_audio.mp4");
        String outPath = StoragePaths.getOutTempVideoPath("add_audio.mp4");
        // The trim command is split on spaces, so videoPath and tempPath must not contain spaces.
        // Duration is templateDurationMs milliseconds in seconds, e.g. 4500 gives 4.5.
        String trimCmd = "-ss 0:0:0 -i "
                + videoPath
                + " -t "
                + (AppState.templateDurationMs / 1000.0f)
                + " -c copy "
                + tempPath;
        ArrayList<String[]> cmds = new ArrayList<>();
        cmds.add(trimCmd.split(" "));
        // Built as an array so the sound path stays one argument. -shortest ends the output at the
        // shorter input, and -s is templateWidth x templateHeight.
        cmds.add(new String[]{
                "-i", tempPath,
                "-i", StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme),
                "-codec", "copy",
                "-shortest",
                "-s", AppState.templateWidth + "x" + AppState.templateHeight,
                outPath});

        if (!activity.isFinishing()) {
            MediaUtils.showProgressDialog(activity, "Creating..", false).show();
        }
        // The chain starts at index 0, and outPath receives the final file.
        activity.runFfmpegChain(cmds, 0, outPath);
    }
}
