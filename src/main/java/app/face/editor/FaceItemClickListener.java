package app.face.editor;

import android.view.View;
import android.widget.AdapterView;

import com.video.mvbitmagic.addface.GalleryActivityFace;

public class FaceItemClickListener implements AdapterView.OnItemClickListener {
    public final GalleryActivityFace s;

    public FaceItemClickListener(GalleryActivityFace galleryActivityFace)
    {
        s = galleryActivityFace;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes albums. hasSelection becomes true even when the name is null, but the
        // panels switch and faces load only for a non-null name.
        s.bucketName = s.albums.get(position).title;
        s.showingFaces = true;
        if (s.bucketName != null) {
            s.listLayer.setVisibility(View.INVISIBLE);
            s.gridLayer.setVisibility(View.VISIBLE);
            s.titleText.setText(s.bucketName);
            s.showingFaces = true;
            s.loadFaces();
        }
    }
}
