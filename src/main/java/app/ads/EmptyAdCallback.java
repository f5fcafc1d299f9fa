/*
 * Supplies a video lifecycle callback that ignores its constructor argument and does nothing when
 * a video ends.
 */
package app.ads;

import com.google.android.gms.ads.VideoController;
import com.video.mvbitmagic.myad.GglAd;

public class EmptyAdCallback extends VideoController.VideoLifecycleCallbacks {
    public EmptyAdCallback(GglAd outer) {
    }

    @Override
    public void onVideoEnd() {
    }
}
