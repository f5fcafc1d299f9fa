/*
 * Keeps one lazily created manager that shows a Unity ad and holds a single pending finish
 * callback. The inner listener runs and clears that callback when the ad finishes. If no ad is
 * ready, showAd runs the callback at once, so the caller's next step happens either way.
 */
package app.ads;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAdManager {

    public static UnityAdManager instance;
    public AdFinishCallback callback;

    public static UnityAdManager getInstance() {
        if (instance == null) {
            instance = new UnityAdManager();
        }
        return instance;
    }


    public interface AdFinishCallback {
        void onAdFinished();
    }

    public void showAd(Activity activity, AdFinishCallback callback) {
        // A new call replaces any earlier pending callback, and the replaced callback is never
        // invoked.
        this.callback = callback;

        if (UnityAds.isReady()) {
            UnityAds.show(activity);
        } else {
            if (this.callback != null) {
                this.callback.onAdFinished();
                this.callback = null;
            }
        }
    }


    /**
     * The class is non-static so it can read and clear the manager's callback field directly.
     */
    public class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String placementId) {}

        @Override
        public void onUnityAdsStart(String placementId) {}

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            // The null check and the reset make sure each stored callback fires at most once.
            if (callback != null) {
                callback.onAdFinished();
                callback = null;
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {}
    }
}
