package app.slideshow.preview;

import android.net.Uri;
import android.view.View;

import com.bumptech.glide.Glide;

import app.media.util.MediaUtils;

/**
 * Heart on a theme card: flips the theme's favourite flag (kept in preferences under the theme's
 * name) and shows the matching heart.
 */
public class FavoriteClickListener implements View.OnClickListener {
    public final DesignListAdapter adapter;
    public final int position;
    public final DesignListAdapter.DesignViewHolder holder;

    public FavoriteClickListener(DesignListAdapter adapter, int position, DesignListAdapter.DesignViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        String name = adapter.items.get(position).name;
        boolean favorite = !MediaUtils.getPrefBoolean(adapter.activity, name);
        MediaUtils.putPrefBoolean(adapter.activity, name, favorite);
        Glide.with(adapter.activity)
                .load(Uri.parse(favorite ? "file:///android_asset/menu_new/love_press.png" : "file:///android_asset/menu_new/love.png"))
                .into(holder.loveIcon);
    }
}
