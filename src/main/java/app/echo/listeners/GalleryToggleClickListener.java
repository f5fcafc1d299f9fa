/*
 * Acts as the gallery's back action: while the photo grid is showing, it returns to the album list
 * and resets the title; otherwise, including when listContainer is null, it calls the gallery's
 * superOnBackPressed helper.
 */
package app.echo.listeners;

import android.view.View;

import com.video.mvbitmagic.templates.echo_body.GalleryActivity_ECHO_BODY;

public class GalleryToggleClickListener implements View.OnClickListener {
    public final GalleryActivity_ECHO_BODY gallery;
    public GalleryToggleClickListener(GalleryActivity_ECHO_BODY _gallery) { this.gallery = _gallery; }

    @Override
    public void onClick(View v) {
        if (gallery.listContainer != null && gallery.listContainer.getVisibility() == View.INVISIBLE) {
            gallery.listContainer.setVisibility(View.VISIBLE);
            gallery.gridContainer.setVisibility(View.INVISIBLE);
            gallery.titleView.setText("Select Photo");
        } else {
            GalleryActivity_ECHO_BODY.superOnBackPressed(gallery);
        }
    }
}
