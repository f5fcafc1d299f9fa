/*
 * Removes one picked image from the gallery selection when its remove control is clicked. It
 * blanks the thumbnail and the selection marker, detaches the image's container from the
 * activity's tabLayout, drops the path from the shared static imagePaths list and refreshes the
 * count label.
 */
package app.face.editor;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.video.mvbitmagic.addface.GalleryActivityFace;

public class RemoveImageClickListener implements View.OnClickListener {
    public final FrameLayout container;
    public final ImageView selectedMarker;
    public final ImageView thumbnail;
    public final String imagePath;
    public final GalleryActivityFace galleryActivity;

    public RemoveImageClickListener(GalleryActivityFace galleryActivity, ImageView thumbnail, ImageView selectedMarker, FrameLayout container, String imagePath) {
        this.galleryActivity = galleryActivity;
        this.thumbnail = thumbnail;
        this.selectedMarker = selectedMarker;
        this.container = container;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View view) {
        this.thumbnail.setBackground(null);
        this.thumbnail.setImageBitmap(null);
        this.selectedMarker.setBackgroundResource(0);
        this.galleryActivity.tabLayout.removeView(this.container);
        // Only the first equal path is removed, and the loop breaks straight after removal so it
        // never keeps iterating a list it has just changed; a path that is not in the list leaves
        // the list unchanged.
        for (String str : GalleryActivityFace.imagePaths) {
            if (str.equals(this.imagePath)) {
                GalleryActivityFace.imagePaths.remove(str);
                break;
            }
        }
        // The size is read after removal, so with three paths left the label reads "3 Images".
        this.galleryActivity.selectedCountText.setText(GalleryActivityFace.imagePaths.size() + " Images");
    }
}
