/*
 * Opens a contrast slider on CropFaceActivity. It builds a FluidSlider in sliderLayout, shows the
 * confirm and slider rows and hides the toolbar. It also sets the range fields to 0..100 with a
 * starting value of 50. Moving the thumb rewrites the bubble and selectedIndex. Letting go runs
 * UpdateAdjustTask with the stored value, and the click starts ApplyFilterTask for
 * FilterType.CONTRAST.
 */
package app.face.editor;

import android.view.View;
import android.widget.FrameLayout;

import com.video.mvbitmagic.addface.CropFaceActivity;

import com.ramotion.fluidslider.FluidSlider;

import java.util.Objects;

import h.u.a.e.filter.FilterType;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class ContrastSliderClickListener implements View.OnClickListener {
    public final CropFaceActivity activity;

    public ContrastSliderClickListener(final CropFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // A fresh slider view is added to sliderLayout on every click and becomes the activity's
        // loader.
        this.activity.loader = new FluidSlider(this.activity);
        // 0.65 of the screen width, so 702 px on a 1080 px wide screen; the height wraps its
        // content.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (0.65 * CropFaceActivity.screenWidth), -2);
        // Gravity.CENTER; the computed top margin is 0.
        layoutParams.gravity = 17;
        layoutParams.topMargin = -(int) (0.0 * CropFaceActivity.screenHeight);
        this.activity.loader.setLayoutParams(layoutParams);
        this.activity.sliderLayout.addView(this.activity.loader);
        this.activity.confirmLayout.setVisibility(View.VISIBLE);
        this.activity.sliderLayout.setVisibility(View.VISIBLE);
        this.activity.toolbarLayout.setVisibility(View.INVISIBLE);
        Objects.requireNonNull(this.activity);
        // The end label reads cropRequestCode and the position listener multiplies by savedState,
        // so both are set to the top of the range, 100.
        this.activity.cropRequestCode = 100;
        this.activity.savedState = 100;
        this.activity.selectedIndex = 50;
        this.activity.loader.setStartText(String.valueOf(0));
        this.activity.loader.setEndText(String.valueOf(this.activity.cropRequestCode));
        this.activity.loader.setPosition(0.5f);
        // selectedIndex was just set to 50, matching the centre position 0.5.
        this.activity.loader.setBubbleText(String.valueOf(this.activity.selectedIndex));
        this.activity.currentFilterType = FilterType.CONTRAST;
        this.activity.loader.setPositionListener(new Function1<Float, Unit>() {
            @Override
            public Unit invoke(final Float f) {
                Objects.requireNonNull(ContrastSliderClickListener.this.activity);
                // Scales the 0..1 position to the range and truncates, so a position of 0.5 gives
                // 50.
                final String valueOf = String.valueOf((int) (f * ContrastSliderClickListener.this.activity.savedState + 0));
                ContrastSliderClickListener.this.activity.loader.setBubbleText(valueOf);
                ContrastSliderClickListener.this.activity.selectedIndex = Integer.parseInt(valueOf);
                return Unit.INSTANCE;
            }
        });
        this.activity.loader.setEndTrackingListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                final CropFaceActivity cropActivity = ContrastSliderClickListener.this.activity;
                cropActivity.new UpdateAdjustTask(cropActivity, cropActivity.selectedIndex).execute(new Void[0]);
                return null;
            }
        });
        // Starts immediately with CONTRAST, independent of the slider's later movement.
        this.activity.new ApplyFilterTask(this.activity.currentFilterType).execute(new Void[0]);
    }
}
