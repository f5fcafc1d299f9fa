package app.ui;

import com.video.mvbitmagic.MyVideoActivity2;

/**
 * When executed it clears the current video list and re-adds all pending items,
 * then notifies the adapter.
 */
public class ReloadItemsTask implements Runnable {

    public final MyVideoActivity2 activity;

    public ReloadItemsTask(MyVideoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clear then addAll replaces the list contents in place; any exception is logged.
        try {
            activity.videoItems.clear();
            activity.videoItems.addAll(activity.pendingItems);
            activity.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
