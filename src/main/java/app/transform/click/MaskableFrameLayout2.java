package app.transform.click;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;

import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;

/**
 * The transform editor's masked photo frame: the maskable layout built with its first mask and
 * Porter-Duff mode. After its first layout pass, ViewTreeLayoutListener applies the mask drawn at
 * the frame's size.
 */
public class MaskableFrameLayout2 extends MaskableFrameLayout {
    public Drawable mask;

    public MaskableFrameLayout2(Context context, Drawable mask, PorterDuff.Mode mode, boolean antiAliasing) {
        super(context);
        setPorterDuffXferMode(mode);
        setMask(mask);
        ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeLayoutListener(this, new ViewTreeObserver[]{observer}));
    }

    @Override
    public void setMask(Drawable drawable) {
        mask = drawable;
        super.setMask(drawable);
    }

    /** The mask drawn at this frame's size; null without a mask or before the frame has a size. */
    public Bitmap createMask(Drawable drawable) {
        if (drawable == null || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void applyMask(Bitmap bitmap) {
        if (bitmap != null) {
            super.setMask(new BitmapDrawable(getResources(), bitmap));
        }
    }
}
