/*
 * Acts as the gallery's back control. From the photo grid it returns to the album list and resets
 * the title to "Select Photo". From the album list it falls through to the activity's default back
 * handling.
 */
package app.cutout.listeners2;

import android.view.View;

import com.video.mvbitmagic.templates.cut_out_body.GalleryActivity_CutOut;

public class TogglePanelClickListener implements View.OnClickListener {
    private final GalleryActivity_CutOut activity;

    public TogglePanelClickListener(GalleryActivity_CutOut galleryActivity) {
        this.activity = galleryActivity;
    }

    @Override
    public void onClick(View v) {
        // Any state other than a non-null, hidden album container counts as being on the album
        // list, including a null container, and goes to callSuperOnBackPressed.
        if (activity.albumContainer != null && activity.albumContainer.getVisibility() == View.INVISIBLE) {
            activity.albumContainer.setVisibility(View.VISIBLE);
            activity.gridContainer.setVisibility(View.INVISIBLE);
            activity.titleText.setText("Select Photo");
        } else {
            GalleryActivity_CutOut.callSuperOnBackPressed(activity);
        }
    }
}
