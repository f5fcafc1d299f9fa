/*
 * Reads the theme at the position fixed when the listener was made, copies its fields into extras
 * for PreviewVideoActivity and starts it, with the activity's resumeBlocked flag acting as a
 * one-launch gate.
 */
package app.slideshow.preview;

import android.content.Intent;
import android.view.View;

import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;
import com.video.mvbitmagic.templates.PreviewVideoActivity;

/**
 * Tap on a theme card: opens the theme's preview page with the theme's values. Further taps do
 * nothing until the list is resumed.
 */
public class ThemeClickListener implements View.OnClickListener {
    public final DesignListAdapter adapter;
    public final int position;

    public ThemeClickListener(DesignListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ListDesignSlideshowActivity activity = adapter.activity;
        // The position is captured at bind time, so the size check keeps a stale listener from
        // reading past a list that has since shrunk.
        if (activity.resumeBlocked || position >= adapter.items.size()) {
            return;
        }
        ThemeItem item = adapter.items.get(position);
        // Set before startActivity, so a quick second tap returns at the check above instead of
        // launching a second preview.
        activity.resumeBlocked = true;
        Intent intent = new Intent(activity, PreviewVideoActivity.class);
        intent.putExtra("icon_link", item.image);
        intent.putExtra("source_link", item.name);
        intent.putExtra("name", item.title);
        intent.putExtra("music", item.music);
        intent.putExtra("download", item.viewCount);
        intent.putExtra("like", item.like);
        intent.putExtra("type", item.style);
        intent.putExtra("lock", item.rewardType);
        activity.startActivity(intent);
    }
}
