/*
 * Stand-in for the IndicatorSeekBar library's Builder (com.warkiz.widget), which no registry here
 * serves: holds the settings the app writes before it builds an IndicatorSeekBar from them.
 */
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

public class Builder {
    final Context context;
    public float max = 100;
    public float min = 0;
    public float progress = 0;
    public boolean progressValueFloat;
    /**
     * The stub's IndicatorSeekBar reads only min, max, progress, progressValueFloat and the thumb
     * and track colours. The indicator, text, size and tick settings are kept but draw nothing,
     * unlike in the library.
     */
    public int showIndicatorType;
    public int indicatorColor;
    public int indicatorTextColor;
    public int indicatorTextSize;
    public boolean showThumbText;
    public int thumbTextColor;
    public int thumbTextSize;
    public int thumbColor;
    public int thumbSize;
    public int trackProgressColor;
    public int trackProgressSize;
    public int trackBackgroundColor;
    public int trackBackgroundSize;
    public int tickCount;
    public int tickTextsColor;
    public int tickTextsSize;
    public Typeface tickTextsTypeFace;

    public Builder(Context context) {
        this.context = context;
    }

    private int px(int unit, int value) {
        return (int) TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

    public Builder indicatorTextSize(int sp) {
        indicatorTextSize = px(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public Builder thumbTextSize(int sp) {
        thumbTextSize = px(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public Builder tickTextsSize(int sp) {
        tickTextsSize = px(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public Builder thumbSize(int dp) {
        thumbSize = px(TypedValue.COMPLEX_UNIT_DIP, dp);
        return this;
    }

    public Builder trackProgressSize(int dp) {
        trackProgressSize = px(TypedValue.COMPLEX_UNIT_DIP, dp);
        return this;
    }

    public Builder trackBackgroundSize(int dp) {
        trackBackgroundSize = px(TypedValue.COMPLEX_UNIT_DIP, dp);
        return this;
    }
}
