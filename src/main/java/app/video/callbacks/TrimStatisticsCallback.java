/*
 * Receives mobile-ffmpeg statistics for the trim screen and ignores them; the constructor keeps no
 * reference to the activity.
 */
package app.video.callbacks;

import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyTrimVideoActivity;

public class TrimStatisticsCallback implements StatisticsCallback {

    public TrimStatisticsCallback(AvatarifyTrimVideoActivity avatarifyTrimVideoActivity) {
    }

    @Override
    public void apply(Statistics statistics) {
    }
}
