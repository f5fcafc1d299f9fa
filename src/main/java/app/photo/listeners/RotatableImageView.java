/*
 * Makes whatever ImageView it listens on draggable, pinch-scalable and rotatable by twisting, and
 * mirrors each change onto an optional view set through setBodyReal. Position is kept in
 * RelativeLayout margins captured on the first touch. Scale is kept in scaleX and scaleY, and
 * rotation builds up from small increments. touchMode links the events: one finger drags, and a
 * second finger more than 10 px away switches to pinch.
 */
package app.photo.listeners;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

public class RotatableImageView extends AppCompatImageView implements View.OnTouchListener {
    /**
     * Params of the touched view, captured on ACTION_DOWN. The same instance is moved and also
     * handed to bodyView.
     */
    public RelativeLayout.LayoutParams layoutParams;
    public float lastScale;
    public float rotationDelta = 0.0F;
    /**
     * Finger-to-finger angle from the previous pinch event; the change from it to the current
     * angle becomes rotationDelta.
     */
    public float startAngle = 0.0F;
    /**
     * Touch point inside the view at ACTION_DOWN, taken as raw x minus the left margin. For
     * example, margin 100 and raw x 150 give 50, so moving to raw x 210 sets the margin to 160.
     */
    public float startX = 0.0F;
    public float startY = 0.0F;
    /**
     * 0 is idle, 1 is a one-finger drag, and 2 is a two-finger pinch and rotate.
     */
    public int touchMode = 0;
    /**
     * Finger distance at the previous pinch event, used as the divisor for the next scale step.
     */
    public float startSpacing = 1.0F;
    public float lastRawX = 0.0F;
    public float lastRawY = 0.0F;
    public ImageView bodyView;

    public RotatableImageView(Context context) {
        super(context);
        this.setup();
    }

    /**
     * Angle in degrees, from -180 to 180, of the line from pointer 1 to pointer 0. It needs two
     * pointers.
     */
    public final float rotationAngle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2((double) (event.getY(0) - event.getY(1)), (double) (event.getX(0) - event.getX(1))));
    }

    public final float pointerSpacing(MotionEvent event) {
        float coff2 = event.getX(0) - event.getX(1);
        float coff1 = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((double) (coff2 * coff2 + coff1 * coff1));
    }

    public final void setup() {

    }

    public boolean onTouch(View view, MotionEvent event) {
        // The touched view must be an ImageView holding a BitmapDrawable, with RelativeLayout
        // params, or the casts fail.
        ImageView imageView = (ImageView) view;
        ((BitmapDrawable) imageView.getDrawable()).setAntiAlias(true);
        // The mask drops the pointer index: 0 is ACTION_DOWN, 2 ACTION_MOVE, 5 ACTION_POINTER_DOWN
        // and 6 ACTION_POINTER_UP.
        switch (event.getAction() & 255) {
            case 0:
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                this.layoutParams = params;
                int sizeX = params.width;
                int sizeY = params.height;
                this.startX = event.getRawX() - (float) this.layoutParams.leftMargin;
                this.startY = event.getRawY() - (float) this.layoutParams.topMargin;
                this.touchMode = 1;
                break;
            case 2:
                int mode = this.touchMode;
                if (mode == 1) {
                    // one finger: drag
                    this.lastRawX = event.getRawX();
                    this.lastRawY = event.getRawY();
                    RelativeLayout.LayoutParams moveParams = this.layoutParams;
                    moveParams.leftMargin = (int) (this.lastRawX - this.startX);
                    moveParams.topMargin = (int) (this.lastRawY - this.startY);
                    moveParams.rightMargin = 0;
                    moveParams.bottomMargin = 0;
                    moveParams.rightMargin = 5 * moveParams.width + moveParams.leftMargin;
                    moveParams.bottomMargin = 10 * moveParams.height + moveParams.topMargin;
                    imageView.setLayoutParams(moveParams);
                    ImageView body = this.bodyView;
                    if (body != null) {
                        body.setLayoutParams(this.layoutParams);
                    }
                } else if (mode == 2 && event.getPointerCount() == 2) {
                    // two fingers: scale and rotate
                    this.rotationDelta = this.rotationAngle(event) - this.startAngle;
                    this.startAngle = this.rotationAngle(event);
                    this.lastRawX = event.getRawX();
                    this.lastRawY = event.getRawY();
                    // Only distances above 10 px are used, and startSpacing is only replaced by
                    // such a distance, so the divisor stays above 10. For example, startSpacing
                    // 200 and a new distance of 220 at scaleX 1.0 give 1.1.
                    float scale = this.pointerSpacing(event);
                    if (scale > 10.0F) {
                        // startSpacing is updated at every move, so only the change since the
                        // previous move is applied on top of the current scale.
                        scale /= this.startSpacing;
                        this.startSpacing = this.pointerSpacing(event);
                        scale *= imageView.getScaleX();
                        // Scales of 0.3 or less are rejected, so the view cannot shrink below
                        // that.
                        if ((double) scale > 0.3D) {
                            this.lastScale = scale;
                            imageView.setScaleX(scale);
                            imageView.setScaleY(scale);
                            ImageView scaledBody = this.bodyView;
                            if (scaledBody != null) {
                                scaledBody.setScaleX(scale);
                                scaledBody.setScaleY(scale);
                            }
                        }
                    }

                    // A zero-duration rotationBy applies the increment at once, and the total
                    // angle builds up in the view.
                    imageView.animate().rotationBy(this.rotationDelta).setDuration(0L).setInterpolator(new LinearInterpolator()).start();
                    ImageView rotatedBody = this.bodyView;
                    if (rotatedBody != null) {
                        rotatedBody.animate().rotationBy(this.rotationDelta).setDuration(0L).setInterpolator(new LinearInterpolator()).start();
                    }

                    this.lastRawX = event.getRawX();
                    this.lastRawY = event.getRawY();
                    RelativeLayout.LayoutParams rotateParams = this.layoutParams;
                    rotateParams.leftMargin = (int) (this.lastRawX - this.startX + this.lastScale);
                    rotateParams.topMargin = (int) (this.lastRawY - this.startY + this.lastScale);
                    rotateParams.rightMargin = 0;
                    rotateParams.bottomMargin = 0;
                    rotateParams.rightMargin = 5 * rotateParams.width + rotateParams.leftMargin;
                    rotateParams.bottomMargin = 10 * rotateParams.height + rotateParams.topMargin;
                    imageView.setLayoutParams(rotateParams);
                    ImageView movedBody = this.bodyView;
                    if (movedBody != null) {
                        movedBody.setLayoutParams(this.layoutParams);
                    }
                }
                break;
            case 5:
                // Pinch mode starts only if the fingers are more than 10 px apart; otherwise
                // dragging continues.
                this.startSpacing = this.pointerSpacing(event);
                if (this.startSpacing > 10.0F) {
                    this.touchMode = 2;
                }

                this.startAngle = this.rotationAngle(event);
                break;
            case 6:
                // Lifting any extra finger stops both drag and pinch until a new first touch.
                this.touchMode = 0;
        }

        return true;
    }

    /**
     * Sets the view that copies this view's position, scale and rotation; null turns the mirroring
     * off.
     */
    public void setBodyReal(ImageView bodyView) {
        this.bodyView = bodyView;
    }
}
