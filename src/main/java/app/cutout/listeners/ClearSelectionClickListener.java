/*
 * Clears the whole gallery selection on click. It empties the static path list, refreshes the
 * count label (which then reads "0 Selected") and removes every thumbnail from the scroll strip.
 */
package app.cutout.listeners;

import android.view.View;

import com.video.mvbitmagic.templates.cut_body_keep_bg.GalleryActivity_CutOut_Keep_Bg;

public class ClearSelectionClickListener implements View.OnClickListener {

    public final GalleryActivity_CutOut_Keep_Bg activity;

    public ClearSelectionClickListener(GalleryActivity_CutOut_Keep_Bg activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // selectedPaths is static, so this clear is seen by every user of the list, not only this
        // activity instance.
        GalleryActivity_CutOut_Keep_Bg.selectedPaths.clear();
        activity.selectedCountText.setText(GalleryActivity_CutOut_Keep_Bg.selectedPaths.size() + " Selected");
        activity.scrollContainer.removeAllViews();
    }
}
