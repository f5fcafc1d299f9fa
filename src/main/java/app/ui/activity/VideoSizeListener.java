/*
 * Adjusts the preview's player frame once the video size is known. If the width is less than the
 * height, the frame is rotated by 90 degrees and the method returns. Any other size gives the
 * frame new layout params built from the activity's stored video width and height, centred.
 */
package app.ui.activity;

import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.FrameLayout;

import com.video.mvbitmagic.FxMagic.PreviewVideoActivity;

public class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    public final PreviewVideoActivity activity;

    public VideoSizeListener(PreviewVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.d("size_zzz", width + ":" + height);
        // Equal sides, for example 720:720, are not rotated and take the layout branch.
        if (width < height) {
            activity.playerFrame.setRotation(90.0f);
            return;
        }
        // Screen metrics are read and logged next to the size. The layout itself uses the
        // activity's stored dimensions, not the width and height passed to this callback.
        DisplayMetrics m = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(m);
        int nh = m.heightPixels;
        int nw = m.widthPixels;
        android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(activity.videoWidth, activity.videoHeight);
        // Gravity 17 is Gravity.CENTER, which centres the frame both ways.
        lp.gravity = 17;
        Log.d("size_zzz_metrics", nw + ":" + nh);
        activity.playerFrame.setLayoutParams(lp);
    }
}
