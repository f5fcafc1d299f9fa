/*
 * Process-wide static zoom and pan values; zoom starts at 1.0 and both pans at 0.
 */
package app.cutout.listeners;

public class ZoomState {

    public static float zoom = 1.0f;
    public static float panX;
    public static float panY;
}
