// Stand-in for Google Mobile Ads (not served by Maven Central): the error of a failed load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The stand-in never fills an ad: every load ends with this error. */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill (ads stand-in)");
    }

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
