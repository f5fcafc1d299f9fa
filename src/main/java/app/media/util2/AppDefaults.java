/*
 * Holds public static strings for a version, a label and a title that any code can change.
 */
package app.media.util2;

import java.util.ArrayList;

/**
 * Stores app level config
 */
public class AppDefaults {

    public static String version = "1";

    static {
        new ArrayList<>();
    }

    public static String label = "";
    public static String title = "";

}
