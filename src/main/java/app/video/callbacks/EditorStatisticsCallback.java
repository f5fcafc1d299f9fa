/*
 * Receives mobile-ffmpeg statistics for the video editor and ignores them; the constructor keeps
 * no reference to the activity.
 */
package app.video.callbacks;

import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyVideoEditorActivity;

public class EditorStatisticsCallback implements StatisticsCallback {

    public EditorStatisticsCallback(AvatarifyVideoEditorActivity avatarifyVideoEditorActivity) {
    }

    @Override
    public void apply(Statistics statistics) {
    }
}
