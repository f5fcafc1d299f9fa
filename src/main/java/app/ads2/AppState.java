/*
 * Holds process-wide state for the template and video workflow in static fields, so any code that
 * touches this class reads and writes the same values with no synchronization. reset() sets the
 * counters to zero, empties most of the collections, and sets selectedTheme and musicPath to empty
 * strings. It leaves bitmapCache, creating and the template-independent fields as they were.
 */
package app.ads2;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class AppState {
    public static ArrayList<ArrayList<FloatRect>> cachedObjects = new ArrayList<ArrayList<FloatRect>>();
    public static boolean creating;
    public static HashMap<Integer, ImageView> imageViewCache = new HashMap<Integer, ImageView>();
    public static int templateDurationMs;
    public static HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();
    public static ArrayList<Bitmap> frameBitmaps = new ArrayList<Bitmap>();
    public static ArrayList<Bitmap> thumbnails = new ArrayList<Bitmap>();
    public static int templateWidth;
    public static int templateHeight;
    public static int templatePhotoCount;
    public static int scrollPosition;
    public static int keyFrameCount;
    /** The echo theme's body count (number_body), one masked copy of the photo each. */
    public static int bodyCount;
    public static ArrayList<String> filePaths = new ArrayList<String>();
    public static ArrayList<String> fileNames = new ArrayList<String>();
    public static String selectedTheme = "";
    public static String musicPath;

    /**
     * Callers that start a new template are expected to call this first; bitmapCache is not
     * cleared here, so its entries survive a reset.
     */
    public static void reset() {
        keyFrameCount = 0;
        bodyCount = 0;
        templateWidth = 0;
        templateHeight = 0;
        templateDurationMs = 0;
        templatePhotoCount = 0;
        scrollPosition = 0;
        cachedObjects.clear();
        imageViewCache.clear();
        thumbnails.clear();
        fileNames.clear();
        frameBitmaps.clear();
        filePaths.clear();
        selectedTheme = "";
        // musicPath starts as null but is an empty string after a reset, so code reading it must
        // handle both.
        musicPath = "";
    }
}
