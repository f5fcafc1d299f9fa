/*
 * Adds a tapped gallery photo to the shared selection and shows it in the selected strip. While
 * the static selectedPaths list is below limitNumber, a tap appends the photo's path and updates
 * the count label. It also builds a frame holding a Glide-loaded thumbnail and a remove button
 * wired to SelectedPhotoRemoveListener, and the strip then scrolls. At the limit a toast is shown
 * instead. The list and the strip change together, so the remove listener can undo both.
 */
package app.cutout.listeners2;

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
import com.video.mvbitmagic.templates.cut_out_body.GalleryActivity_CutOut;

public class PhotoSelectItemClickListener implements AdapterView.OnItemClickListener {
    private final GalleryActivity_CutOut activity;

    public PhotoSelectItemClickListener(GalleryActivity_CutOut galleryActivity) {
        this.activity = galleryActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // A null list ends the tap with no change and no toast.
        if (GalleryActivity_CutOut.selectedPaths == null) {
            return;
        }

        // The check runs before adding, so this path can fill the list up to limitNumber but never
        // past it. For example, with limitNumber 3 the fourth tap and every later one only toast,
        // and with limitNumber 0 every tap toasts.
        if (GalleryActivity_CutOut.selectedPaths.size() < activity.limitNumber) {
            // An index beyond activity.images is ignored, with no toast and no change.
            if (index < activity.images.size()) {
                // Tapping the same photo twice adds its path twice, and each tap gets its own
                // frame in the strip.
                GalleryActivity_CutOut.selectedPaths.add(activity.images.get(index).path);
                activity.selectedCountText.setText(GalleryActivity_CutOut.selectedPaths.size() + " Selected");

                LinearLayout container = activity.thumbnailContainer;
                // The frame side is 13% of ListDesignSlideshowActivity.screenHeight and the image is 12%,
                // e.g. 93 and 86 pixels when L is 720.
                int imageWidth = (int) (ListDesignSlideshowActivity.screenHeight * 0.13);
                String path = activity.images.get(index).path;

                // The frame takes the 13% square and sits bottom-aligned in the strip, so it is
                // slightly larger than the 12% image it holds.
                FrameLayout frame = new FrameLayout(activity.getApplicationContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                lp.gravity = Gravity.BOTTOM;
                frame.setLayoutParams(lp);

                ImageView imageView = new ImageView(activity);
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                        (int) (ListDesignSlideshowActivity.screenHeight * 0.12),
                        (int) (ListDesignSlideshowActivity.screenHeight * 0.12));
                imageParams.gravity = Gravity.BOTTOM;
                // A 4 px padding on every side insets the photo inside its square.
                imageView.setPadding(4, 4, 4, 4);
                imageView.setLayoutParams(imageParams);
                frame.addView(imageView);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // DiskCacheStrategy.ALL caches both the source and the transformed image on disk.
                // The image is center-cropped, and image_placeholder shows while it loads.
                BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                requestOptions.centerCrop();
                requestOptions.placeholder(R.drawable.image_placeholder);

                // Glide is given the application context, so the request follows the application's
                // lifecycle rather than this activity's.
                Glide.with(activity.getApplicationContext())
                     .asDrawable()
                     .load(path)
                     .apply(requestOptions)
                     .into(imageView);

                // The remove button is a square with sides of screenWidth/20 at the top-left,
                // offset screenWidth/50 from the top and screenWidth/100 from the left. For
                // example, a width of 720 gives a 36 px button with margins of 14 and 7.
                ImageView removeView = new ImageView(activity.getApplicationContext());
                FrameLayout.LayoutParams removeParams = new FrameLayout.LayoutParams(
                        ListDesignSlideshowActivity.screenWidth / 20,
                        ListDesignSlideshowActivity.screenWidth / 20);
                removeParams.gravity = Gravity.TOP | Gravity.LEFT;
                removeParams.topMargin = ListDesignSlideshowActivity.screenWidth / 50;
                removeParams.leftMargin = ListDesignSlideshowActivity.screenWidth / 100;
                removeView.setLayoutParams(removeParams);
                removeView.setBackgroundResource(R.drawable.icon_remove);
                frame.addView(removeView);

                // Each remove listener captures this frame and this path, so a click removes
                // exactly this thumbnail and one matching list entry.
                removeView.setOnClickListener(
                        new SelectedPhotoRemoveListener(activity, imageView, removeView, frame, path));
                // The frame is appended at the end of the strip. The scroll that follows casts
                // thumbnailContainer's parent to HorizontalScrollView, so the parent has to be
                // one.
                container.addView(frame);

                ((HorizontalScrollView) activity.thumbnailContainer.getParent())
                        .fullScroll(66);
            }
        } else {
            // This is reached whenever the selection is already at or above limitNumber.
            Toast.makeText(
                    activity.getApplicationContext(),
                    "Completed select Images",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
