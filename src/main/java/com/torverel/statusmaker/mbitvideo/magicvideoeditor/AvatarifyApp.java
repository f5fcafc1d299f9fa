package com.torverel.statusmaker.mbitvideo.magicvideoeditor;

import android.app.Application;
import android.content.Context;

import app.media.util.MediaUtils;
import app.storage.StoragePaths;

/**
 * The app's Application: sets up what every screen reads before any screen starts.
 */
public class AvatarifyApp extends Application {

    public static Context appContext;

    /**
     * Base URL of the app's server, ending in "/". The setting "app.server" (a system property)
     * gives it; it defaults to the stand-in server on this machine.
     */
    public static String domain() {
        return System.getProperty("app.server", "http://127.0.0.1:8080/");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        MediaUtils.initAppContext(this);
        MediaUtils.prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        new StoragePaths(this);
    }
}
