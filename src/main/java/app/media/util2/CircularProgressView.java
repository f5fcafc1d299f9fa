/*
 * Draws a square ring-shaped progress indicator with optional centred text. The constructor reads
 * colours, widths, the maximum and strings from styled attributes and builds three paints.
 * onMeasure forces a square size, onSizeChanged derives radius from it, and onDraw uses radius,
 * progress and maxValue to draw a full background ring and an arc that starts at the top. Setters
 * update a field and, for colours and widths, the matching paint, then most call invalidate so the
 * next onDraw shows the change.
 */
package app.media.util2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import app.ui.ViewAttrIds;

public class CircularProgressView extends View {

    public RectF arcBounds = new RectF();

    public int backgroundColor;
    public float backgroundWidth;

    public float radius;
    public float maxValue;
    public float progress = 0;
    public int progressColor;

    public String prefix = "";
    public String suffix = "";
    public String text = "";
    public float strokeWidth;
    public int textColor = 0xFF000000;
    public float textSize = 18;
    public Paint progressPaint;
    public Paint backgroundPaint;
    public Paint textPaint;
    public boolean roundCap;


    public CircularProgressView(Context context) {
        super(context);



        // With a null attribute set, values come only from the theme and from the defaults passed
        // to each getter below, and the array is recycled once reading is done.
        TypedArray attrs = context.obtainStyledAttributes(null, ViewAttrIds.viewAttrs, 0, 0);

        progressColor = attrs.getColor(4, Color.parseColor("#ffe000"));
        backgroundColor = attrs.getColor(0, Color.GRAY);
        strokeWidth = attrs.getFloat(7, 10);
        backgroundWidth = attrs.getFloat(1, 10);
        roundCap = attrs.getBoolean(6, false);
        maxValue = attrs.getFloat(2, 100);
        textColor = attrs.getColor(5, Color.BLACK);
        textSize = attrs.getDimension(10, 18);
        // getString returns null when the attribute is absent, so prefix, suffix and text can
        // start as null; onDraw turns an empty prefix or suffix into an empty string.
        suffix = attrs.getString(8);
        prefix = attrs.getString(3);
        text = attrs.getString(9);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(progressColor);
        // STROKE replaces the FILL set just above, so arcs are drawn as outlines; the width is
        // scaled by screen density, e.g. 10 at density 2 gives 20 pixels.
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth * getResources().getDisplayMetrics().density);
        if (roundCap) {
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
        } else {
            progressPaint.setStrokeCap(Paint.Cap.BUTT);
        }
        // Keeping only the low 24 bits and reparsing them as #RRGGBB makes the colour fully
        // opaque, e.g. 0x80FFE000 becomes #FFE000; this replaces the colour set above.
        progressPaint.setColor(Color.parseColor(String.format("#%06X", 0xFFFFFF & progressColor)));

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(backgroundWidth * getResources().getDisplayMetrics().density);
        backgroundPaint.setStrokeCap(Paint.Cap.SQUARE);
        backgroundPaint.setColor(Color.parseColor(String.format("#%06X", 0xFFFFFF & backgroundColor)));


        attrs.recycle();

        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setColor(Color.parseColor(String.format("#%06X", 0xFFFFFF & textColor)));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
    }

    public float getBackgroundWidth() {
        return backgroundWidth;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public String getPrefix() {
        return prefix;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Gives progress as a share of maxValue times 100, e.g. progress 30 with maxValue 120 gives
     * 25.
     */
    public float getProgressPercentage() {
        return ((progress / (getMaxValue()))) * 100f;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // radius comes from onSizeChanged, so it is 0 before the first layout; a third of the
        // radius insets the ring, e.g. a 300-pixel view gives radius 150, padding 50 and bounds
        // from 50 to 250.
        float padding = radius / 3;

        arcBounds.set(padding, padding, (radius * 2 - padding), (radius * 2 - padding));
        canvas.drawArc(arcBounds, 0, 360, false, backgroundPaint);
        // Sweep is progress as a fraction of 360 degrees, e.g. 25 of 100 gives 90; the arc starts
        // at 270 degrees, which is the top, and runs clockwise.
        float value = progress / getMaxValue() * 360;
        canvas.drawArc(arcBounds, 270, value, false, progressPaint);
        if (TextUtils.isEmpty(suffix)) {
            suffix = "";
        }
        if (TextUtils.isEmpty(prefix)) {
            prefix = "";
        }
        String textToDisplay = prefix + text + suffix;
        if (!TextUtils.isEmpty(text)) {
            // ascent is negative, so halving width minus this sum centres the glyphs vertically,
            // e.g. ascent -20, descent 5 and width 300 give a baseline at 157.5; width stands in
            // for height because onMeasure keeps the view square.
            final float textHeight = textPaint.descent() + textPaint.ascent();
            canvas.drawText(textToDisplay, (getWidth() - textPaint.measureText(textToDisplay)) / 2.0f,
                    (getWidth() - textHeight) / 2.0f, textPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both sides take the smaller spec size, e.g. 400 by 300 becomes 300 by 300.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(size, size);
    }


    @Override
    public void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        this.radius = Math.min(width, height) / 2.0f;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        backgroundPaint.setColor(backgroundColor);
        invalidate();
    }

    public void setBackgroundWidth(float backgroundWidth) {
        this.backgroundWidth = backgroundWidth;
        backgroundPaint.setStrokeWidth(backgroundWidth * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        progressPaint.setColor(progressColor);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        progressPaint.setStrokeWidth(strokeWidth * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
    }

    public void setBackgroundColor(String backgroundColor) {
        backgroundPaint.setColor(Color.parseColor(backgroundColor));
        invalidate();
    }

    public void setProgressColor(String progressColor) {
        progressPaint.setColor(Color.parseColor(progressColor));
        invalidate();
    }

    /**
     * Color.parseColor takes forms such as #RRGGBB or #AARRGGBB and throws
     * IllegalArgumentException on text it cannot parse.
     */
    public void setTextColor(String textColor) {
        this.textColor = Color.parseColor(textColor);
        textPaint.setColor(this.textColor);
        invalidate();
    }
}
