package com.christophesmet.android.views.maskableframelayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the maskable frame layout library, which no registry serves. A FrameLayout that
 * draws its children into an offscreen layer, then draws the mask drawable (stretched to the view)
 * over them with the chosen Porter-Duff mode, so the mask shapes what the children show. Only the
 * members the app calls.
 */
public class MaskableFrameLayout extends FrameLayout {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Drawable mask;
    private Bitmap maskBitmap;

    public MaskableFrameLayout(Context context) {
        this(context, null);
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setPorterDuffXferMode(PorterDuff.Mode.DST_IN);
    }

    public void setPorterDuffXferMode(PorterDuff.Mode mode) {
        maskPaint.setXfermode(new PorterDuffXfermode(mode));
        invalidate();
    }

    public void setMask(Drawable drawable) {
        mask = drawable;
        maskBitmap = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maskBitmap = null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (mask == null || w <= 0 || h <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        if (maskBitmap == null) {
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mask.setBounds(0, 0, w, h);
            mask.draw(new Canvas(maskBitmap));
        }
        int layer = canvas.saveLayer(0, 0, w, h, null);
        super.dispatchDraw(canvas);
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        canvas.restoreToCount(layer);
    }
}
