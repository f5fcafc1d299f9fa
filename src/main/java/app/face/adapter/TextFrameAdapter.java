/*
 * Builds grid cells that each show an image from a URL with a text label below it, both added at
 * runtime into the item_frame layout. Cell sizes come from half the static screen width. A Glide
 * listener narrows the cell once the image has loaded. imageUrls and labels are read at the same
 * position, so labels needs at least as many entries as imageUrls, whose length sets the count.
 */
package app.face.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class TextFrameAdapter extends BaseAdapter {
    /**
     * Static, so each new adapter replaces the inflater used by every instance.
     */
    public static LayoutInflater inflater;
    public Context context;
    public String[] imageUrls;
    public String[] labels;

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    public TextFrameAdapter(Context ctx, String[] imageUrls2, String[] labels2, int height, int padding) {
        this.context = ctx;
        this.imageUrls = imageUrls2;
        this.labels = labels2;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return this.imageUrls.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the URL or the label.
        return Integer.valueOf(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh view is inflated on every call and the recycled view is not used, so nothing
        // from an earlier position carries over.
        View vi = inflater.inflate(R.layout.item_frame, null);
        // Half the screen width scaled by 0.9, with the height a further 1.31 times that. For
        // example, 1080 gives 486 by 636.
        final int frameWidth = (int) (((double) (ListDesignSlideshowActivity.screenWidth / 2)) * 0.9d);
        final int frameHeight = (int) (((double) (ListDesignSlideshowActivity.screenWidth / 2)) * 1.31d * 0.9d);
        final FrameLayout layout = (FrameLayout) vi.findViewById(R.id.layout_item);
        // Until the image loads, the cell spans the full screen width at its final height.
        layout.setLayoutParams(new LinearLayout.LayoutParams(ListDesignSlideshowActivity.screenWidth, frameHeight));
        final ImageView imageView = new ImageView(this.context);
        // The image square is 80% of frameWidth (388 for 1080), set 43 pixels from the top.
        // Gravity 49 is TOP with CENTER_HORIZONTAL.
        FrameLayout.LayoutParams iParams = new FrameLayout.LayoutParams((int) (0.8d * ((double) frameWidth)), (int) (0.8d * ((double) frameWidth)));
        iParams.topMargin = (int) (0.09d * ((double) frameWidth));
        iParams.gravity = 49;
        imageView.setLayoutParams(iParams);
        layout.addView(imageView);
        Glide.with(this.context).load(this.imageUrls[position]).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Once the image is ready, the cell shrinks to frameWidth. Returning false lets
                // Glide still put the image into the view.
                layout.setLayoutParams(new LinearLayout.LayoutParams(frameWidth, frameHeight));
                FrameLayout.LayoutParams px = new FrameLayout.LayoutParams((int) (((double) frameWidth) * 0.8d), (int) (((double) frameWidth) * 0.8d));
                px.topMargin = (int) (((double) frameWidth) * 0.09d);
                px.gravity = 49;
                imageView.setLayoutParams(px);
                return false;
            }
        }).into(imageView);
        TextView textView = new TextView(this.context);
        textView.setText(this.labels[position]);
        textView.setTextColor(Color.BLACK);
        FrameLayout.LayoutParams tParams = new FrameLayout.LayoutParams(-2, -2);
        tParams.gravity = 49;
        textView.setGravity(17);
        // The label starts at 90% of frameWidth from the top, 437 for 1080, just below the image,
        // which ends at 431.
        tParams.topMargin = (int) (((double) frameWidth) * 0.9d);
        textView.setLayoutParams(tParams);
        layout.addView(textView);
        return vi;
    }
}
