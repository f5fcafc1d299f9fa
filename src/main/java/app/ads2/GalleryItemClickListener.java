/*
 * Opens an album from the album list. The clicked entry's title becomes bucketName, the list gives
 * way to the photo grid titled with that name, and loadBucketPhotos fills the grid.
 */
package app.ads2;

import android.view.View;
import android.widget.AdapterView;

import com.video.mvbitmagic.templates.GalleryActivity;

public class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    public final GalleryActivity activity;

    public GalleryItemClickListener(GalleryActivity activity) {
         this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes allPhotos directly, so the list adapter must show allPhotos in the same
        // order.
        activity.bucketName = activity.allPhotos.get(position).title;
        activity.inBucketMode = true;
        // A null title still leaves inBucketMode true but keeps the list on screen.
        if (activity.bucketName != null) {
            activity.listContainer.setVisibility(View.INVISIBLE);
            activity.gridContainer.setVisibility(View.VISIBLE);
            activity.titleView.setText(activity.bucketName);
            activity.inBucketMode = true;
            activity.loadBucketPhotos();
        }
    }
}
