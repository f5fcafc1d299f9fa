package app.face.adapter;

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

import h.d.a.b;
import h.d.a.g_2;
import h.d.a.n.u.k_2;
import h.d.a.r.h_2;

import java.util.ArrayList;

/**
 * Grid of images, each loaded into a square cell.
 */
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

    public void clear() {
        this.images = null;
        this.context = null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        // The views are looked up once and the holder is kept in the view's tag. Later calls get
        // it back with getTag.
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
        // Cells are square, a third of the screen width, e.g. 360 for 1080. The size is set on
        // every call so reused views match too.
        holder.layout.getLayoutParams().width = ListDesignSlideshowActivity.screenWidth / 3;
        holder.layout.getLayoutParams().height = ListDesignSlideshowActivity.screenWidth / 3;
        h.d.a.r.a<h_2> op = new h_2();
        op.e(k_2.a_4);
        op.n(g_2.HIGH);
        op.f();
        op.r(false);
        op.l(R.drawable.image_placeholder);
        op.b();
        b.e(this.context).n((this.images).get(position).path).a(op).C(holder.image);
        return convertView;
    }
}
