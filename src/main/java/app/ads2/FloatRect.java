/*
 * Mutable rectangle with float edges, an id that defaults to -1, and x and y offsets that start at
 * 0.
 */
package app.ads2;

public class FloatRect {
    public float left, top, right, bottom, id = -1, offsetX = 0, offsetY = 0;

    public FloatRect(float left, float top, float right, float bottom, float id, float s) {
        super();
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.id = id;
    }

    /**
     * This form leaves id at -1 and both offsets at 0.
     */
    public FloatRect(float left, float top, float right, float bottom) {
        super();
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.id = -1;
    }
}
