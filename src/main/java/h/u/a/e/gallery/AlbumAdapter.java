/*
 * Feeds a grid of albums: each cell shows a LabelPair's title as text and loads its value into a
 * thumbnail with Glide. Views are recycled through a ViewHolder kept in the view's tag, so
 * inflation and the findViewById calls happen only when the grid passes in no view to reuse. The
 * caller's imageSize sets the thumbnail edge, at 98%, and the label's left offset.
 */
package h.u.a.e.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import app.model.LabelPair;

import java.util.ArrayList;
import java.util.Objects;

public class AlbumAdapter extends BaseAdapter {
    public ArrayList<LabelPair> albums;
    public Context context;
    public LayoutInflater inflater;
    public int imageSize;

    public AlbumAdapter(Context context, ArrayList<LabelPair> albums, int imageSize) {
        this.imageSize = imageSize;
        this.albums = albums;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.albums.size();
    }

    public Object getItem(int i) {
        return this.albums.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = null;
            try {
                // Inflating with a null parent means no parent layout params are applied, which is
                // why the label and image sizes are set in code.
                view = this.inflater.inflate(R.layout.grid_view_item_album_select, null);
                viewHolder = new ViewHolder();
                viewHolder.image = (ImageView) view.findViewById(R.id.image_view_album_image);
                viewHolder.name = (TextView) view.findViewById(R.id.text_view_album_name);
                view.setTag(viewHolder);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
                // -2 is WRAP_CONTENT, and 19 is Gravity.LEFT (3) | CENTER_VERTICAL (16). The left
                // margin of imageSize moves the label that far in from the left edge.
                layoutParams.gravity = 19;
                layoutParams.leftMargin = this.imageSize;
                viewHolder.name.setLayoutParams(layoutParams);
            } catch (Exception ignored) {
            }
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Set on every bind, including recycled views; for example, imageSize 200 gives a 196 by
        // 196 thumbnail.
        viewHolder.image.getLayoutParams().width = (int) (((double) this.imageSize) * 0.98d);
        viewHolder.image.getLayoutParams().height = (int) (((double) this.imageSize) * 0.98d);
        // For a position past the list end, the view comes back with whatever text and image a
        // recycled view already held.
        if (i < this.albums.size()) {
            TextView textView = viewHolder.name;
            // Throws NullPointerException for a null entry before any text or image is set.
            Objects.requireNonNull(albums.get(i));
            textView.setText(albums.get(i).title);
            // The request options are rebuilt on each bind: cache all data on disk, load at high
            // priority, and center-crop into the square.
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.centerCrop();
            RequestManager requestManager = Glide.with(context);
            Objects.requireNonNull(albums.get(i));
            requestManager.load(albums.get(i).value).apply(options).into(viewHolder.image);
        }
        return view;
    }

    /**
     * Caches the thumbnail and label views so rebinding skips findViewById.
     */
    public static class ViewHolder {
        public ImageView image;
        public TextView name;

        public ViewHolder() {
        }
    }
}
