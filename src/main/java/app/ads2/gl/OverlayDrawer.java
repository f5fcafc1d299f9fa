/*
 * Draws 2D textures with alpha blending and uploads bitmaps into textures, using one OpenGL ES 2
 * program. The constructor compiles and links that program and looks up its attribute and uniform
 * locations. createTexture and setBitmap prepare textures that draw then samples, given an MVP
 * matrix, vertex and texture-coordinate buffers, and a texture matrix. LayerRenderer calls draw
 * for each rectangle, and FrameTracker reuses VERTEX_SHADER and createProgram for its own
 * external-texture program. Every call needs a current EGL context.
 */
package app.ads2.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.FloatBuffer;

/**
 * GLES2 program that draws a 2D texture with alpha blending, and uploads bitmaps into textures.
 * Needs a current EGL context.
 */
public class OverlayDrawer {
    static final String TAG = "OverlayDrawer";
    /**
     * Positions are multiplied by the MVP matrix and texture coordinates by uTexMatrix, so passing
     * the identity matrix (DrawMode.DEFAULT) samples the texture exactly as uploaded.
     */
    static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
                    + "uniform mat4 uTexMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = uMVPMatrix * aPosition;\n"
                    + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
                    + "}\n";
    /**
     * A plain sampler2D, which suits textures made by createTexture; the pixel's alpha is kept for
     * blending.
     */
    static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform sampler2D sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";

    public int program;
    /**
     * The locations are looked up once, in the constructor; GL reports -1 for any name the linked
     * program lacks.
     */
    private final int mvpLoc, texMatrixLoc, positionLoc, texCoordLoc;

    public OverlayDrawer() {
        // A failed compile or link is only logged, so the object is still built around a program
        // that cannot draw.
        program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLoc = GLES20.glGetAttribLocation(program, "aTextureCoord");
        mvpLoc = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        texMatrixLoc = GLES20.glGetUniformLocation(program, "uTexMatrix");
    }

    /** A new 2D texture with linear filtering, clamped at the edges. */
    public int createTexture() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        // Linear filtering without mipmaps, together with the clamped wrap modes below, lets
        // textures whose sides are not powers of two sample correctly in GLES2.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return ids[0];
    }

    /** Uploads the bitmap into the texture; a null bitmap leaves the texture as it was. */
    public void setBitmap(Bitmap bitmap, int textureId) {
        // Returns before binding anything, so the texture keeps whatever it held before.
        if (bitmap == null) {
            return;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Uploads mip level 0 at the bitmap's own size, replacing the texture's storage; the
        // texture is left bound afterwards.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    /**
     * count is the number of triangle-strip vertices, each with two position floats and two
     * texture-coordinate floats.
     */
    public void draw(float[] mvp, FloatBuffer vertices, FloatBuffer texCoords, int count, float[] texMatrix, int textureId) {
        GLES20.glUseProgram(program);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Source-over blending: with alpha 0.25, a white pixel drawn over black ends up about 0.25
        // grey, and alpha 0 leaves the pixel below unchanged.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniformMatrix4fv(mvpLoc, 1, false, mvp, 0);
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionLoc);
        // A stride of 8 bytes is two floats per vertex, matching LayerGeometry's buffers.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, vertices);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, texCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, count);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Blending is turned off again so that draws which never set it, such as
        // FrameTracker.drawFrame, stay opaque.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glUseProgram(0);
    }

    public void release() {
        GLES20.glDeleteProgram(program);
        program = 0;
    }

    /**
     * The shaders are deleted right after linking; GL keeps them while they stay attached and
     * frees them with the program.
     */
    static int createProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            // A failed link is only logged, and the program id is still returned.
            Log.e(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    /**
     * A compile failure is only logged and the shader id is still returned, so the link in
     * createProgram then fails and is logged as well.
     */
    static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(TAG, "Could not compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
