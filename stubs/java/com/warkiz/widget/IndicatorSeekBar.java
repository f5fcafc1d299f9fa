/*
 * Stand-in for the IndicatorSeekBar library (com.warkiz.widget), which no registry here serves:
 * a platform SeekBar built from a Builder, with a float range min..max in 1000 steps, the
 * builder's thumb and track colours, reporting changes to an OnSeekChangeListener.
 */
package com.warkiz.widget;

import android.content.res.ColorStateList;
import android.widget.SeekBar;

/**
 * The library's seek bar is a custom View that draws its own ticks and indicator. This one is a
 * platform SeekBar and draws neither.
 */
public class IndicatorSeekBar extends SeekBar {
    private static final int STEPS = 1000;
    private final float min;
    private final float max;
    private final boolean floatValue;
    private OnSeekChangeListener listener;

    public IndicatorSeekBar(Builder builder) {
        super(builder.context);
        min = builder.min;
        max = builder.max > builder.min ? builder.max : builder.min + 1;
        floatValue = builder.progressValueFloat;
        setMax(STEPS);
        setProgress(Math.round((builder.progress - min) / (max - min) * STEPS));
        if (builder.thumbColor != 0) {
            setThumbTintList(ColorStateList.valueOf(builder.thumbColor));
        }
        if (builder.trackProgressColor != 0) {
            setProgressTintList(ColorStateList.valueOf(builder.trackProgressColor));
        }
        if (builder.trackBackgroundColor != 0) {
            setProgressBackgroundTintList(ColorStateList.valueOf(builder.trackBackgroundColor));
        }
        // The constructor takes the platform change listener for itself. Calling
        // setOnSeekBarChangeListener later would replace this bridge and stop every
        // OnSeekChangeListener call.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    SeekParams params = new SeekParams(IndicatorSeekBar.this);
                    params.progressFloat = getProgressFloat();
                    params.progress = Math.round(params.progressFloat);
                    params.fromUser = fromUser;
                    listener.onSeeking(params);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    /** The value in min..max; whole numbers unless the builder asked for float values. */
    public float getProgressFloat() {
        float value = min + (max - min) * getProgress() / STEPS;
        return floatValue ? value : Math.round(value);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }
}
