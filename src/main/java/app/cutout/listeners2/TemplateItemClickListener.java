/*
 * Opens a tapped album. It takes the album's title as bucketName and switches to image mode, then
 * swaps the album container for the photo grid, shows the title and calls showBucketImages.
 */
package app.cutout.listeners2;

import android.view.View;
import android.widget.AdapterView;

import com.video.mvbitmagic.templates.cut_out_body.GalleryActivity_CutOut;

public class TemplateItemClickListener implements AdapterView.OnItemClickListener {
    private final GalleryActivity_CutOut activity;

    public TemplateItemClickListener(GalleryActivity_CutOut galleryActivity) {
        this.activity = galleryActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        activity.bucketName = activity.albums.get(index).title;
        activity.imageMode = true;

        // A null title leaves every view unchanged, although bucketName and imageMode have already
        // been set above.
        if (activity.bucketName != null) {
            activity.albumContainer.setVisibility(View.INVISIBLE);
            activity.gridContainer.setVisibility(View.VISIBLE);
            activity.titleText.setText(activity.bucketName);
            activity.imageMode = true;
            activity.showBucketImages();
        }
    }
}
