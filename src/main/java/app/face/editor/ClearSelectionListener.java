package app.face.editor;

import android.view.View;

import com.video.mvbitmagic.addface.GalleryActivityFace;

public class ClearSelectionListener implements View.OnClickListener {
    public final GalleryActivityFace s;

    public ClearSelectionListener(GalleryActivityFace galleryActivityFace) {
        s = galleryActivityFace;
    }


    @Override
    public void onClick(View v) {
        // selected is static, so the clear is shared by every instance. The count text then reads
        // "0 Selected".
        GalleryActivityFace.imagePaths.clear();
        s.selectedCountText.setText(GalleryActivityFace.imagePaths.size() + " Selected");
        s.tabLayout.removeAllViews();
    }
}
