/*
 * Empties the shared GalleryActivity.selectedPaths list and removes every view from the thumbnail
 * strip, so the strip and the count label both match an empty selection.
 */
package app.ads2;

import android.view.View;

import com.video.mvbitmagic.templates.GalleryActivity;

public class ClearSelectionClickListener implements View.OnClickListener {
    public final GalleryActivity activity;

    public ClearSelectionClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
       GalleryActivity.selectedPaths.clear();

        // The size is read after the clear, so the label always reads "0 Selected".
        activity.selectedCountView.setText(GalleryActivity.selectedPaths.size() + " Selected");

        // Clear the thumbnail strip
        activity.thumbnailStrip.removeAllViews();
    }
}
