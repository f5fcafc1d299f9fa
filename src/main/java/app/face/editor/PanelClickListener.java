package app.face.editor;

import android.view.View;

import com.video.mvbitmagic.addface.GalleryActivityFace;

public class PanelClickListener implements View.OnClickListener {

    public final GalleryActivityFace s;

    public PanelClickListener(GalleryActivityFace galleryActivityFace) {
        s = galleryActivityFace;
    }

    @Override
    public void onClick(View v) {
        // If the panel is hidden, the click brings it back and hides selectedPanel. Otherwise, and
        // when panel is null, handleBack runs.
        if ((s.listLayer != null) && (s.listLayer.getVisibility() == View.INVISIBLE)) {
            s.listLayer.setVisibility(View.VISIBLE);
            s.gridLayer.setVisibility(View.INVISIBLE);
            s.titleText.setText("Select Photo");
        } else {
            GalleryActivityFace.callSuperBackPressed(s);
        }
    }
}
