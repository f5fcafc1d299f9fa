/*
 * Adds the tapped grid image to the static selection list and appends a removable thumbnail for it
 * to the bottom strip. A tap is ignored when the list is null or the position lies past
 * bucketImages, and refused with a toast once limitNumber paths are selected. Each thumbnail
 * carries a RemoveImageClickListener holding the same path, which undoes both the list entry and
 * the view. Sizes come from ListDesignSlideshowActivity's static screen dimensions.
 */
package app.photo.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.PHOTO.photospiral.GalleryActivityCutBody;
import com.video.mvbitmagic.PHOTO.templates.ListDesignSlideshowActivity;

/**
 * Handles grid item click for image selection.
 * Adds selected image to the thumbnail strip at the bottom.
 */
public class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    
    public final GalleryActivityCutBody body;
    
    public GalleryItemClickListener(GalleryActivityCutBody body) {
        this.body = body;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (GalleryActivityCutBody.selectedPaths == null) {
            return;
        }
        // With limitNumber 5 the sixth tap shows the toast and adds nothing; paths are not checked
        // for duplicates, so the same image can be added more than once.
        if (GalleryActivityCutBody.selectedPaths.size() >= body.limitNumber) {
            Toast.makeText(body.getApplicationContext(), "Completed select Images", Toast.LENGTH_SHORT).show();
        } else if (position >= body.bucketImages.size()) {
            // Position out of bounds - ignore
        } else {
            // Add selected path to the list
            GalleryActivityCutBody.selectedPaths.add(body.bucketImages.get(position).path);
            body.selectedCountView.setText(GalleryActivityCutBody.selectedPaths.size() + " Selected");
            
            // Create thumbnail view in strip
            LinearLayout thumbnailStrip = body.thumbnailStrip;
            String imagePath = body.bucketImages.get(position).path;
            
            FrameLayout itemLayout = new FrameLayout(body.getApplicationContext());
            // The item box is 13% of the screen height and the image 12%, both bottom-aligned by
            // gravity 80 (Gravity.BOTTOM): at 1920 px these are 249 and 230.
            int itemSize = (int) (ListDesignSlideshowActivity.screenHeight * 0.13d);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemSize, itemSize);
            itemParams.gravity = 80;
            itemLayout.setLayoutParams(itemParams);
            
            // Thumbnail image view
            ImageView thumbnailView = new ImageView(body);
            int thumbnailSize = (int) (ListDesignSlideshowActivity.screenHeight * 0.12d);
            FrameLayout.LayoutParams thumbnailParams = new FrameLayout.LayoutParams(thumbnailSize, thumbnailSize);
            thumbnailParams.gravity = 80;
            thumbnailView.setPadding(4, 4, 4, 4);
            thumbnailView.setLayoutParams(thumbnailParams);
            itemLayout.addView(thumbnailView);
            
            thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Cached with DiskCacheStrategy.ALL, center-cropped, with the placeholder shown until
            // the file decodes.
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.centerCrop();
            options.placeholder(R.drawable.image_placeholder);
            
            Glide.with(body.getApplicationContext())
                    .asDrawable().load(imagePath).apply(options).into(thumbnailView);
            
            // Remove button on thumbnail
            ImageView removeView = new ImageView(body.getApplicationContext());
            // The remove button is a twentieth of the screen width, pinned top-left by gravity 51
            // (TOP | LEFT): at 1080 px it is 54 px with margins of 21 top and 10 left.
            int removeSize = ListDesignSlideshowActivity.screenWidth / 20;
            FrameLayout.LayoutParams removeParams = new FrameLayout.LayoutParams(removeSize, removeSize);
            removeParams.gravity = 51;
            removeParams.topMargin = ListDesignSlideshowActivity.screenWidth / 50;
            removeParams.leftMargin = ListDesignSlideshowActivity.screenWidth / 100;
            removeView.setLayoutParams(removeParams);
            removeView.setBackgroundResource(R.drawable.icon_remove);
            itemLayout.addView(removeView);
            
            removeView.setOnClickListener(
                new RemoveImageClickListener(body, thumbnailView, removeView, itemLayout, imagePath)
            );
            
            // The strip's parent must be a HorizontalScrollView or the cast below throws; 66 is
            // View.FOCUS_RIGHT, scrolling to the newly appended end.
            thumbnailStrip.addView(itemLayout);
            ((HorizontalScrollView) body.thumbnailStrip.getParent()).fullScroll(66);
        }
    }
}
