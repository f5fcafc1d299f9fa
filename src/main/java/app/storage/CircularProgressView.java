/*
 * Draws a circular progress ring with an optional line of text centered inside it. The constructor
 * reads styled attributes into fields and builds the progress, background and text paints from
 * them. Setters store the new value in a field or a paint, and all but setTextSize call invalidate
 * so onDraw repaints. onMeasure asks for a square, onSizeChanged derives the radius from the final
 * size, and onDraw uses that radius to place a full background ring and a progress arc whose sweep
 * is progress over maxValue.
 */
package app.storage;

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
    /**
     * maxValue is the progress value that fills the whole ring; radius stays 0 until onSizeChanged
     * runs, and strokeWidth and backgroundWidth are in dp, not pixels.
     */
    public float maxValue, progress, strokeWidth, backgroundWidth, textSize, radius;
    public int progressColor, backgroundColor, textColor;
    public boolean roundCap;
    public RectF arcBounds;
    public Paint progressPaint, backgroundPaint, textPaint;
    public String text, prefix, suffix;

    public CircularProgressView(Context context) {
        super(context);
        this.arcBounds = new RectF();
        this.progress = 0.0F;
        this.textColor = -16777216;
        this.textSize = 18.0F;
        this.text = "";
        this.suffix = "";
        this.prefix = "";
        // Attributes are read by index into ViewAttrIds.viewAttrs with a null attribute set, so
        // only theme defaults or the fallback values given below can apply.
        TypedArray typedArray = context.obtainStyledAttributes(null, ViewAttrIds.viewAttrs, 0, 0);
        this.progressColor = typedArray.getColor(4, Color.parseColor("#ffe000"));
        this.backgroundColor = typedArray.getColor(0, -7829368);
        this.strokeWidth = typedArray.getFloat(7, 10.0F);
        this.backgroundWidth = typedArray.getFloat(1, 10.0F);
        this.roundCap = typedArray.getBoolean(6, false);
        this.maxValue = typedArray.getFloat(2, 100.0F);
        this.textColor = typedArray.getColor(5, -16777216);
        // getDimension returns pixels, so the fallback of 18 means 18 pixels, not 18 sp.
        this.textSize = typedArray.getDimension(10, 18.0F);
        // getString returns null when the attribute is unset; onDraw later turns a null prefix or
        // suffix into an empty string.
        this.suffix = typedArray.getString(8);
        this.prefix = typedArray.getString(3);
        this.text = typedArray.getString(9);
        // The flag 1 turns on anti-aliasing.
        this.progressPaint = new Paint(1);
        this.progressPaint.setStyle(Paint.Style.FILL);
        this.progressPaint.setColor(this.progressColor);
        // The second setStyle replaces FILL, so the paint strokes an outline, which drawArc with
        // useCenter false turns into a ring.
        this.progressPaint.setStyle(Paint.Style.STROKE);
        // Width is in dp: at density 2.0 the default 10 gives a 20 pixel stroke.
        this.progressPaint.setStrokeWidth(this.strokeWidth * getResources().getDisplayMetrics().density);
        if (this.roundCap) {
            this.progressPaint.setStrokeCap(Paint.Cap.ROUND);
        } else {
            this.progressPaint.setStrokeCap(Paint.Cap.BUTT);
        }
        // Masking with 0xFFFFFF drops the alpha byte, and parseColor of a six-digit string yields
        // an opaque color, so 0x40123456 becomes "#123456" and any transparency from the attribute
        // is gone.
        this.progressPaint.setColor(Color.parseColor(String.format("#%06X", Integer.valueOf(this.progressColor & 0xFFFFFF))));
        this.backgroundPaint = new Paint(1);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setColor(this.backgroundColor);
        this.backgroundPaint.setStyle(Paint.Style.STROKE);
        this.backgroundPaint.setStrokeWidth(this.backgroundWidth * getResources().getDisplayMetrics().density);
        this.backgroundPaint.setStrokeCap(Paint.Cap.SQUARE);
        this.backgroundPaint.setColor(Color.parseColor(String.format("#%06X", Integer.valueOf(this.backgroundColor & 0xFFFFFF))));
        // Every attribute has been read by now; after recycle the array must not be read again.
        typedArray.recycle();
        this.textPaint = new TextPaint();
        this.textPaint.setColor(this.textColor);
        this.textPaint.setColor(Color.parseColor(String.format("#%06X", new Object[]{Integer.valueOf(this.textColor & 0xFFFFFF)})));
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setAntiAlias(true);
    }

    public float getBackgroundWidth() {
        return this.backgroundWidth;
    }

    public float getMaxValue() {
        return this.maxValue;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public float getProgress() {
        return this.progress;
    }

    /**
     * progress 25 with maxValue 200 gives 12.5; with maxValue 0 the float division yields infinity
     * or NaN instead of throwing.
     */
    public float getProgressPercentage() {
        return this.progress / getMaxValue() * 100.0F;
    }

    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    public String getSuffix() {
        return this.suffix;
    }

    public String getText() {
        return this.text;
    }

    public int getTextColor() {
        return this.textColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // the arc is inset by a third of the radius
        float f = this.radius / 3.0F;
        // For a 300 pixel view the radius is 150 and the inset 50, giving bounds 50,50 to 250,250;
        // the stroke is centered on this box, so the inset leaves room for wide strokes.
        this.arcBounds.set(f, f, this.radius * 2.0F - f, this.radius * 2.0F - f);
        canvas.drawArc(this.arcBounds, 0.0F, 360.0F, false, this.backgroundPaint);
        // Canvas angles start at three o'clock and grow clockwise, so 270 starts the arc at twelve
        // o'clock; progress 25 of 100 sweeps 90 degrees.
        canvas.drawArc(this.arcBounds, 270.0F, this.progress / getMaxValue() * 360.0F, false, this.progressPaint);
        // A null prefix or suffix would be concatenated as the text null, so both are normalized
        // here, and the empty string is written back to the field.
        if (TextUtils.isEmpty(this.suffix))
            this.suffix = "";
        if (TextUtils.isEmpty(this.prefix))
            this.prefix = "";
        String text = this.prefix + this.text + this.suffix;
        if (!TextUtils.isEmpty(this.text)) {
            // The x offset centers the measured string; ascent is negative, so subtracting ascent
            // plus descent moves the baseline down until the glyphs sit centered, with the width
            // standing in for the height of the square view.
            canvas.drawText(text, (getWidth() - this.textPaint.measureText(text)) / 2.0F, (getWidth() - (this.textPaint.descent() + this.textPaint.ascent())) / 2.0F, this.textPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The smaller offered size becomes both sides, so a 400 by 300 spec yields 300 by 300.
        int size = Math.min(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Half the shorter side; onDraw bases the arc box on this value.
        this.radius = Math.min(width, height) / 2.0F;
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        // Unlike the constructor, the paint takes color as given, alpha included.
        this.backgroundPaint.setColor(color);
        invalidate();
    }

    /**
     * width is in dp and is converted to pixels with the display density, as in the constructor.
     */
    public void setBackgroundWidth(float width) {
        this.backgroundWidth = width;
        this.backgroundPaint.setStrokeWidth(width * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setMaxValue(float value) {
        this.maxValue = value;
        invalidate();
    }

    public void setPrefix(String value) {
        this.prefix = value;
        invalidate();
    }

    public void setProgress(float value) {
        this.progress = value;
        invalidate();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        this.progressPaint.setColor(color);
        invalidate();
    }

    /**
     * The string must be a format Color.parseColor accepts, or it throws IllegalArgumentException;
     * only the paint changes here, while the progressColor field keeps its old value.
     */
    public void setProgressColor(String color) {
        this.progressPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        this.progressPaint.setStrokeWidth(width * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setSuffix(String value) {
        this.suffix = value;
        invalidate();
    }

    public void setText(String value) {
        this.text = value;
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        this.textPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(String color) {
        this.textColor = Color.parseColor(color);
        this.textPaint.setColor(this.textColor);
        invalidate();
    }

    /**
     * size goes to the paint as pixels, and with no invalidate the new size shows only on the next
     * redraw triggered elsewhere.
     */
    public void setTextSize(int size) {
        this.textSize = size;
        this.textPaint.setTextSize(this.textSize);
    }
}
