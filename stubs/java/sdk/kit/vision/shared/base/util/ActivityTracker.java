/*
 * Holds the last resumed activity after register(), clearing it only when that same activity
 * pauses; a null application registers nothing.
 */
package sdk.kit.vision.shared.base.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for the segmentation SDK's tracker of the app's resumed activity (used to show an
 * install/update resolution screen).
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public static final ActivityTracker INSTANCE = new ActivityTracker();

    private Activity current;

    public void register(Application application) {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public synchronized Activity getCurrentActivity() {
        return current;
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        current = activity;
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        if (current == activity) {
            current = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
