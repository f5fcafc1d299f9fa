/*
 * While the album list is hidden, a click shows the list again, hides the grid and resets the
 * title. When the list is visible, or listLayer is null, the click calls
 * GalleryActivityFace.callSuperBackPressed instead.
 */
package app.face.editor;

import android.view.View;

import com.video.mvbitmagic.addface.GalleryActivityFace;

public class PanelClickListener implements View.OnClickListener {

    public final GalleryActivityFace activity;

    public PanelClickListener(GalleryActivityFace galleryActivityFace) {
        activity = galleryActivityFace;
    }

    @Override
    public void onClick(View v) {
        if ((activity.listLayer != null) && (activity.listLayer.getVisibility() == View.INVISIBLE)) {
            activity.listLayer.setVisibility(View.VISIBLE);
            activity.gridLayer.setVisibility(View.INVISIBLE);
            activity.titleText.setText("Select Photo");
        } else {
            GalleryActivityFace.callSuperBackPressed(activity);
        }
    }
}
