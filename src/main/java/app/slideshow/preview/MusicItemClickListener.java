/*
 * Handles a tap on a music row by sending an existing local file of the track to TrimMusicActicity
 * for trimming. Two candidate files are checked in turn: the item's own path and the path
 * StoragePaths.getMusicOnlinePath derives from it. For each one that exists, the row's use icon is
 * hidden and the row resized. The trimmer then opens only if MusicAdapter reports a duration of at
 * least AppState.templateDurationMs. If neither file exists the tap does nothing.
 */
package app.slideshow.preview;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;
import com.video.mvbitmagic.templates.TrimMusicActicity;

import app.ads2.AppState;
import app.storage.FileUtils;
import app.storage.StoragePaths;

public class MusicItemClickListener implements View.OnClickListener {
    public final MusicAdapter adapter;
    public final int position;
    public final MusicAdapter.ViewHolder holder;

    /**
     * The position is fixed at construction, so the listener must be rebuilt whenever the row is
     * rebound to another item.
     */
    public MusicItemClickListener(MusicAdapter adapter, int position, MusicAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Kiểm tra đường dẫn gốc của bài nhạc
        if (FileUtils.fileExists(adapter.items.get(position).path)) {
            holder.useIcon.setVisibility(View.GONE);
            // Row height becomes 13% of screen height; for example, 1920 px gives 249.
            holder.itemLayout.getLayoutParams().height = (int) (ListDesignSlideshowActivity.screenHeight * 0.13);
            // Only tracks whose duration is at least AppState.templateDurationMs open the trimmer; shorter
            // ones show "Music too short".
            if (adapter.getDuration(adapter.items.get(position).path) >= AppState.templateDurationMs) {
                // The adapter's player is released before leaving for the trimmer.
                adapter.releasePlayer();
                Intent trimIntent = new Intent(adapter.activity, TrimMusicActicity.class);
                trimIntent.putExtra("link_music", adapter.items.get(position).path);
                trimIntent.putExtra("name_music", adapter.items.get(position).title);
                // Request code 16 identifies the trimmer's result when it returns to the activity.
                adapter.activity.startActivityForResult(trimIntent, 16);
            } else {
                Toast.makeText(adapter.activity, "Music too short", Toast.LENGTH_LONG).show();
            }
        }

        // Kiểm tra đường dẫn đã chuyển đổi của bài nhạc
        if (FileUtils.fileExists(StoragePaths.getMusicOnlinePath(adapter.items.get(position).path))) {
            holder.useIcon.setVisibility(View.GONE);
            holder.itemLayout.getLayoutParams().height = (int) (ListDesignSlideshowActivity.screenHeight * 0.13);
            if (adapter.getDuration(StoragePaths.getMusicOnlinePath(adapter.items.get(position).path)) >= AppState.templateDurationMs) {
                adapter.releasePlayer();
                Intent trimIntent = new Intent(adapter.activity, TrimMusicActicity.class);
                trimIntent.putExtra("link_music", StoragePaths.getMusicOnlinePath(adapter.items.get(position).path));
                trimIntent.putExtra("name_music", adapter.items.get(position).title);
                adapter.activity.startActivityForResult(trimIntent, 16);
            } else {
                Toast.makeText(adapter.activity, "Music too short", Toast.LENGTH_LONG).show();
            }
        }
    }
}
