package app.ads2;

import android.view.View;

import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;

/**
 * The template list's "No internet" strip: hides itself and loads the themes again.
 */
public class MusicListAdapter implements View.OnClickListener {
    public final ListDesignSlideshowActivity activity;

    public MusicListAdapter(ListDesignSlideshowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.noInternetLayout.setVisibility(View.GONE);
        activity.reloadItems();
    }
}
