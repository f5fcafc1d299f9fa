/*
 * Closes the slider editing mode on CropFaceActivity. It hides the confirm and slider rows, brings
 * back the toolbar, and makes the filtered picture the GPUImage's new source image.
 */
package app.face.editor;

import android.view.View;

import com.video.mvbitmagic.addface.CropFaceActivity;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class ResetViewClickListener implements View.OnClickListener {
    public final CropFaceActivity activity;

    public ResetViewClickListener(final CropFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.confirmLayout.setVisibility(View.INVISIBLE);
        this.activity.sliderLayout.setVisibility(View.INVISIBLE);
        this.activity.toolbarLayout.setVisibility(View.VISIBLE);
        final GPUImage gpuImage = this.activity.gpuImage;
        // The filter output replaces the source bitmap, so later filtering works on the adjusted
        // picture.
        gpuImage.setImage(gpuImage.getBitmapWithFilterApplied());
    }
}
