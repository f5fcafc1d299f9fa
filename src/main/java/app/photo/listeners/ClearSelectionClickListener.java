/*
 * Empties the shared static selectedPaths list, sets the counter to "0 Selected" and removes every
 * thumbnail from the strip, so the selection and its views stay in step.
 */
package app.photo.listeners;

import android.view.View;

import com.video.mvbitmagic.PHOTO.photospiral.GalleryActivityCutBody;

/**
 * Handles clearing all selected images.
 */
public class ClearSelectionClickListener implements View.OnClickListener {
    
    public final GalleryActivityCutBody body;
    
    public ClearSelectionClickListener(GalleryActivityCutBody body) {
        this.body = body;
    }

    @Override
    public void onClick(View view) {
        GalleryActivityCutBody.selectedPaths.clear();
        body.selectedCountView.setText(GalleryActivityCutBody.selectedPaths.size() + " Selected");
        body.thumbnailStrip.removeAllViews();
    }
}
