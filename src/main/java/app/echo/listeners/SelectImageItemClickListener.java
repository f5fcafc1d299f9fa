/*
 * Adds the tapped grid photo to the gallery's shared selection and shows it in a horizontal strip.
 * Each tap below selectLimit appends the path to the static selectedPaths list, updates the count,
 * and builds a frame holding a Glide-loaded preview and a remove button wired to
 * RemoveImageListener.
 */
package app.echo.listeners;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;
import com.video.mvbitmagic.templates.echo_body.GalleryActivity_ECHO_BODY;

public class SelectImageItemClickListener implements AdapterView.OnItemClickListener {
    public final GalleryActivity_ECHO_BODY gallery;
    public SelectImageItemClickListener(GalleryActivity_ECHO_BODY _gallery) { this.gallery = _gallery; }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (GalleryActivity_ECHO_BODY.selectedPaths != null) {
            String imgPath;
            ImageView preview;
            ImageView removeButton;
            // At or above the limit nothing is added; tapping the same photo twice adds its path
            // twice, since no duplicate check is made.
            if (GalleryActivity_ECHO_BODY.selectedPaths.size() >= gallery.selectLimit) {
                Toast.makeText(gallery.getApplicationContext(), "Completed select Images", Toast.LENGTH_SHORT).show();
            } else if (position < gallery.photoItems.size()) {
                GalleryActivity_ECHO_BODY.selectedPaths.add(gallery.photoItems.get(position).path);
                gallery.selectedCountView.setText(GalleryActivity_ECHO_BODY.selectedPaths.size() + " Selected");
                LinearLayout thumbnailContainer = gallery.thumbnailContainer;
                imgPath = gallery.photoItems.get(position).path;
                FrameLayout framePrew = new FrameLayout(gallery.getApplicationContext());
                // Sizes scale with screen height; for example, 1920 gives a 249 px frame (249.6
                // truncated) and a 230 px image.
                int thumbSize = (int) (ListDesignSlideshowActivity.screenHeight * 0.13d);
                LinearLayout.LayoutParams paramsLenearLayoutThumbnail = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                // Gravity 80 is Gravity.BOTTOM, so the frame sits at the bottom of the strip.
                paramsLenearLayoutThumbnail.gravity = 80;
                framePrew.setLayoutParams(paramsLenearLayoutThumbnail);
                preview = new ImageView(gallery);
                int imageSize = (int) (ListDesignSlideshowActivity.screenHeight * 0.12d);
                FrameLayout.LayoutParams framePreviewParams = new FrameLayout.LayoutParams(imageSize, imageSize);
                framePreviewParams.gravity = 80;
                preview.setPadding(4, 4, 4, 4);
                preview.setLayoutParams(framePreviewParams);
                framePrew.addView(preview);
                preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // DiskCacheStrategy.ALL caches both the source and the transformed image, and the
                // placeholder shows until loading finishes.
                BaseRequestOptions<RequestOptions> photoOption = new RequestOptions();
                photoOption.diskCacheStrategy(DiskCacheStrategy.ALL);
                photoOption.centerCrop();
                photoOption.placeholder(R.drawable.image_placeholder);
                Glide.with(gallery.getApplicationContext()).asDrawable().load(imgPath).apply(photoOption).into(preview);
                removeButton = new ImageView(gallery.getApplicationContext());
                // The remove button scales with screen width; for example, 1080 gives a 54 px
                // square with a 21 px top margin and a 10 px left margin.
                int btnRemoveSize = ListDesignSlideshowActivity.screenWidth / 20;
                FrameLayout.LayoutParams removeButtonParams = new FrameLayout.LayoutParams(btnRemoveSize, btnRemoveSize);
                // 51 is Gravity.TOP | Gravity.LEFT, which puts the button in the frame's top-left
                // corner over the preview.
                removeButtonParams.gravity = 51;
                removeButtonParams.topMargin = ListDesignSlideshowActivity.screenWidth / 50;
                removeButtonParams.leftMargin = ListDesignSlideshowActivity.screenWidth / 100;
                removeButton.setLayoutParams(removeButtonParams);
                removeButton.setBackgroundResource(R.drawable.icon_remove);
                framePrew.addView(removeButton);
                removeButton.setOnClickListener(new RemoveImageListener(gallery, preview, removeButton, framePrew, imgPath));
                // The frame is appended at the end. The next line casts the strip's parent to
                // HorizontalScrollView, which throws if the parent is any other type, then calls
                // fullScroll(66), where 66 is View.FOCUS_RIGHT, to bring the new thumbnail into
                // view.
                thumbnailContainer.addView(framePrew);
                ((HorizontalScrollView) gallery.thumbnailContainer.getParent()).fullScroll(66);
            }
        }
    }
}
