// Stand-in for Unity Ads (not served by Maven Central): no ad is ever ready, so showing one is a no-op.
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR, INTERNAL_ERROR }

    public static boolean isReady() {
        return false;
    }

    public static void show(Activity activity) {
    }
}
