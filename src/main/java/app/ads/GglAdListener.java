/*
 * Handles full-screen ad events by reaching through the load listener to the shared ad object.
 * When the ad is dismissed or fails to show, it runs and clears the pending completion callback
 * and then starts the ad cooldown. Only dismissal also loads the next interstitial.
 */
package app.ads;

import android.util.Log;

import com.video.mvbitmagic.myad.GglAd;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class GglAdListener extends FullScreenContentCallback {
    public final GglAd.AdLoadListener parent;

    public GglAdListener(GglAd.AdLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        if (parent.outer.adCallback != null) {
            parent.outer.adCallback.onComplete();
            // The callback is cleared after it runs, so a later ad event cannot run the same
            // continuation a second time.
            parent.outer.adCallback = null;
        }
        parent.outer.loadInterstitial(parent.activity);
        parent.outer.cooldownAds();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError errorCode) {
        Log.d("ADSTATUS", "Ad Failed");
        // On failure the shared ad state is set to 3 before the caller is released, so the waiting
        // action still goes ahead.
        parent.outer.adState = 3;
        if (parent.outer.adCallback != null) {
            parent.outer.adCallback.onComplete();
            parent.outer.adCallback = null;
        }
        parent.outer.cooldownAds();
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }
}
