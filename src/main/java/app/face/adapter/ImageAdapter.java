/*
 * Feeds a grid of image cells whose file paths come from RecordItem entries. Glide loads each
 * image into a square cell a third of the static screen width wide. Recycled cells are reused
 * through a holder kept in the view's tag, and the cell size is reapplied on each bind.
 */
package app.face.adapter;

import com.bumptech.glide.request.BaseRequestOptions;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.model.RecordItem;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<RecordItem> images;
    public LayoutInflater inflater;

    public static class ImageViewHolder {
        public ImageView image;
        public FrameLayout layout;
    }

    public ImageAdapter(Context context2, ArrayList<RecordItem> images2, int size) {
        this.images = images2;
        this.inflater = LayoutInflater.from(context2);
        this.context = context2;
    }

    @Override
    public int getCount() {
        return this.images.size();
    }

    @Override
    public Object getItem(int position) {
        return this.images.get(position);
    }

    @Override
    public long getItemId(int positon) {
        return (long) positon;
    }

    /**
     * Drops the list and context that getCount and getView depend on, so the adapter must not be
     * bound again afterwards.
     */
    public void clear() {
        this.images = null;
        this.context = null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            holder = null;
            try {
                convertView = this.inflater.inflate(R.layout.grid_view_item_image_select, null);
                holder = new ImageViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.image_view_image_select);
                holder.layout = (FrameLayout) convertView.findViewById(R.id.layoutItem);
                convertView.setTag(holder);
            } catch (Exception e) {
            }
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        // A third of the width with integer division gives three cells per row. For example, 1080
        // gives 360, and 1000 gives 333, leaving a pixel spare.
        holder.layout.getLayoutParams().width = ListDesignSlideshowActivity.screenWidth / 3;
        holder.layout.getLayoutParams().height = ListDesignSlideshowActivity.screenWidth / 3;
        // The options cache all data on disk, keep the memory cache, load at high priority and
        // show a placeholder until the image arrives.
        BaseRequestOptions<RequestOptions> op = new RequestOptions();
        op.diskCacheStrategy(DiskCacheStrategy.ALL);
        op.priority(Priority.HIGH);
        op.fitCenter();
        op.skipMemoryCache(false);
        op.placeholder(R.drawable.image_placeholder);
        op.centerCrop();
        // Loaded on every bind, so a recycled view's old image is replaced by the one at this
        // position's path.
        Glide.with(this.context).load((this.images).get(position).path).apply(op).into(holder.image);
        return convertView;
    }
}
