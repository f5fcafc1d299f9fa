/*
 * Draws decoded video frames with OpenGL ES 2. surfaceCreated builds a program from
 * OverlayDrawer's vertex shader and an external-texture fragment shader, then makes the OES
 * texture whose id is handed to a SurfaceTexture. drawFrame fills the whole surface with the frame
 * that texture last latched, using the SurfaceTexture's transform. Every call needs the same EGL
 * context to be current, and surfaceCreated must run before drawFrame.
 */
package app.ads2.gl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

/**
 * Draws each decoded video frame: owns the external (OES) texture that a SurfaceTexture fills and
 * a GLES2 program that draws it over the whole surface with the SurfaceTexture's transform.
 * Needs a current EGL context.
 */
public class FrameTracker {
    /**
     * A texture bound as GL_TEXTURE_EXTERNAL_OES can only be sampled through samplerExternalOES,
     * and that type needs the extension line.
     */
    static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";

    /**
     * Clip-space corners in triangle-strip order: bottom-left, bottom-right, top-left, top-right.
     * With the identity MVP this quad covers the whole viewport.
     */
    private final FloatBuffer vertices = LayerGeometry.buffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    /**
     * One texture coordinate per corner; the SurfaceTexture's matrix maps these onto the frame's
     * crop and orientation.
     */
    private final FloatBuffer texCoords = LayerGeometry.buffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
    private final float[] mvpMatrix = new float[16];
    private final float[] stMatrix = new float[16];
    public int program;
    /**
     * Stays -1 until surfaceCreated allocates the texture.
     */
    public int textureId = -1;
    private int mvpLoc, stMatrixLoc, positionLoc, texCoordLoc;

    public FrameTracker() {
        // Identity, because the vertices are already in clip space.
        Matrix.setIdentityM(mvpMatrix, 0);
    }

    /** Makes the program and the external texture; returns the texture id for a SurfaceTexture. */
    public int surfaceCreated() {
        program = OverlayDrawer.createProgram(OverlayDrawer.VERTEX_SHADER, FRAGMENT_SHADER);
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLoc = GLES20.glGetAttribLocation(program, "aTextureCoord");
        mvpLoc = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        stMatrixLoc = GLES20.glGetUniformLocation(program, "uTexMatrix");
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("surfaceCreated");
        return textureId;
    }

    /** Clears the surface and draws the frame the SurfaceTexture latched last. */
    public void drawFrame(SurfaceTexture surfaceTexture) {
        // The matrix is read on every draw because it can change with each latched frame; the
        // caller must already have latched the frame with updateTexImage.
        surfaceTexture.getTransformMatrix(stMatrix);
        // Clearing to opaque black means any area the frame does not cover is black rather than
        // left over from the previous frame.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniformMatrix4fv(mvpLoc, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(stMatrixLoc, 1, false, stMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionLoc);
        // A stride of 8 bytes is two floats per vertex.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, vertices);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, texCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        checkGlError("drawFrame");
        // Unbinding here means later draws in this context start without this program, texture or
        // attribute arrays.
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * Only one pending error flag is read, and any error at all aborts the caller with an
     * exception.
     */
    public void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    public void release() {
        GLES20.glDeleteProgram(program);
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        program = 0;
    }
}
