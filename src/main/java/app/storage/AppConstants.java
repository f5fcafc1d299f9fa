/*
 * Holds app-wide settings as public static fields that any class can read or overwrite; the static
 * block builds and discards an empty list.
 */
package app.storage;

import java.util.ArrayList;

public class AppConstants {

    public static String baseDir = "";
    public static String extension = "";
    public static boolean enabled = false;
    public static int mode = 1;

    public static String version = "1";
    public static String videoAdsName = "";
    public static String label = "";

    static {
        new ArrayList<>();
    }

}
