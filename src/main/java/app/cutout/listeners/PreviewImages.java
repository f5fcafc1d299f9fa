/*
 * Static holders for four preview ImageViews plus a list of them. They are reachable without an
 * instance and outlive any single activity.
 */
package app.cutout.listeners;

import android.widget.ImageView;

import java.util.ArrayList;

public class PreviewImages {

    public static ImageView firstPreview;
    public static ImageView secondPreview;
    public static ImageView thirdPreview;
    public static ImageView fourthPreview;

    public static ArrayList<ImageView> previewList = new ArrayList<>();

}
