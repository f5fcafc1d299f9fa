/*
 * Keeps the current and previous position of each touch pointer, indexed by pointer id, from the
 * MotionEvents passed to onTouchEvent, and the accessors read those slots. Every pointer id must
 * stay below the maxPointers given to the constructor, or the array accesses throw.
 */
package app.face.editor;

import android.view.MotionEvent;

public class TouchTracker {
    public final Vector2D[] currentPoints;
    public final Vector2D[] previousPoints;

    public TouchTracker(int maxPointers) {
        currentPoints = new Vector2D[maxPointers];
        previousPoints = new Vector2D[maxPointers];
    }

    /**
     * Returns v2 minus v1, the step from v1 to v2, which is the reverse of the argument order;
     * both arguments must be non-null.
     */
    public static Vector2D difference(Vector2D v1, Vector2D v2) {
        if (v1 == null || v2 == null) {
            throw new RuntimeException("can't do this on nulls");
        }
        return Vector2D.subtract(v2, v1);
    }

    /**
     * A fresh zero vector stands in for an empty slot. It is not stored, so changing it has no
     * effect on tracking.
     */
    public Vector2D currentPoint(int pointerNumber) {
        if (this.currentPoints[pointerNumber] != null) {
            return this.currentPoints[pointerNumber];
        }
        return new Vector2D();
    }

    public int activePointerCount() {
        int n = 0;
        for (Vector2D point : this.currentPoints) {
            if (point != null) {
                n++;
            }
        }
        return n;
    }

    public Vector2D previousPoint(int pointerNumber) {
        if (this.previousPoints[pointerNumber] != null) {
            return this.previousPoints[pointerNumber];
        }
        return new Vector2D();
    }

    public void onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // The low byte holds the action: 6 is a secondary pointer lifting and 1 is the last
        // pointer lifting. Both clear the leaving pointer's slots, found from the pointer index
        // held in bits 8 and up.
        if ((action & 255) == 6 || (action & 255) == 1) {
            action = event.getPointerId(action >> 8);
            this.currentPoints[action] = null;
            this.previousPoints[action] = null;
            return;
        }
        // Each event tracks only the first two pointer indices, whatever maxPointers is.
        for (int i = 0; i < 2; i++) {
            if (i < event.getPointerCount()) {
                int id = event.getPointerId(i);
                Vector2D newPoint = new Vector2D(event.getX(i), event.getY(i));
                if (this.currentPoints[id] == null) {
                    this.currentPoints[id] = newPoint;
                } else {
                    // The previous point takes the old current position before the update. On the
                    // first move for a pointer it starts as a copy of the new point instead.
                    if (this.previousPoints[id] != null) {
                        this.previousPoints[id].x = this.currentPoints[id].x;
                        this.previousPoints[id].y = this.currentPoints[id].y;
                    } else {
                        this.previousPoints[id] = new Vector2D(newPoint);
                    }
                    // only follow moves shorter than 64 px, larger jumps are ignored
                    if (Vector2D.subtract(this.currentPoints[id], newPoint).length() < 64.0f) {
                        // Coordinates are copied into the stored object rather than replacing it.
                        // A 90 px jump from (10,10) to (100,10) skips this step, so current stays
                        // at (10,10).
                        this.currentPoints[id].x = newPoint.x;
                        this.currentPoints[id].y = newPoint.y;
                    }
                }
            } else if (event.findPointerIndex(i) < 0) {
                // When index i is past this event's pointers and no pointer has id i, slot i is
                // treated as lifted and cleared.
                this.currentPoints[i] = null;
                this.previousPoints[i] = null;
            }
        }
    }
}
