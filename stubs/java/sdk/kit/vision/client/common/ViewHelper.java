package sdk.kit.vision.client.common;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import sdk.kit.vision.shared.base.util.ActivityTracker;

/**
 * Stand-in for the segmentation SDK's application holder: the app context and the extras sent with
 * every detection. The SDK picks the application up by itself; so does this stand-in.
 */
public class ViewHelper {

    private static ViewHelper instance;

    public final Context appContext;
    private final Bundle extras = new Bundle();

    private ViewHelper(Context appContext) {
        this.appContext = appContext;
        extras.putString("appPackage", appContext == null ? "" : appContext.getPackageName());
    }

    public static synchronized ViewHelper getInstance() {
        if (instance == null) {
            Application application = ActivityThread.currentApplication();
            instance = new ViewHelper(application);
            ActivityTracker.INSTANCE.register(application);
        }
        return instance;
    }

    public String getName() {
        return extras.getString("appPackage");
    }

    public Bundle getExtras() {
        return extras;
    }
}
