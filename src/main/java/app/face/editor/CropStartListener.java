package app.face.editor;

import android.view.View;

import com.video.mvbitmagic.addface.CropFaceActivity;

public class CropStartListener implements View.OnClickListener {
    public final CropFaceActivity activity;

    public CropStartListener(final CropFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.new SaveFaceTask().execute(new Void[0]);
    }
}
