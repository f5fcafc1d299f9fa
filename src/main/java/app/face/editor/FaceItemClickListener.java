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
        s.selectedName = s.albums.get(position).name;
        s.hasSelection = true;
        if (s.selectedName != null) {
            s.panel.setVisibility(View.INVISIBLE);
            s.selectedPanel.setVisibility(View.VISIBLE);
            s.titleView.setText(s.selectedName);
            s.hasSelection = true;
            s.loadFaces();
        }
    }
}
