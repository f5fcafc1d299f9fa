package app.ads2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.video.mvbitmagic.templates.PreviewVideoActivity;

/**
 * The constructor ignores its activity, and onAdFailedToLoad has an empty body.
 */
public class PreviewAdListener extends AdListener {

    public PreviewAdListener(PreviewVideoActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError errorCode) {
    }
}
