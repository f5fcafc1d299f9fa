/*
 * Custom view that draws one bitmap under a transform the user changes by touch: one finger drags
 * it, and two fingers pinch-scale and twist-rotate it. The view is its own touch listener. onTouch
 * feeds each event to a two-pointer TouchTracker, updates translation, scale and rotation, then
 * invalidates. onDraw rebuilds the matrix from those fields on every draw. stream is only stored
 * and returned.
 */
package app.face.editor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

public class ZoomRotateImageView extends View implements View.OnTouchListener {
    /**
     * Kept in radians, accumulated from finger angles, and converted to degrees in onDraw.
     */
    public float rotation = 0.0f;
    public Bitmap bitmap;
    public int height = 0;
    public boolean initialized = false;
    public Paint paint;
    public TouchTracker pointers;
    public float scale = 1.0f;
    public Uri stream;
    /**
     * Screen position of the bitmap's centre, set to the view centre on the first draw.
     */
    public Vector2D translation = new Vector2D();
    public int width = 0;
    public Matrix matrix = new Matrix();

    public ZoomRotateImageView(Activity activity, Bitmap bitmap2) {
        super(activity);
        TouchTracker touchTracker = new TouchTracker(2);
        this.pointers = touchTracker;
        this.bitmap = bitmap2;
        // width and height cache the bitmap size so onDraw can pivot around its centre, and
        // setBitmap keeps them in step.
        this.width = bitmap2.getWidth();
        this.height = bitmap2.getHeight();
        setOnTouchListener(this);
        this.paint = new Paint();
    }

    public void setBitmap(Bitmap bitmap2) {
        this.bitmap = bitmap2;
        this.width = bitmap2.getWidth();
        this.height = bitmap2.getHeight();
        invalidate();
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public Uri getStream() {
        return this.stream;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This is done on the first draw because getWidth and getHeight are zero until layout.
        // Integer division drops the half pixel, so a view 1081 pixels wide gives x = 540.
        if (!this.initialized) {
            // Centraliza a imagem na primeira vez que a view é desenhada
            this.translation.x = (float) (getWidth() / 2);
            this.translation.y = (float) (getHeight() / 2);
            this.initialized = true;
        }
        this.matrix.reset();
        // Order matters: the bitmap's centre moves to the origin, is rotated and scaled there,
        // then moves to translation, so zoom and rotation pivot on the image centre. For example,
        // a 200x100 bitmap is first shifted by (-100, -50).
        this.matrix.postTranslate(-(((float) this.width) / 2.0f), -(((float) this.height) / 2.0f));
        // Converts radians to degrees, so a rotation of pi/2 becomes 90 degrees.
        this.matrix.postRotate((float) (this.rotation * 180.0d / 3.141592653589793d));
        this.matrix.postScale(this.scale, this.scale);
        this.matrix.postTranslate(this.translation.x, this.translation.y);
        // A recycled bitmap is skipped, because drawing one throws.
        if (!this.bitmap.isRecycled()) {
            canvas.drawBitmap(this.bitmap, this.matrix, this.paint);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        try {
            this.pointers.onTouchEvent(motionEvent);
            motionEvent.getAction();
            motionEvent.getAction();
            motionEvent.getAction();
            if (this.pointers.activePointerCount() == 1) {
                this.pointers.currentPoint(0);
                this.pointers.previousPoint(0);
                Vector2D vector2D = this.translation;
                TouchTracker touchTracker = this.pointers;
                // The drag delta is pointer 0's current point minus its previous point. With no
                // previous point the delta is zero, and with no current point a new Vector2D is
                // used. For example, a move from (10,10) to (15,8) shifts the image by (5,-2).
                Vector2D currentPoint = touchTracker.currentPoints[0] == null ? new Vector2D() : Vector2D.subtract(touchTracker.currentPoints[0], touchTracker.previousPoints[0] == null ? touchTracker.currentPoints[0] : touchTracker.previousPoints[0]);
                vector2D.x += currentPoint.x;
                Vector2D vector2D2 = this.translation;
                vector2D2.y += currentPoint.y;
            } else if (this.pointers.activePointerCount() == 2) {
                this.pointers.currentPoint(0);
                this.pointers.previousPoint(0);
                this.pointers.currentPoint(1);
                this.pointers.previousPoint(1);
                Vector2D difference = TouchTracker.difference(this.pointers.currentPoints[0], this.pointers.currentPoints[1]);
                Vector2D difference2 = (this.pointers.previousPoints[0] == null || this.pointers.previousPoints[1] == null) ? TouchTracker.difference(this.pointers.currentPoints[0], this.pointers.currentPoints[1]) : TouchTracker.difference(this.pointers.previousPoints[0], this.pointers.previousPoints[1]);
                float length = difference.length();
                float length2 = difference2.length();
                // Scale multiplies by the ratio of finger distances, so fingers moving from 100 to
                // 150 pixels apart scale by 1.5. A zero previous distance is skipped to avoid
                // dividing by zero.
                if (length2 != 0.0f) {
                    this.scale *= length / length2;
                }
                Vector2D normalized = Vector2D.normalized(difference);
                Vector2D normalized2 = Vector2D.normalized(difference2);
                // This adds the change in angle of the vector between the two fingers, current
                // minus previous. For example, that vector turning from 0 to 0.1 radians rotates
                // the image by 0.1.
                this.rotation = this.rotation - ((float) (Math.atan2((double) normalized2.y, (double) normalized2.x) - Math.atan2((double) normalized.y, (double) normalized.x)));
            }
            invalidate();
            return true;
        } catch (Throwable unused) {
            // Any Throwable is swallowed and the event still counts as consumed, but invalidate is
            // skipped for that event.
            return true;
        }
    }

    public void setStreamBitmap(Uri uri) {
        this.stream = uri;
    }
}
