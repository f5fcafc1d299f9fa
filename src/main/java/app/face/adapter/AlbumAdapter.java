/*
 * Feeds a grid of album cells, each showing a title and a square thumbnail that Glide loads from
 * the pair's value. getView reuses recycled cells through a holder stored in the view's tag. The
 * size passed to the constructor sets both the thumbnail side and the title's left margin.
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
import android.widget.TextView;

import app.model.LabelPair;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class AlbumAdapter extends BaseAdapter {
    public ArrayList<LabelPair> albums;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Pixel size: the thumbnail side is 98% of it (300 gives 294), and the title's left margin is
     * the full value.
     */
    public int size;

    public static class AlbumViewHolder {
        public ImageView image;
        public TextView name;
    }

    public AlbumAdapter(Context context2, ArrayList<LabelPair> albums2, int size2) {
        this.size = size2;
        this.albums = albums2;
        this.context = context2;
        this.inflater = LayoutInflater.from(context2);
    }

    /**
     * Both fields are needed by getCount and getView, so the adapter must not be bound again after
     * clear.
     */
    public void clear() {
        this.albums = null;
        this.context = null;
    }

    @Override
    public int getCount() {
        return this.albums.size();
    }

    @Override
    public Object getItem(int position) {
        return this.albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;
        if (convertView == null) {
            holder = null;
            try {
                convertView = this.inflater.inflate(R.layout.grid_view_item_album_select, null);
                holder = new AlbumViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.image_view_album_image);
                holder.name = (TextView) convertView.findViewById(R.id.text_view_album_name);
                convertView.setTag(holder);
                // The title wraps its content (-2 is WRAP_CONTENT), and gravity 19 is
                // CENTER_VERTICAL with LEFT, so it is vertically centred and offset from the left
                // by size.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
                params.gravity = 19;
                params.leftMargin = this.size;
                holder.name.setLayoutParams(params);
            } catch (Exception e) {
            }
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }
        // This is set on every bind, not only on inflate, so a recycled cell also gets the current
        // size.
        holder.image.getLayoutParams().width = (int) (this.size * 0.98);
        holder.image.getLayoutParams().height = (int) (this.size * 0.98);
        // For a position past the list end, the view is returned with whatever it showed before.
        if (position < this.albums.size()) {
            holder.name.setText(this.albums.get(position).title);
            // Caches all data on disk, loads at high priority and centre-crops, so each album
            // image fills its square without distortion.
            BaseRequestOptions<RequestOptions> op = new RequestOptions();
            op.diskCacheStrategy(DiskCacheStrategy.ALL);
            op.priority(Priority.HIGH);
            op.centerCrop();
            Glide.with(this.context).load((this.albums).get(position).value).apply(op).into(holder.image);

        }
        return convertView;
    }
}
