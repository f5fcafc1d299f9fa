/*
 * Feeds a grid of RecordItem images, loading each item's path into a square cell with Glide. Views
 * are recycled through a ViewHolder stored in the view's tag, so inflation happens only when the
 * grid passes in no view to reuse. Each cell's edge is one third of
 * ListDesignSlideshowActivity.screenWidth, read at bind time, so three cells fit across that
 * width.
 */
package h.u.a.e.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.PHOTO.templates.ListDesignSlideshowActivity;

import app.model.RecordItem;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
    public ArrayList<RecordItem> images;
    public LayoutInflater inflater;
    public Context context;

    public ImageAdapter(Context context, ArrayList<RecordItem> images, int i) {
        this.images = images;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public int getCount() {
        return this.images.size();
    }

    public Object getItem(int i) {
        return this.images.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = null;
            try {
                view = this.inflater.inflate(R.layout.grid_view_item_image_select, null);
                viewHolder = new ViewHolder();
                viewHolder.image = (ImageView) view.findViewById(R.id.image_view_image_select);
                viewHolder.layout = (FrameLayout) view.findViewById(R.id.layoutItem);
                view.setTag(viewHolder);
            } catch (Exception ignored) {
            }
        } else {
            // The tag set when the view was first inflated holds this view's cached children.
            viewHolder = (ViewHolder) view.getTag();
        }
        // Integer division by 3: a 1080 px width gives 360 px cells. Whatever the static field
        // holds at bind time is used, so it must be set before the grid binds.
        viewHolder.layout.getLayoutParams().width = ListDesignSlideshowActivity.screenWidth / 3;
        viewHolder.layout.getLayoutParams().height = ListDesignSlideshowActivity.screenWidth / 3;
        // Request options are rebuilt on each bind, with disk cache strategy ALL and high
        // priority.
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        options.fitCenter();
        // false keeps Glide's memory cache in use, so rebinding a cell can reuse an already
        // decoded image.
        options.skipMemoryCache(false);
        // The placeholder shows while the image loads, covering the earlier image of a recycled
        // cell.
        options.placeholder(R.drawable.image_placeholder);
        options.centerCrop();
        // Unlike AlbumAdapter, there is no bounds check here, so i must be a valid index into
        // images.
        Glide.with(context).load(images.get(i).path).apply(options).into(viewHolder.image);
        return view;
    }

    /**
     * Caches the image and its sized container so rebinding skips findViewById.
     */
    public static class ViewHolder {
        public ImageView image;
        public FrameLayout layout;

        public ViewHolder() {
        }
    }
}
