/*
 * Works on selection state held by GalleryActivity: the static selectedPaths list, selectionLimit,
 * bucketPhotos for the current album, and the thumbnailStrip and selectedCountView it updates.
 * Each accepted tap appends one path and one thumbnail frame, so list and strip grow together.
 * RemoveItemClickListener is given that entry's frame, image, icon and path for its remove button.
 */
package app.video.editor.common;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.templates.GalleryActivity;
import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;

import app.ads2.RemoveItemClickListener;

/**
 * Tap on a photo of the album grid: adds its path to the selection, up to the number of photos
 * the theme takes, with a thumbnail and a remove button in the strip at the bottom.
 */
public class GridItemClickListener implements AdapterView.OnItemClickListener {
    public final GalleryActivity activity;

    public GridItemClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The limit is checked before the position, so a full selection shows the toast even for a
        // position outside the album.
        if (GalleryActivity.selectedPaths.size() >= activity.selectionLimit) {
            Toast.makeText(activity, "Completed select Images", Toast.LENGTH_SHORT).show();
            return;
        }
        if (activity.bucketPhotos == null || position >= activity.bucketPhotos.size()) {
            return;
        }
        String path = activity.bucketPhotos.get(position).path;
        // No duplicate check: tapping the same photo twice adds its path twice and builds two
        // thumbnails.
        GalleryActivity.selectedPaths.add(path);

        // The frame is 13% of screen height and the image 12%, bottom-aligned, leaving a small gap
        // above the image for the remove icon to overlap. A screenHeight of 2000 gives a 260 px
        // frame and a 240 px image.
        int frameSize = (int) (ListDesignSlideshowActivity.screenHeight * 0.13);
        int imageSize = (int) (ListDesignSlideshowActivity.screenHeight * 0.12);
        FrameLayout frame = new FrameLayout(activity);
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(frameSize, frameSize);
        frameParams.gravity = Gravity.BOTTOM;
        frame.setLayoutParams(frameParams);
        ImageView image = new ImageView(activity);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(imageSize, imageSize);
        imageParams.gravity = Gravity.BOTTOM;
        image.setLayoutParams(imageParams);
        image.setPadding(4, 4, 4, 4);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.LTGRAY);
        frame.addView(image);
        Glide.with(activity).load(path).apply(new RequestOptions().centerCrop()).into(image);

        ImageView removeIcon = new ImageView(activity);
        // The icon is a twentieth of screen width, for example 54 px on a 1080 px screen.
        int iconSize = ListDesignSlideshowActivity.screenWidth / 20;
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        iconParams.gravity = Gravity.TOP | Gravity.LEFT;
        removeIcon.setLayoutParams(iconParams);
        removeIcon.setBackgroundResource(R.drawable.icon_cancel);
        frame.addView(removeIcon);
        removeIcon.setOnClickListener(new RemoveItemClickListener(activity, image, removeIcon, frame, path));

        activity.thumbnailStrip.addView(frame);
        // The count is read from the static list after the add, so it includes the path just
        // selected.
        activity.selectedCountView.setText(GalleryActivity.selectedPaths.size() + " Selected");
    }
}
