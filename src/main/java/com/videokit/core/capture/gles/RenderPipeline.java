package com.videokit.core.capture.gles;

import android.opengl.Matrix;

import com.videokit.core.capture.filter.program.RenderEffect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a texture over the whole viewport through its RenderEffect. The effect may be swapped
 * at any time on the GL thread; the caller releases the old one.
 */
public class RenderPipeline {
    private static final float[] FULL_RECTANGLE_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f};
    private static final float[] FULL_RECTANGLE_TEX_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f};
    private static final FloatBuffer VERTEX_BUFFER = createFloatBuffer(FULL_RECTANGLE_COORDS);
    private static final FloatBuffer TEX_BUFFER = createFloatBuffer(FULL_RECTANGLE_TEX_COORDS);
    private static final float[] IDENTITY_MATRIX = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    public RenderEffect effect;

    public RenderPipeline(RenderEffect effect) {
        this.effect = effect;
    }

    /**
     * Releases the effect. With doEglCleanup false the context is already gone, so only the
     * reference is dropped.
     */
    public void release(boolean doEglCleanup) {
        if (effect != null) {
            if (doEglCleanup) {
                effect.release();
            }
            effect = null;
        }
    }

    public void draw(int textureId, float[] texMatrix) {
        effect.draw(IDENTITY_MATRIX, VERTEX_BUFFER, 0, 4, 2, 8, texMatrix, TEX_BUFFER, textureId, 8);
    }

    private static FloatBuffer createFloatBuffer(float[] coords) {
        FloatBuffer fb = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(coords);
        fb.position(0);
        return fb;
    }
}
