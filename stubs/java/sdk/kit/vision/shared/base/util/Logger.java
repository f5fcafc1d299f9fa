package sdk.kit.vision.shared.base.util;

import android.util.Log;

/**
 * Stand-in for the segmentation SDK's logger: writes to the Android log.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
