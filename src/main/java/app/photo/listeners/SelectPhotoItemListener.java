/*
 * Opens the tapped album: its title becomes bucketName, and when that title is non-null the album
 * list is hidden, the grid is shown and titled, and loadBucketImages is called.
 */
package app.photo.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.video.mvbitmagic.PHOTO.photospiral.GalleryActivityCutBody;

import java.util.Objects;

/**
 * Handles album item click in the album list.
 */
public class SelectPhotoItemListener implements AdapterView.OnItemClickListener {
    
    public final GalleryActivityCutBody body;
    
    public SelectPhotoItemListener(GalleryActivityCutBody body) {
        this.body = body;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A null album entry throws NullPointerException here; a null title instead sets
        // isBucketMode but leaves the views unchanged.
        Objects.requireNonNull(body.allImages.get(position));
        body.bucketName = body.allImages.get(position).title;
        body.isBucketMode = true;

        if (body.bucketName != null) {
            body.listContainer.setVisibility(View.INVISIBLE);
            body.gridContainer.setVisibility(View.VISIBLE);
            body.titleView.setText(body.bucketName);
            body.isBucketMode = true;
            body.loadBucketImages();
        }
    }
}
