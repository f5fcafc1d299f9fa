/*
 * Removes one photo from the gallery selection. It clears the images of its thumbnail views, drops
 * its container from the thumbnail strip, deletes its path from the shared
 * GalleryActivity.selectedPaths, and refreshes the count label.
 */
package app.ads2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.video.mvbitmagic.templates.GalleryActivity;

import java.util.ArrayList;

public class RemoveItemClickListener implements View.OnClickListener {
    public final GalleryActivity activity;
    public final String itemPath;
    public final ImageView thumbnail;
    public final ImageView thumbnailBackground;
    public final FrameLayout container;

    public RemoveItemClickListener(GalleryActivity activity, ImageView thumbnail, ImageView thumbnailBackground, FrameLayout container, String itemPath) {
        this.activity=activity;
        this.thumbnail = thumbnail;
        this.thumbnailBackground = thumbnailBackground;
        this.container = container;
        this.itemPath = itemPath;
    }

    @Override
    public void onClick(View v) {
        // Images and backgrounds are cleared before the container is detached, so these views no
        // longer reference the bitmaps.
        thumbnail.setBackground(null);
        thumbnail.setImageBitmap(null);
        thumbnailBackground.setBackgroundResource(0);

        activity.thumbnailStrip.removeView(container);
        // Remove the first matching path from the selection
        ArrayList<String> selectedPaths = GalleryActivity.selectedPaths;
        // Removing inside the for-each is allowed only because the loop breaks at once, before the
        // iterator advances again; a duplicate path keeps its other copies.
        for (String path : selectedPaths) {
            if (path.equals(itemPath)) {
                selectedPaths.remove(path);
                break;
            }
        }

        // The count is read after removal, so 3 selected becomes "2 Images".
        activity.selectedCountView.setText(GalleryActivity.selectedPaths.size() + " Images");
    }
}
