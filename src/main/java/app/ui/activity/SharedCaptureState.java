/*
 * Static holder for capture settings shared across screens: orientation, slide titles, slide
 * durations and a path list. The values last as long as the process, and the setters replace the
 * lists' contents rather than adding to them.
 */
package app.ui.activity;

import java.util.ArrayList;
import java.util.List;

public class SharedCaptureState {
    /**
     * EncodeCallback picks the intro_v clip when this is 2. The default of 1 leads to the intro_h
     * clip.
     */
    public static int orientation = 1;
    public static boolean enabled = true;
    public static int spanCount = 1;
    public static int selectedIndex = 0;
    public static int position = 0;
    public static List<String> titles = new ArrayList<>();
    public static ArrayList<Integer> durations = new ArrayList<>();
    public static ArrayList<String> pathList = new ArrayList<>();

    public static boolean created = false;
    public static int TimeOfSlide = 4000;

    /**
     * The stored Integer is unboxed. An index outside the list throws IndexOutOfBoundsException.
     */
    public static int getDuration(int i) {
        return durations.get(i).intValue();
    }

    public static void setTitles(String[] titlesArray) {
        titles.clear();
        for (String t : titlesArray) {
            titles.add(t);
        }
    }

    /**
     * count is stored in spanCount and the durations list is rebuilt from the array; for example,
     * {3000, 4000} gives [3000, 4000].
     */
    public static void setDurations(int index, int count, int[] durationsArray) {
        spanCount = count;
        durations.clear();
        for (int d : durationsArray) {
            durations.add(Integer.valueOf(d));
        }
    }
}
