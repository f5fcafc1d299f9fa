package app.ads2.gl;

/**
 * Texture matrices handed to LayerRenderer.draw. DEFAULT is the identity: the bitmap is sampled
 * as uploaded.
 */
public final class DrawMode {
    public static final float[] DEFAULT = {
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
    };

    private DrawMode() {
    }
}
