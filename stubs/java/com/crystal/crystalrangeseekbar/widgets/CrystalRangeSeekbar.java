/*
 * This stub has only a Context constructor, so a layout that inflates it from XML fails here,
 * whereas the library's CrystalRangeSeekbar also takes an AttributeSet. A touch anywhere on the
 * bar also moves a thumb here, where the library drags only a thumb that is pressed.
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

/**
 * Stand-in for CrystalRangeSeekbar (the library is not served): a bar with a selected range
 * [min, max] between the bar's minimum and maximum. A touch moves the nearer thumb to the touched
 * value; with a fixed gap both thumbs move together so the range keeps its width. Each change is
 * reported to the listener.
 */
public class CrystalRangeSeekbar extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minValue = 0, maxValue = 100, fixGap = -1;
    private float minStart = 0, maxStart = 100;
    private float selectedMin = 0, selectedMax = 100;
    private OnRangeSeekbarChangeListener listener;

    public CrystalRangeSeekbar(Context context) {
        super(context);
        barPaint.setColor(0xFFC0C0C0);
        rangePaint.setColor(0xFF41C8C0);
    }

    public CrystalRangeSeekbar setMinValue(float value) {
        minValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float value) {
        maxValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float value) {
        minStart = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float value) {
        maxStart = value;
        return this;
    }

    public CrystalRangeSeekbar setFixGap(float gap) {
        fixGap = gap;
        return this;
    }

    /** Takes the values set above and reports the starting range. */
    public void apply() {
        setRange(minStart, fixGap >= 0 ? minStart + fixGap : maxStart);
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.valueChanged(selectedMin, selectedMax);
        }
    }

    public Number getSelectedMinValue() {
        return selectedMin;
    }

    public Number getSelectedMaxValue() {
        return selectedMax;
    }

    /** Sets the selected range, kept inside [minValue, maxValue], and tells the listener. */
    public void setRange(float min, float max) {
        float gap = max - min;
        if (min < minValue) {
            min = minValue;
            if (fixGap >= 0) max = min + gap;
        }
        if (max > maxValue) {
            max = maxValue;
            if (fixGap >= 0) min = Math.max(minValue, max - gap);
        }
        selectedMin = min;
        selectedMax = Math.max(min, max);
        invalidate();
        if (listener != null) {
            listener.valueChanged(selectedMin, selectedMax);
        }
    }

    private float valueAt(float x) {
        float w = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        float f = Math.min(1, Math.max(0, (x - getPaddingLeft()) / w));
        return minValue + f * (maxValue - minValue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = valueAt(event.getX());
        if (fixGap >= 0) {
            setRange(value, value + fixGap);
        } else if (Math.abs(value - selectedMin) <= Math.abs(value - selectedMax)) {
            setRange(value, selectedMax);
        } else {
            setRange(selectedMin, value);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), w = getWidth() - getPaddingLeft() - getPaddingRight();
        float cy = getHeight() / 2f, h = Math.max(4, getHeight() / 6f);
        float span = Math.max(1e-6f, maxValue - minValue);
        canvas.drawRect(left, cy - h / 2, left + w, cy + h / 2, barPaint);
        float x0 = left + w * (selectedMin - minValue) / span, x1 = left + w * (selectedMax - minValue) / span;
        canvas.drawRect(x0, cy - h, x1, cy + h, rangePaint);
        canvas.drawCircle(x0, cy, h, rangePaint);
        canvas.drawCircle(x1, cy, h, rangePaint);
    }
}
