/*
 * Opens a contrast slider in the activity's bottom panel. It hides the toolbar, adds a FluidSlider
 * and seeds the shared activity fields. It then applies the contrast filter at once, and reapplies
 * the effect with the chosen strength when the user lets go.
 */
package app.photo.listeners;

import android.view.View;
import android.widget.FrameLayout;

import com.ramotion.fluidslider.FluidSlider;
import com.video.mvbitmagic.PHOTO.photospiral.MainDesignPhotoActivity;

import h.u.a.e.filter.FilterType;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class ContrastSliderClickListener implements View.OnClickListener {
    public final MainDesignPhotoActivity activity;

    public ContrastSliderClickListener(MainDesignPhotoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.toolbarLayout.setVisibility(View.INVISIBLE);
        // The slider is 65% of screen width, so 1080 px gives 702. Height -2 is WRAP_CONTENT, and
        // gravity 49 is top with horizontal centre.
        int width = (int) ((double) MainDesignPhotoActivity.screenWidth * 0.65D);
        int height = -2;
        activity.appHelper = new FluidSlider(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = 49;
        params.topMargin = -((int) ((double) MainDesignPhotoActivity.screenHeight * 0.0D));
        activity.appHelper.setLayoutParams(params);
        activity.bottomPanel.addView(activity.appHelper);
        activity.cancelLayout.setVisibility(View.VISIBLE);
        activity.bottomPanel.setVisibility(View.VISIBLE);
        activity.opacity = 100;
        activity.state = 100;
        // state is the slider's maximum and pendingMode the strength, which starts at 50 to match
        // position 0.5 and the bubble text.
        activity.pendingMode = 50;
        activity.appHelper.setStartText(String.valueOf(0));
        activity.appHelper.setEndText(String.valueOf(activity.opacity));
        activity.appHelper.setPosition(0.5f);
        activity.appHelper.setBubbleText("50");
        activity.filterType = FilterType.CONTRAST;
        activity.appHelper.setPositionListener(new Function1<Float, Unit>() {
            public Unit invoke(Float p) {
                float maxValue = activity.state;
                // Maps the 0–1 position to 0–state and truncates. With state 100, position 0.37
                // gives 37, which becomes pendingMode.
                String progress = String.valueOf((int) (p.floatValue() * maxValue + (float) 0));
                activity.appHelper.setBubbleText(progress);
                activity.pendingMode = Integer.parseInt(progress);
                return Unit.INSTANCE;
            }
        });
        activity.appHelper.setEndTrackingListener(new Function0<Unit>() {
            public Unit invoke() {
                // ApplyEffectTask runs only when the slider is released, using the last value
                // stored by the position listener.
                activity.new ApplyEffectTask(activity, activity.pendingMode).execute();
                return null;
            }
        });
        activity.new ApplyFilterTask(activity.filterType).execute();

    }
}
