package app.face.editor;

import android.view.View;

import com.video.mvbitmagic.addface.SaveActivityMediaEncoderFace;

/**
 * Ignores its argument, and clicks do nothing.
 */
public class FaceSaveNoopListener implements View.OnClickListener {
    public FaceSaveNoopListener(@SuppressWarnings("unused") final SaveActivityMediaEncoderFace saveActivityMediaEncoderFace) {
    }

    @Override
    public void onClick(final View v) {
    }
}
