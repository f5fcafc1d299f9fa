package app.ads2.gl;

import android.opengl.Matrix;

/**
 * One textured rectangle: its geometry, the texture it shows and its model transform. draw
 * multiplies the projection by the transform and has the program draw it.
 */
public class LayerRenderer {
    public final LayerGeometry geometry;
    public int textureId = -1;
    public final float[] transform = new float[16];
    private final float[] mvp = new float[16];

    public LayerRenderer(LayerGeometry geometry) {
        this.geometry = geometry;
        Matrix.setIdentityM(transform, 0);
    }

    public void setTransform(float[] model) {
        System.arraycopy(model, 0, transform, 0, 16);
    }

    public void draw(OverlayDrawer program, float[] projection, float[] texMatrix) {
        Matrix.multiplyMM(mvp, 0, projection, 0, transform, 0);
        program.draw(mvp, geometry.vertices, geometry.texCoords, LayerGeometry.VERTEX_COUNT, texMatrix, textureId);
    }
}
