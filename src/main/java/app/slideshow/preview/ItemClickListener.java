/*
 * Opens the video preview screen for the tapped design, but only when the app's extension setting
 * is "video". It passes the row's video link, icon link, name, download and like values as intent
 * extras, all read from the design list screen's shared item list.
 */
package app.slideshow.preview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.storage.AppConstants;

import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;
import com.video.mvbitmagic.templates.PreviewVideoActivityAds;

import java.util.Objects;

public class ItemClickListener implements View.OnClickListener {
    public final DesignListAdapter adapter;
    /**
     * This is the adapter position captured when the listener is created, and it indexes
     * ListDesignSlideshowActivity.sharedItems on click.
     */
    public final int position;

    public ItemClickListener(DesignListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (AppConstants.extension.equals("video")) {
            Activity activity = adapter.activity;
            int position = this.position;
            // Throws NullPointerException at once if the adapter has no activity, before any
            // intent is built.
            Objects.requireNonNull(activity);
            // The shared list may have changed since the row was bound, so a position past its end
            // is ignored instead of indexed.
            if (position < ListDesignSlideshowActivity.sharedItems.size()) {
                Intent intent = new Intent(activity, PreviewVideoActivityAds.class);
                intent.putExtra("linkvideo", ListDesignSlideshowActivity.sharedItems.get(position).videoLink);
                intent.putExtra("linkicon", ListDesignSlideshowActivity.sharedItems.get(position).iconLink);
                intent.putExtra("name", ListDesignSlideshowActivity.sharedItems.get(position).name);
                intent.putExtra("download", ListDesignSlideshowActivity.sharedItems.get(position).download);
                intent.putExtra("like", ListDesignSlideshowActivity.sharedItems.get(position).like);
                activity.startActivity(intent);
            }
        } else {
            String version = AppConstants.version;
        }
    }
}
