/*
 * Starts the resolution intent carried in a loader's error bundle from the tracked current
 * activity, and returns whether the launch happened.
 */
package h.m.c.e.f.a.availability;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import sdk.kit.vision.shared.base.util.ActivityTracker;
import sdk.kit.vision.shared.base.util.Logger;

public class ResolutionHandler {
    public static final String TAG = "d";

    public boolean handleResolution(Bundle bundle) {
        boolean started = false;
        if (bundle == null) {
            return false;
        }
        int i = bundle.getInt("errcode", -1);
        Intent intent = (Intent) bundle.getParcelable("resolution");
        Activity activity = ActivityTracker.INSTANCE.getCurrentActivity();
        // Launches only when errcode is 2, an intent is present and the activity exists and is not
        // destroyed. If any check fails or startActivity throws, the result stays false.
        if (!(i != 2 || intent == null || activity == null || activity.isDestroyed())) {
            try {
                activity.startActivity(intent);
                started = true;
            } catch (ActivityNotFoundException e) {
                Logger.error(TAG, "notifyDownloadModuleIfNeeded e: " + e);
            } catch (Exception e2) {
                Logger.error(TAG, "notifyDownloadModuleIfNeeded e: " + e2);
            }
        }
        return started;
    }
}
