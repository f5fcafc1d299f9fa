/*
 * Opens an album when a row in the folder list is tapped. It records the album's title as the
 * current bucket, swaps the folder list for the image grid, shows the title and asks the activity
 * to load that bucket's images.
 */
package app.cutout.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.video.mvbitmagic.templates.cut_body_keep_bg.GalleryActivity_CutOut_Keep_Bg;

public class FolderItemClickListener implements AdapterView.OnItemClickListener {

    public final GalleryActivity_CutOut_Keep_Bg activity;

    public FolderItemClickListener(GalleryActivity_CutOut_Keep_Bg activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes albumList directly, so the list must line up with the adapter's rows.
        activity.bucketName = activity.albumList.get(position).title;
        activity.isLoaded = true;

        // A null title leaves the folder list showing and loads nothing.
        if (activity.bucketName != null) {
            activity.listContainer.setVisibility(View.INVISIBLE);
            activity.gridContainer.setVisibility(View.VISIBLE);
            activity.titleText.setText(activity.bucketName);
            activity.isLoaded = true;
            activity.loadBucketImages();
        }
    }
}
