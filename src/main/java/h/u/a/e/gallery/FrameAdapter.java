/*
 * Shows a list of frames, each with an image loaded from a URL and a text label underneath, all
 * sized from the screen width. Every getView call inflates a fresh item and adds a new ImageView
 * and TextView to it by code. Before the image loads, the frame spans the full screen width; a
 * Glide listener then shrinks it to frameWidth. imageUrls sets the count, so labels must have at
 * least as many entries.
 */
package h.u.a.e.gallery;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

public class FrameAdapter extends BaseAdapter {
    public Context context;
    public String[] imageUrls;
    public String[] labels;
    /**
     * Static and shared by every instance; each constructor replaces it with an inflater from its
     * own context.
     */
    public static LayoutInflater inflater = null;

    public long getItemId(int i) {
        return (long) i;
    }

    public FrameAdapter(Context context, String[] imageUrls, String[] labels, int i, int j) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.labels = labels;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.imageUrls.length;
    }

    public Object getItem(int i) {
        // Returns the position itself, boxed, rather than the URL or the label.
        return Integer.valueOf(i);
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View itemView = inflater.inflate(R.layout.item_frame, null);
        final FrameLayout frameLayout = (FrameLayout) itemView.findViewById(R.id.layout_item);
        int screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        // Half the screen width is divided as an int first, then scaled. With a 1080 px screen:
        // 540 * 1.31 * 0.9 = 636 for the height, 540 * 0.9 = 486 for the width, and 486 * 0.8 =
        // 388 for the image edge.
        final int frameHeight = (int) ((((double) (screenWidth / 2)) * 1.31d) * 0.9d);
        final int frameWidth = (int) (((double) (screenWidth / 2)) * 0.9d);
        // Until the image is ready, the frame uses the full screen width, not frameWidth.
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(screenWidth, frameHeight);
        frameLayout.setLayoutParams(frameParams);
        final ImageView imageView = new ImageView(this.context);
        int imageSize = (int) (((double) frameWidth) * 0.8d);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(imageSize, imageSize);
        // 9% of frameWidth, 43 px on a 1080 px screen, so the image spans from 43 to 431 px down.
        imageParams.topMargin = (int) (((double) frameWidth) * 0.09d);
        // top | center_horizontal
        imageParams.gravity = 49;
        imageView.setLayoutParams(imageParams);
        frameLayout.addView(imageView);
        // Shrinks the frame to its final size once the image has loaded
        RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide carry on with its default failure handling; the frame
                // keeps its full-width size.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Narrows the frame to frameWidth by frameHeight, which is 486 by 636 on a 1080 px
                // screen.
                frameLayout.setLayoutParams(new LinearLayout.LayoutParams(frameWidth, frameHeight));
                // The image gets the same 80% edge and 9% top margin as before, on a fresh params
                // object.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (((double) frameWidth) * 0.8d), (int) (((double) frameWidth) * 0.8d));
                layoutParams.topMargin = (int) (((double) frameWidth) * 0.09d);
                layoutParams.gravity = 49;
                imageView.setLayoutParams(layoutParams);
                // Returning false lets Glide still place the drawable into imageView.
                return false;
            }
        };
        Glide.with(this.context).load(this.imageUrls[i]).addListener(listener).into(imageView);
        TextView textView = new TextView(this.context);
        textView.setText(this.labels[i]);
        textView.setTextColor(Color.BLACK);
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(-2, -2);
        // 49 is TOP (48) | CENTER_HORIZONTAL (1), and the text's own gravity of 17 is CENTER.
        labelParams.gravity = 49;
        textView.setGravity(17);
        // At 90% of frameWidth, 437 px on a 1080 px screen, the label starts just below the image,
        // which ends at 89% (431 px).
        labelParams.topMargin = (int) (((double) frameWidth) * 0.9d);
        textView.setLayoutParams(labelParams);
        frameLayout.addView(textView);
        return itemView;
    }
}
