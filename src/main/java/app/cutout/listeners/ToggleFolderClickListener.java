/*
 * Back button for the gallery. When the image grid is showing (folder list INVISIBLE) it returns
 * to the folder list and resets the title; otherwise it performs the normal back action.
 */
package app.cutout.listeners;

import android.view.View;
import android.widget.FrameLayout;

import com.video.mvbitmagic.templates.cut_body_keep_bg.GalleryActivity_CutOut_Keep_Bg;

public class ToggleFolderClickListener implements View.OnClickListener {

    public final GalleryActivity_CutOut_Keep_Bg activity;

    public ToggleFolderClickListener(GalleryActivity_CutOut_Keep_Bg activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FrameLayout frameLayout = activity.listContainer;
        // A null listContainer also falls through to the default back press. The grid-to-list
        // switch needs the container to be exactly INVISIBLE; GONE does not count.
        if (frameLayout == null || frameLayout.getVisibility() != View.INVISIBLE) {
            GalleryActivity_CutOut_Keep_Bg.callSuperBackPressed(activity);
        } else {
            activity.listContainer.setVisibility(View.VISIBLE);
            activity.gridContainer.setVisibility(View.INVISIBLE);
            activity.titleText.setText("Select Photo");
        }
    }
}
