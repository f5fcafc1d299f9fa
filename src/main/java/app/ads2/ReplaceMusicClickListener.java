/*
 * Replaces the main screen's music with the selected theme's sound. It builds two ffmpeg argument
 * arrays: one cuts the template video to the template duration, and the other muxes that cut with
 * the theme sound. Both are handed to the activity's ffmpeg chain, starting at index 0 with the
 * final output path.
 */
package app.ads2;

import android.view.View;

import com.video.mvbitmagic.templates.MainActivity;

import java.util.ArrayList;

import app.media.util.MediaUtils;
import app.storage.StoragePaths;

public class ReplaceMusicClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ReplaceMusicClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The delete icon is hidden and the title reset before the commands are built.
        this.activity.deleteimage.setVisibility(View.GONE);
        this.activity.musictitle.setText("Replace music");

        String main_video = StoragePaths.getVideoTemplatePath();
        final String trimmed_video_path = StoragePaths.getOutTempVideoPath("trim_audio.mp4");

        // The duration is converted from milliseconds to seconds; for example, 15000 ms gives -t
        // 15.0.
        String trimCmd = "-ss 0:0:0 -i " + main_video + " -t " + (AppState.templateDurationMs / 1000f) + " -c copy " + trimmed_video_path;
        String[] strCmdTrim = trimCmd.split(" ");

        final String finalPath = StoragePaths.getOutTempVideoPath("add_audio.mp4");
        // The cut video is the first input and the theme sound the second; -shortest stops the
        // output at the shorter input, and the size is the template width x height.
        String[] strCmdFinal = new String[]{"-i", trimmed_video_path, "-i", StoragePaths.getSourceEffectSoundPath(AppState.selectedTheme),
                "-codec", "copy", "-shortest", "-s", AppState.templateWidth + "x" + AppState.templateHeight, finalPath};

        // The list order is the run order: the second command reads the file that the first one
        // writes.
        ArrayList<String[]> ffmpegQueue = new ArrayList<>();
        ffmpegQueue.add(strCmdTrim);
        ffmpegQueue.add(strCmdFinal);

        // The dialog is only shown while the activity is not finishing, so it is never attached to
        // a closing window.
        if (!this.activity.isFinishing()) {
            MediaUtils.showProgressDialog(this.activity, "Creating..", false).show();
        }

        this.activity.runFfmpegChain(ffmpegQueue, 0, finalPath);
    }
}
