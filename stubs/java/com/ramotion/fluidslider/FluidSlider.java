/*
 * Stand-in for the FluidSlider library (com.ramotion.fluidslider), which no registry here serves.
 * Only the members the app calls: a horizontal slider with start/end labels and a bubble text,
 * reporting the drag position (0..1) to the position listener and the end of a drag to the end
 * tracking listener, as the library's Kotlin properties do.
 */
package com.ramotion.fluidslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class FluidSlider extends View {
    private float position = 0.5f;
    private String startText;
    private String endText;
    private String bubbleText;
    private Function1<Float, Unit> positionListener;
    private Function0<Unit> endTrackingListener;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public FluidSlider(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        barPaint.setColor(0xFF6168E7);
        bubblePaint.setColor(0xFFFFFFFF);
        textPaint.setColor(0xFF000000);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public float getPosition() {
        return position;
    }

    public void setPosition(float position) {
        this.position = Math.max(0f, Math.min(1f, position));
        invalidate();
    }

    public void setStartText(String text) {
        startText = text;
        invalidate();
    }

    public void setEndText(String text) {
        endText = text;
        invalidate();
    }

    public void setBubbleText(String text) {
        bubbleText = text;
        invalidate();
    }

    public String getBubbleText() {
        return bubbleText;
    }

    public void setPositionListener(Function1<Float, Unit> listener) {
        positionListener = listener;
    }

    public void setEndTrackingListener(Function0<Unit> listener) {
        endTrackingListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (56 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float bubble = getHeight();
            float track = Math.max(1f, getWidth() - bubble);
            setPosition((event.getX() - bubble / 2) / track);
            if (positionListener != null) {
                positionListener.invoke(position);
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (endTrackingListener != null) {
                endTrackingListener.invoke();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * This draws a flat rounded bar with a still circle for the bubble. The library instead lifts
     * the bubble out of the bar with a fluid animation while it is dragged.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        canvas.drawRoundRect(0, 0, w, h, h / 2, h / 2, barPaint);
        float textY = h / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        textPaint.setColor(0xFFFFFFFF);
        if (startText != null) {
            canvas.drawText(startText, h, textY, textPaint);
        }
        if (endText != null) {
            canvas.drawText(endText, w - h, textY, textPaint);
        }
        float cx = h / 2 + position * Math.max(0f, w - h);
        canvas.drawCircle(cx, h / 2, h * 0.42f, bubblePaint);
        textPaint.setColor(0xFF000000);
        if (bubbleText != null) {
            canvas.drawText(bubbleText, cx, textY, textPaint);
        }
    }
}
