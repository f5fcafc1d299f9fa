package app.video.editor.ui.common.helper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyMainActivity;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit.APIClientLyrical;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.download.Utils;

import app.media.util.MediaUtils;
import app.video.callbacks.CategoryVideoCallback;

import java.util.HashMap;

/**
 * Asks for the next page of the home grid's category when the grid is scrolled down to its last
 * item. One page is in flight at a time (the loading frame shows meanwhile), and nothing is asked
 * once the server gives no next page.
 */
public class PaginationScrollListener extends RecyclerView.OnScrollListener {
    public final StaggeredGridLayoutManager layoutManager;

    public PaginationScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0 || !(recyclerView.getContext() instanceof AvatarifyMainActivity)) {
            return;
        }
        AvatarifyMainActivity activity = (AvatarifyMainActivity) recyclerView.getContext();
        if (activity.loadingFrame.getVisibility() == View.VISIBLE || activity.nextPage == null || activity.nextPage.isEmpty()) {
            return;
        }
        int[] last = layoutManager.findLastVisibleItemPositions(null);
        int lastVisible = 0;
        for (int position : last) {
            lastVisible = Math.max(lastVisible, position);
        }
        if (lastVisible < layoutManager.getItemCount() - 1) {
            return;
        }
        activity.loadingFrame.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/x-www-form-urlencoded");
        map.put("Authorization", MediaUtils.getPref(Utils.accessTokenKey));
        APIClientLyrical.getInterface().getCat_Video(map, Utils.appId, activity.nextPage, activity.categoryId,
                AvatarifyMainActivity.videoIds.toString()).enqueue(new CategoryVideoCallback(activity));
    }
}
