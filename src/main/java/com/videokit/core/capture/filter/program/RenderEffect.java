/*
 * Compiles one GLES 2.0 program per instance and draws the external camera texture through it,
 * using a shared vertex shader and the fragment shader chosen by Type. The constructor builds the
 * program through createProgram and loadShader, then caches attribute and uniform locations. Only
 * the filter shader has kernel uniforms, and the constructor detects them by looking them up.
 * setKernel and setSize only fill Java-side arrays; draw uploads them with the matrices on each
 * call, binds the texture to unit 0 and resets GL state afterwards.
 */
package com.videokit.core.capture.filter.program;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;

/**
 * One GL program that draws the camera's external (OES) texture, plain or through an effect:
 * black and white, a 3x3 convolution kernel, sepia or fisheye. Create it on the thread that owns
 * the EGL context; release it on that thread too.
 */
public class RenderEffect {
    public enum Type {TEXTURE_EXT, TEXTURE_EXT_BW, TEXTURE_EXT_FILT, TEXTURE_EXT_SEPIA, TEXTURE_EXT_FISHEYE}

    /**
     * Used by the Java kernel array and by the filter shader's #define, so both agree on nine
     * taps.
     */
    public static final int KERNEL_SIZE = 9;

    /**
     * Positions go through uMVPMatrix; texture coordinates go through uTexMatrix, and only their x
     * and y reach the fragment shader.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * aPosition;\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";

    /**
     * Prepended to every fragment shader. The extension line must come before other statements,
     * and GLES 2.0 fragment shaders have no default float precision, so mediump is declared here.
     */
    private static final String HEADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n";

    private static final String FRAGMENT_SHADER_EXT = HEADER +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    private static final String FRAGMENT_SHADER_EXT_BW = HEADER +
            "void main() {\n" +
            "    vec4 tc = texture2D(sTexture, vTextureCoord);\n" +
            "    float color = tc.r * 0.3 + tc.g * 0.59 + tc.b * 0.11;\n" +
            "    gl_FragColor = vec4(color, color, color, 1.0);\n" +
            "}\n";

    /**
     * Sums nine samples taken at vTextureCoord plus uTexOffset[i], each weighted by uKernel[i],
     * then adds uColorAdjust to every channel and forces alpha to 1. With the identity kernel (1
     * at index 4, whose offset is 0,0) and an adjust of 0, each pixel comes out unchanged.
     */
    private static final String FRAGMENT_SHADER_EXT_FILT = HEADER +
            "#define KERNEL_SIZE " + KERNEL_SIZE + "\n" +
            "uniform float uKernel[KERNEL_SIZE];\n" +
            "uniform vec2 uTexOffset[KERNEL_SIZE];\n" +
            "uniform float uColorAdjust;\n" +
            "void main() {\n" +
            "    vec4 sum = vec4(0.0);\n" +
            "    for (int i = 0; i < KERNEL_SIZE; i++) {\n" +
            "        sum += texture2D(sTexture, vTextureCoord + uTexOffset[i]) * uKernel[i];\n" +
            "    }\n" +
            "    sum += uColorAdjust;\n" +
            "    gl_FragColor = vec4(sum.rgb, 1.0);\n" +
            "}\n";

    private static final String FRAGMENT_SHADER_EXT_SEPIA = HEADER +
            "void main() {\n" +
            "    vec4 tc = texture2D(sTexture, vTextureCoord);\n" +
            "    float r = dot(tc.rgb, vec3(0.393, 0.769, 0.189));\n" +
            "    float g = dot(tc.rgb, vec3(0.349, 0.686, 0.168));\n" +
            "    float b = dot(tc.rgb, vec3(0.272, 0.534, 0.131));\n" +
            "    gl_FragColor = vec4(min(r, 1.0), min(g, 1.0), min(b, 1.0), 1.0);\n" +
            "}\n";

    /**
     * Maps coordinates to -1..1 and, inside the unit circle, scales them by 0.5 + 0.5 * distance,
     * which pulls samples toward the centre. Example: (0.75, 0.5) gives p = (0.5, 0), d = 0.5, uv
     * = (0.375, 0), so it samples (0.6875, 0.5). Points at distance 1 or more are sampled
     * unchanged.
     */
    private static final String FRAGMENT_SHADER_EXT_FISHEYE = HEADER +
            "void main() {\n" +
            "    vec2 p = vTextureCoord * 2.0 - 1.0;\n" +
            "    float d = length(p);\n" +
            "    vec2 uv = d < 1.0 ? p * (0.5 + 0.5 * d) : p;\n" +
            "    gl_FragColor = texture2D(sTexture, uv * 0.5 + 0.5);\n" +
            "}\n";

    public Type type;

    private int program;
    private int muMVPMatrixLoc;
    private int muTexMatrixLoc;
    /**
     * Stays -1 when the program has no uKernel; draw uses this to skip the kernel uploads, and the
     * offset and colour-adjust locations are then -1 as well.
     */
    private int muKernelLoc;
    private int muTexOffsetLoc;
    private int muColorAdjustLoc;
    private int maPositionLoc;
    private int maTextureCoordLoc;

    /**
     * setKernel copies into this array, so later changes to the caller's array do not reach the
     * shader.
     */
    private final float[] kernel = new float[KERNEL_SIZE];
    /**
     * Nine (dx, dy) pairs, 18 floats, in the same order as kernel.
     */
    private float[] texOffset;
    private float colorAdjust;

    public RenderEffect(Type type) {
        this.type = type;
        String fragment;
        switch (type) {
            case TEXTURE_EXT_BW:
                fragment = FRAGMENT_SHADER_EXT_BW;
                break;
            case TEXTURE_EXT_FILT:
                fragment = FRAGMENT_SHADER_EXT_FILT;
                break;
            case TEXTURE_EXT_SEPIA:
                fragment = FRAGMENT_SHADER_EXT_SEPIA;
                break;
            case TEXTURE_EXT_FISHEYE:
                fragment = FRAGMENT_SHADER_EXT_FISHEYE;
                break;
            default:
                fragment = FRAGMENT_SHADER_EXT;
                break;
        }
        // Returns 0 if either shader fails to compile or the link fails, after writing the GL info
        // log to logcat.
        program = createProgram(VERTEX_SHADER, fragment);
        if (program == 0) {
            throw new RuntimeException("Unable to create program");
        }
        maPositionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        maTextureCoordLoc = GLES20.glGetAttribLocation(program, "aTextureCoord");
        muMVPMatrixLoc = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        muTexMatrixLoc = GLES20.glGetUniformLocation(program, "uTexMatrix");
        // glGetUniformLocation returns -1 for a name the program does not use, which is how types
        // without a kernel are told apart.
        muKernelLoc = GLES20.glGetUniformLocation(program, "uKernel");
        if (muKernelLoc < 0) {
            // No kernel in this shader.
            muKernelLoc = -1;
            muTexOffsetLoc = -1;
            muColorAdjustLoc = -1;
        } else {
            muTexOffsetLoc = GLES20.glGetUniformLocation(program, "uTexOffset");
            muColorAdjustLoc = GLES20.glGetUniformLocation(program, "uColorAdjust");
            // Identity kernel until setKernel is called.
            setKernel(new float[]{0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f}, 0f);
            // Gives texOffset a value before the first draw, until setSize is called with the real
            // texture size.
            setSize(256, 256);
        }
    }

    /**
     * Creates an external texture for a SurfaceTexture and returns its id.
     */
    public int createTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        int texId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texId);
        // External textures have no mipmaps, and the OES_EGL_image_external extension allows only
        // NEAREST or LINEAR minification and CLAMP_TO_EDGE wrapping.
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return texId;
    }

    /**
     * Sets the 3x3 kernel of TEXTURE_EXT_FILT and the value added to every colour channel.
     */
    public void setKernel(float[] values, float colorAdj) {
        // Only exactly nine values are accepted; any other length throws before the stored kernel
        // or colour adjust changes.
        if (values.length != KERNEL_SIZE) {
            throw new IllegalArgumentException("Kernel size is " + values.length + " vs. " + KERNEL_SIZE);
        }
        System.arraycopy(values, 0, kernel, 0, KERNEL_SIZE);
        colorAdjust = colorAdj;
    }

    /**
     * Sets the texture size, from which the kernel's one-texel offsets are computed.
     */
    public void setSize(int width, int height) {
        // One texel in texture-coordinate units; for a width of 256 this is 1/256 = 0.00390625. A
        // zero size gives infinite offsets in float arithmetic, not an exception.
        float rw = 1.0f / width;
        float rh = 1.0f / height;
        // Goes row by row from (-1,-1) to (+1,+1) texels, so index 4 is the centre (0, 0) and each
        // pair matches the kernel weight at the same index.
        texOffset = new float[]{
                -rw, -rh, 0f, -rh, rw, -rh,
                -rw, 0f, 0f, 0f, rw, 0f,
                -rw, rh, 0f, rh, rw, rh};
    }

    public void release() {
        // The shaders were already flagged for deletion in createProgram, so they are freed along
        // with the program.
        GLES20.glDeleteProgram(program);
        program = -1;
    }

    /**
     * Draws a rectangle of the texture with the given vertex and texture coordinates.
     */
    public void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, int firstVertex, int vertexCount,
                     int coordsPerVertex, int vertexStride, float[] texMatrix, FloatBuffer texBuffer,
                     int textureId, int texStride) {
        GLES20.glUseProgram(program);
        // sTexture is never set, so it keeps its default value 0, which is the unit selected here.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniformMatrix4fv(muMVPMatrixLoc, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(muTexMatrixLoc, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(maPositionLoc);
        GLES20.glVertexAttribPointer(maPositionLoc, coordsPerVertex, GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);
        GLES20.glEnableVertexAttribArray(maTextureCoordLoc);
        GLES20.glVertexAttribPointer(maTextureCoordLoc, 2, GLES20.GL_FLOAT, false, texStride, texBuffer);
        // Uploaded on every draw, so setKernel and setSize take effect at the next draw without
        // making any GL calls themselves.
        if (muKernelLoc >= 0) {
            GLES20.glUniform1fv(muKernelLoc, KERNEL_SIZE, kernel, 0);
            GLES20.glUniform2fv(muTexOffsetLoc, KERNEL_SIZE, texOffset, 0);
            GLES20.glUniform1f(muColorAdjustLoc, colorAdjust);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, firstVertex, vertexCount);
        // Attributes, texture binding and program are reset so that later GL code does not inherit
        // this program's state.
        GLES20.glDisableVertexAttribArray(maPositionLoc);
        GLES20.glDisableVertexAttribArray(maTextureCoordLoc);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // GL ignores deleting a 0 handle, so both calls work when only one shader failed.
        if (vertexShader == 0 || pixelShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(pixelShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, pixelShader);
        GLES20.glLinkProgram(program);
        // Attached shaders are only flagged for deletion here; GL frees them when the program is
        // deleted.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(pixelShader);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] != GLES20.GL_TRUE) {
            Log.e("RenderEffect", "Could not link program: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A status of 0 is GL_FALSE; the shader is deleted and 0 is returned, which createProgram
        // treats as failure.
        if (compiled[0] == 0) {
            Log.e("RenderEffect", "Could not compile shader " + shaderType + ": " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
