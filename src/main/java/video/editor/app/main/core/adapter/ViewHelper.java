/*
 * Pager adapter that makes a new StatusListFragment for each page: position 1 shows videos and
 * every other position shows images. Only the current page is resumed.
 */
package video.editor.app.main.core.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages of the status saver: the images tab first, then the videos tab.
 */
public class ViewHelper extends FragmentPagerAdapter {
    public final Context context;
    public final int tabCount;

    public ViewHelper(Context context, FragmentManager fragmentManager, int tabCount) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // The page count is tabCount, so any value above 2 adds more image pages.
        return StatusListFragment.newInstance(position == 1);
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
