/*
 * Builds the selection strip of the gallery screen. Each accepted tap appends the tapped item's
 * path to the static selectedPaths list and updates the "N Selected" counter. It then adds to the
 * activity's scrollContainer a square card that holds a Glide-loaded thumbnail and a remove icon.
 * The remove icon is wired to a RemoveImageClickListener that receives the thumbnail, icon, card
 * and path. The static list is shared with other gallery listeners, so its size decides when the
 * selection is complete.
 */
package app.cutout.listeners;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;
import com.video.mvbitmagic.templates.cut_body_keep_bg.GalleryActivity_CutOut_Keep_Bg;

/**
 * Handles a tap on a gallery grid item. Adds the tapped image to the
 * selection list, then creates and injects a thumbnail card (with a remove
 * button) into the bottom scroll container of the activity.
 */
public class GalleryItemClickListener implements AdapterView.OnItemClickListener {

    public final GalleryActivity_CutOut_Keep_Bg activity;

    public GalleryItemClickListener(GalleryActivity_CutOut_Keep_Bg activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null list means the selection is not set up yet, so the tap is ignored rather than
        // throwing.
        if (GalleryActivity_CutOut_Keep_Bg.selectedPaths == null) {
            return;
        }
        // Once the list holds selectLimit paths, further taps are refused with a toast. With a
        // limit of 3, the fourth tap adds nothing.
        if (GalleryActivity_CutOut_Keep_Bg.selectedPaths.size() >= activity.selectLimit) {
            Toast.makeText(activity.getApplicationContext(), "Completed select Images",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Guards the get calls below against a position outside the activity's item list.
        if (position >= activity.selectedItems.size()) {
            return;
        }

        GalleryActivity_CutOut_Keep_Bg.selectedPaths.add(activity.selectedItems.get(position).path);
        activity.selectedCountText.setText(GalleryActivity_CutOut_Keep_Bg.selectedPaths.size() + " Selected");

        LinearLayout container = activity.scrollContainer;
        String imagePath = activity.selectedItems.get(position).path;

        // Outer wrapper card
        FrameLayout wrapper = new FrameLayout(activity.getApplicationContext());
        // The card is 13% of the screen height, for example 249 px on a 1920 px screen. The
        // thumbnail is 12% (230 px), and bottom gravity leaves a strip at the top for the remove
        // icon.
        int cardSize = (int) (ListDesignSlideshowActivity.screenHeight * 0.13);
        LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(cardSize, cardSize);
        wrapperParams.gravity = Gravity.BOTTOM;
        wrapper.setLayoutParams(wrapperParams);

        // Thumbnail image
        ImageView thumb = new ImageView(activity);
        int thumbSize = (int) (ListDesignSlideshowActivity.screenHeight * 0.12);
        FrameLayout.LayoutParams thumbParams = new FrameLayout.LayoutParams(thumbSize, thumbSize);
        thumbParams.gravity = Gravity.BOTTOM;
        thumb.setPadding(4, 4, 4, 4);
        thumb.setLayoutParams(thumbParams);
        wrapper.addView(thumb);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);

        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.centerCrop();
        requestOptions.placeholder(R.drawable.image_placeholder);
        Glide.with(activity.getApplicationContext())
                .asDrawable().load(imagePath).apply(requestOptions).into(thumb);

        // Remove button (close icon)
        ImageView removeBtn = new ImageView(activity.getApplicationContext());
        // All icon sizes scale with screen width. At 1080 px the icon is 54 px square, with a top
        // margin of 21 px and a left margin of 10 px.
        int btnSize = ListDesignSlideshowActivity.screenWidth / 20;
        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(btnSize, btnSize);
        btnParams.gravity = Gravity.TOP | Gravity.LEFT;
        btnParams.topMargin = ListDesignSlideshowActivity.screenWidth / 50;
        btnParams.leftMargin = ListDesignSlideshowActivity.screenWidth / 100;
        removeBtn.setLayoutParams(btnParams);
        removeBtn.setBackgroundResource(R.drawable.icon_remove);
        wrapper.addView(removeBtn);

        // The listener gets references to every view of this card and its path, so it can undo
        // this specific addition.
        removeBtn.setOnClickListener(new RemoveImageClickListener(activity, thumb, removeBtn, wrapper, imagePath));
        // Each new card is appended at the end of the strip, so the strip keeps the order of
        // selection.
        container.addView(wrapper);

        // Scroll the horizontal scroll view to show the latest item
        ((HorizontalScrollView) activity.scrollContainer.getParent()).fullScroll(View.FOCUS_RIGHT);
    }
}
