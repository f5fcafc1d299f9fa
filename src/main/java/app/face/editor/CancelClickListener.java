package app.face.editor;

import android.view.View;

import com.video.mvbitmagic.addface.CropFaceActivity;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Cancel on the adjust bar: the twin of ResetViewClickListener (Done), but instead of baking the
 * adjustment into the photo it drops it, so the preview shows the photo as it was at the last
 * Done.
 */
public class CancelClickListener implements View.OnClickListener {
    public final CropFaceActivity activity;

    public CancelClickListener(final CropFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.confirmLayout.setVisibility(View.INVISIBLE);
        this.activity.sliderLayout.setVisibility(View.INVISIBLE);
        this.activity.toolbarLayout.setVisibility(View.VISIBLE);
        CropFaceActivity.applyFilter(this.activity, new GPUImageFilter());
        this.activity.previewView.setBitmap(this.activity.gpuImage.getBitmapWithFilterApplied());
    }
}
