package app.ads2.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A width x height rectangle centred on the origin, as a four-vertex triangle strip, with texture
 * coordinates that put the bitmap's first row at the rectangle's lowest y.
 */
public class LayerGeometry {
    public static final int VERTEX_COUNT = 4;
    public final float width, height;
    public final FloatBuffer vertices;
    public final FloatBuffer texCoords;

    public LayerGeometry(float width, float height) {
        this.width = width;
        this.height = height;
        float w = width / 2f, h = height / 2f;
        vertices = buffer(new float[]{-w, -h, w, -h, -w, h, w, h});
        texCoords = buffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
    }

    static FloatBuffer buffer(float[] values) {
        FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(values).position(0);
        return fb;
    }
}
