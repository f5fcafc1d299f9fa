/*
 * Static video state shared by screens; a successful encode resets all four fields.
 */
package app.ui.activity;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class SharedVideoState {
    public static ArrayList<Bitmap> thumbnails = new ArrayList<>();
    public static String outputPath;
    public static int frameCount;
    public static String videoPath;
}
