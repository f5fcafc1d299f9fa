/*
 * Opens the album tapped in the gallery list: it stores the album title as bucketName, swaps the
 * album list for the photo grid, shows the title and loads that album's photos.
 */
package app.echo.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.video.mvbitmagic.templates.echo_body.GalleryActivity_ECHO_BODY;

public class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    public final GalleryActivity_ECHO_BODY gallery;
    public GalleryItemClickListener(GalleryActivity_ECHO_BODY _gallery) { this.gallery = _gallery; }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        gallery.bucketName = gallery.albumList.get(position).title;
        gallery.useBucketHandler = true;
        // A null title still leaves useBucketHandler true, but the list stays visible and no
        // photos are loaded.
        if (gallery.bucketName != null) {
            gallery.listContainer.setVisibility(View.INVISIBLE);
            gallery.gridContainer.setVisibility(View.VISIBLE);
            gallery.titleView.setText(gallery.bucketName);
            gallery.useBucketHandler = true;
            gallery.loadPhotos();
        }
    }
}
