/*
 * Acts as Back for the gallery. From the photo grid it returns to the album list and restores the
 * title "Select Photo"; from the album list it falls through to
 * GalleryActivity.callSuperBackPressed.
 */
package app.ads2;

import android.view.View;

import com.video.mvbitmagic.templates.GalleryActivity;

public class GalleryToggleClickListener implements View.OnClickListener {
    public final GalleryActivity activity;

    public GalleryToggleClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null listContainer also goes straight to callSuperBackPressed.
        if (activity.listContainer != null && activity.listContainer.getVisibility() == View.INVISIBLE) {
            activity.listContainer.setVisibility(View.VISIBLE);
            activity.gridContainer.setVisibility(View.INVISIBLE);
            activity.titleView.setText("Select Photo");
        } else {
            GalleryActivity.callSuperBackPressed(activity);
        }
    }
}
