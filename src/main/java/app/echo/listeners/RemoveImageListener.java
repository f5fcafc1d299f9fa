/*
 * Click handler on a selected photo's delete button. It clears that thumbnail's images, removes
 * its frame from the activity's thumbnail strip and takes its path out of the static selectedPaths
 * list. It then updates the count label.
 */
package app.echo.listeners;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.video.mvbitmagic.templates.echo_body.GalleryActivity_ECHO_BODY;

// Removes a chosen photo's thumbnail and its path from the selection.
public class RemoveImageListener implements View.OnClickListener {

    public final GalleryActivity_ECHO_BODY activity;
    public final ImageView imageView;
    public final ImageView btnDel;
    public final FrameLayout frameLayout;
    public final String photoPath;

    public RemoveImageListener(GalleryActivity_ECHO_BODY activity, ImageView imageView, ImageView btnDel, FrameLayout frameLayout, String photoPath) {
        this.activity = activity;
        this.imageView = imageView;
        this.btnDel = btnDel;
        this.frameLayout = frameLayout;
        this.photoPath = photoPath;
    }

    @Override
    public void onClick(View view) {
        // The bitmap and backgrounds are cleared before the frame is removed, so the removed views
        // keep no image references.
        imageView.setBackground(null);
        imageView.setImageBitmap(null);
        btnDel.setBackgroundResource(0);
        activity.thumbnailContainer.removeView(frameLayout);

        // With exactly one path left, the list is cleared whether or not that path equals
        // photoPath.
        if (GalleryActivity_ECHO_BODY.selectedPaths.size() == 1) {
            GalleryActivity_ECHO_BODY.selectedPaths.clear();
        } else {
            // Removes the first selected path equal to this photo's path.
            for (String path : GalleryActivity_ECHO_BODY.selectedPaths) {
                if (path.equals(photoPath)) {
                    // Only the first equal path is removed, so duplicates of the same photo stay.
                    // If none match, the list is unchanged; the break keeps the for-each from
                    // going on over a list changed inside it.
                    GalleryActivity_ECHO_BODY.selectedPaths.remove(path);
                    break;
                }
            }
        }

        // The label shows the remaining count, e.g. 3 paths left gives "3 Images".
        activity.selectedCountView.setText(GalleryActivity_ECHO_BODY.selectedPaths.size() + " Images");
    }
}
