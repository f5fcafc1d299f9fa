/*
 * Undoes one photo pick in the gallery. It blanks the thumbnail views and removes their frame from
 * the strip. It then drops the photo's path from the static selectedPaths list and refreshes the
 * count label.
 */
package app.cutout.listeners2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.video.mvbitmagic.templates.cut_out_body.GalleryActivity_CutOut;

public class SelectedPhotoRemoveListener implements View.OnClickListener {
    private final GalleryActivity_CutOut activity;
    private final ImageView photoView;
    private final ImageView removeButton;
    private final FrameLayout layout;
    private final String path;

    public SelectedPhotoRemoveListener(GalleryActivity_CutOut activity,
            ImageView photoView,
            ImageView removeButton,
            FrameLayout layout,
            String path) {
        this.activity = activity;
        this.photoView = photoView;
        this.removeButton = removeButton;
        this.layout = layout;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        photoView.setBackground(null);
        photoView.setImageBitmap(null);
        removeButton.setBackgroundResource(0);
        activity.thumbnailContainer.removeView(layout);

        // With exactly one entry the list is cleared outright. Otherwise only the first entry
        // equal to path is removed, so a photo picked twice keeps one copy; for example, [a, b, a]
        // minus a gives [b, a].
        if (GalleryActivity_CutOut.selectedPaths.size() != 1) {
            for (String item : GalleryActivity_CutOut.selectedPaths) {
                if (item.equals(path)) {
                    GalleryActivity_CutOut.selectedPaths.remove(item);
                    // Breaking right after the remove stops the for-each from advancing over the
                    // list it has just changed.
                    break;
                }
            }
        } else {
            GalleryActivity_CutOut.selectedPaths.clear();
        }
        activity.selectedCountText.setText(GalleryActivity_CutOut.selectedPaths.size() + " Images");
    }
}
