/*
 * Mutable 2D point or vector with float x and y, used for touch positions. The static helpers
 * return new objects and leave their inputs unchanged.
 */
package app.face.editor;

public class Vector2D {
    public float x;
    public float y;



    public Vector2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2D(Vector2D point) {
        this.x = point.x;
        this.y = point.y;
    }

    public Vector2D() {
    }

    public static Vector2D subtract(Vector2D v1, Vector2D v2) {
        return new Vector2D(v1.x - v2.x, v1.y - v2.y);
    }

    /**
     * A zero-length vector yields (0,0) instead of dividing by zero.
     */
    public static Vector2D normalized(Vector2D v) {
        float length = v.length();
        if (length != 0.0f) {
            return new Vector2D(v.x / length, v.y / length);
        }
        return new Vector2D();
    }

    public float length() {
        return (float) Math.sqrt((this.x * this.x) + (this.y * this.y));
    }

    @Override
    public String toString() {
        // Prints four decimals, for example (1.5000, -2.0000).
        return String.format("(%.4f, %.4f)", new Object[]{Float.valueOf(this.x), Float.valueOf(this.y)});
    }
}
