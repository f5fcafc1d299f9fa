/*
 * Empties the shared static selectedPaths list, then refreshes the gallery's counter and removes
 * every thumbnail view, so after a click the counter reads "0 Selected" and the strip is empty.
 */
package app.echo.listeners;

import android.view.View;

import com.video.mvbitmagic.templates.echo_body.GalleryActivity_ECHO_BODY;

public class ClearSelectionClickListener implements View.OnClickListener {
    public final GalleryActivity_ECHO_BODY gallery;
    public ClearSelectionClickListener(GalleryActivity_ECHO_BODY _gallery) { this.gallery = _gallery; }

    @Override
    public void onClick(View v) {
        GalleryActivity_ECHO_BODY.selectedPaths.clear();
        gallery.selectedCountView.setText(GalleryActivity_ECHO_BODY.selectedPaths.size() + " Selected");
        gallery.thumbnailContainer.removeAllViews();
    }
}
