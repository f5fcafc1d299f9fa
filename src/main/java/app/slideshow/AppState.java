/*
 * Process-wide static state shared between screens: loaded bitmaps with their paths, a position
 * and count, a thumbnail, an output size and the open template's size. The static block makes both
 * lists non-null and currentPath empty before first use.
 */
package app.slideshow;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;

public class AppState {
    public static int count;
    public static Bitmap thumbnail;
    public static int position;
    public static int width;
    public static int height;
    public static ArrayList<Bitmap> bitmaps;
    public static ArrayList<String> paths;
    public static String currentPath;
    // Size of the open template (infor.txt size_video), read by the photo editor.
    public static int templateWidth;
    public static int templateHeight;

    static {
        new ArrayList<>();
        new HashMap<>();
        new HashMap<>();
        bitmaps = new ArrayList<>();
        paths = new ArrayList<>();
        currentPath = "";
    }
}
