package app.media.util;

import android.content.Context;

/**
 * Names of the SharedPreferences files kept per package, as MediaUtils.isFileTooLarge reads them.
 */
public class StorageKeys {
    public static String getPrefsName(Context context, String name) {
        return context.getPackageName() + "_" + name;
    }
}
