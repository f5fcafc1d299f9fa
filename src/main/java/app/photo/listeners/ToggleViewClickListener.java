/*
 * Acts as a back button for the gallery: while the album list is hidden it brings the list back
 * over the grid and resets the title; otherwise it hands off to performDefaultBack.
 */
package app.photo.listeners;

import android.view.View;

import com.video.mvbitmagic.PHOTO.photospiral.GalleryActivityCutBody;

/**
 * Handles toggle between album list and image grid views.
 */
public class ToggleViewClickListener implements View.OnClickListener {
    
    public final GalleryActivityCutBody body;
    
    public ToggleViewClickListener(GalleryActivityCutBody body) {
        this.body = body;
    }

    @Override
    public void onClick(View view) {
        // A null listContainer also goes to performDefaultBack.
        if (body.listContainer != null &&
                body.listContainer.getVisibility() == View.INVISIBLE) {
            // Switch from grid to album list view
            body.listContainer.setVisibility(View.VISIBLE);
            body.gridContainer.setVisibility(View.INVISIBLE);
            body.titleView.setText("Select Photo");
        } else {
            GalleryActivityCutBody.performDefaultBack(body);
        }
    }
}
