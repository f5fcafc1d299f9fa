package app.ads2;

import com.google.android.gms.ads.VideoController;
import com.video.mvbitmagic.templates.PreviewVideoActivity;

/**
 * The constructor ignores its activity, and onVideoEnd has an empty body.
 */
public class PreviewAdCallback extends VideoController.VideoLifecycleCallbacks {

    public PreviewAdCallback(PreviewVideoActivity activity) {
    }

    @Override
    public void onVideoEnd() {
    }

}
