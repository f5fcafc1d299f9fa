/*
 * Clicking the bound view empties the shared static GalleryActivityFace.imagePaths list, sets the
 * count text to "0 Selected" and removes every view from the activity's tabLayout.
 */
package app.face.editor;

import android.view.View;

import com.video.mvbitmagic.addface.GalleryActivityFace;

public class ClearSelectionListener implements View.OnClickListener {
    public final GalleryActivityFace activity;

    public ClearSelectionListener(GalleryActivityFace galleryActivityFace) {
        activity = galleryActivityFace;
    }


    @Override
    public void onClick(View v) {
        GalleryActivityFace.imagePaths.clear();
        activity.selectedCountText.setText(GalleryActivityFace.imagePaths.size() + " Selected");
        activity.tabLayout.removeAllViews();
    }
}
