/*
 * Opens the tapped album: its title becomes bucketName, and then the list layer is hidden, the
 * grid layer is shown with the title as header, and loadFaces is called.
 */
package app.face.editor;

import android.view.View;
import android.widget.AdapterView;

import com.video.mvbitmagic.addface.GalleryActivityFace;

public class FaceItemClickListener implements AdapterView.OnItemClickListener {
    public final GalleryActivityFace activity;

    public FaceItemClickListener(GalleryActivityFace galleryActivityFace)
    {
        activity = galleryActivityFace;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.bucketName = activity.albums.get(position).title;
        activity.showingFaces = true;
        // An album with a null title leaves the views unchanged, although showingFaces has already
        // been set to true.
        if (activity.bucketName != null) {
            activity.listLayer.setVisibility(View.INVISIBLE);
            activity.gridLayer.setVisibility(View.VISIBLE);
            activity.titleText.setText(activity.bucketName);
            activity.showingFaces = true;
            activity.loadFaces();
        }
    }
}
