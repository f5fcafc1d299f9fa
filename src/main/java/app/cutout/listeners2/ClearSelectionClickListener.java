/*
 * Clears the gallery's shared selection. It empties the static
 * GalleryActivity_CutOut.selectedPaths list, resets the count label from the now-empty list and
 * removes every thumbnail frame from the selected strip.
 */
package app.cutout.listeners2;

import android.view.View;

import com.video.mvbitmagic.templates.cut_out_body.GalleryActivity_CutOut;

public class ClearSelectionClickListener implements View.OnClickListener {
    private final GalleryActivity_CutOut activity;

    public ClearSelectionClickListener(GalleryActivity_CutOut galleryActivity) {
        this.activity = galleryActivity;
    }

    @Override
    public void onClick(View v) {
        GalleryActivity_CutOut.selectedPaths.clear();
        // The size is read after the clear, so the label always shows "0 Selected".
        activity.selectedCountText.setText(GalleryActivity_CutOut.selectedPaths.size() + " Selected");
        activity.thumbnailContainer.removeAllViews();
    }
}
