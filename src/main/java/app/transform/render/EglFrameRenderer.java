/*
 * Renders template video frames into an EGL window surface whose config asks for recordable
 * output, the kind an encoder input surface needs. The constructor builds the display, context and
 * window surface on the given Surface, and may preload a static overlay image. awaitFrame blocks
 * until onFrameAvailable signals a new SurfaceTexture image. renderFrame then draws that texture,
 * the per-layer thumbnails and the theme's per-frame background. frameNumber is the shared counter
 * that selects the mask files, the background files and each layer's spec. setPresentationTime
 * stamps the buffer that the following swapBuffers posts.
 */
package app.transform.render;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

import app.ads2.AppState;
import app.ads2.FloatRect;
import app.ads2.gl.DrawMode;
import app.ads2.gl.FrameTracker;
import app.ads2.gl.LayerGeometry;
import app.ads2.gl.LayerRenderer;
import app.ads2.gl.OverlayDrawer;
import app.media.util.MediaUtils;
import app.storage.FileUtils;
import app.storage.StoragePaths;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Objects;

public class EglFrameRenderer implements SurfaceTexture.OnFrameAvailableListener {
    public Activity activity;
    /**
     * frameNumber is one-based: it names the per-frame files d1, d2, and so on. Minus one, it
     * indexes each layer's spec list.
     */
    public int frameNumber = 1, textureId, layerWidth, layerHeight, scalePercent, layerIndex;
    public Bitmap backgroundBitmap, overlayBitmap;
    /**
     * Each entry of AppState.cachedObjects is one layer's list of per-frame FloatRect specs; this
     * holds the list of the layer currently being drawn.
     */
    public ArrayList<FloatRect> layerSpecs;
    public float[] projectionMatrix = new float[16];
    public Camera camera;
    public LayerRenderer layerDrawable;
    public LayerRenderer backgroundRenderer, imageRenderer;
    public Matrix transformMatrix;
    public OverlayDrawer backgroundLayer, imageLayer, outputLayer;
    /**
     * The EGL handles start as the NO_* sentinels, and release restores them. release only tears
     * down EGL when a display was obtained.
     */
    public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    public EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    public Bitmap layerBitmap;
    public Surface outputSurface;
    public RequestOptions glideOptions;
    /**
     * Fails with a RuntimeException if the EGL display cannot be obtained or initialized, or if
     * checkEglError finds an error after config, context or surface creation. The overlay preload
     * is best-effort: any failure leaves overlayBitmap null, and drawBackground treats null as no
     * overlay.
     */
    public EglFrameRenderer(Activity activity, Surface surface) {
        Objects.requireNonNull(surface);
        try {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.skipMemoryCache(true);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            String s3 = StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt";
            // Only a static-image theme gets an overlay. submit().get() blocks the constructing
            // thread until Glide returns the decoded bitmap.
            if (MediaUtils.isStaticImage(s3)) {
                overlayBitmap = Glide.with(activity).asBitmap().load(StoragePaths.getStaticPngPath(AppState.selectedTheme)).submit().get();
            }
        } catch (Exception ignored) {
        }
        this.activity = activity;
        this.outputSurface = surface;
        this.eglDisplay = EGL14.eglGetDisplay(0);
        if (this.eglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        int[] iArr = new int[2];
        // eglInitialize writes the major and minor version into iArr[0] and iArr[1]; neither is
        // read afterwards.
        if (!EGL14.eglInitialize(this.eglDisplay, iArr, 0, iArr, 1)) {
            throw new RuntimeException("unable to initialize EGL14");
        }
        EGLConfig[] eGLConfigArr = new EGLConfig[1];
        // 12610 is EGL_RECORDABLE_ANDROID
        EGL14.eglChooseConfig(this.eglDisplay, new int[]{12324, 8, 12323, 8, 12322, 8, 12321, 8, EGL14.EGL_RENDERABLE_TYPE, 4, 12610, 1, EGL14.EGL_NONE}, 0, eGLConfigArr, 0, 1, new int[1], 0);
        checkEglError("eglCreateContext RGB888+recordable ES2");
        // The single config stored in eGLConfigArr[0] is used for both the context and the window
        // surface.
        this.eglContext = EGL14.eglCreateContext(this.eglDisplay, eGLConfigArr[0], EGL14.EGL_NO_CONTEXT, new int[]{12440, 2, EGL14.EGL_NONE}, 0);
        checkEglError("eglCreateContext");
        // The window surface wraps outputSurface, so each swapBuffers posts a frame to whatever
        // consumes that Surface.
        this.eglSurface = EGL14.eglCreateWindowSurface(this.eglDisplay, eGLConfigArr[0], this.outputSurface, new int[]{EGL14.EGL_NONE}, 0);
        checkEglError("eglCreateWindowSurface");
    }

    public Surface surface;

    public SurfaceTexture surfaceTexture;
    public FrameTracker textureHelper;
    /**
     * frameReady, guarded by frameLock, is set by onFrameAvailable and cleared by awaitFrame, so
     * each SurfaceTexture frame is handed over once.
     */
    public boolean frameReady;

    public final Object frameLock = new Object();

    /**
     * Each wait lasts at most 5000 ms. Any wake-up that still finds frameReady false throws, so a
     * stalled producer fails instead of hanging, and an interrupt is rethrown as a
     * RuntimeException.
     */
    public void awaitFrame() {
        synchronized (frameLock) {
            while (!frameReady) {
                try {
                    frameLock.wait(5000);
                    if (!frameReady) {
                        throw new RuntimeException("Surface frame wait timed out");
                    }
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            // Clearing the flag inside the lock lets onFrameAvailable accept the next frame
            // without tripping its duplicate check.
            frameReady = false;
        }
        textureHelper.checkGlError("before updateTexImage");
        // updateTexImage latches the newest image into the texture. It must run on the thread
        // whose GL context owns that texture.
        surfaceTexture.updateTexImage();
    }

    /**
     * eglGetError reports and resets the calling thread's last EGL error, so each check covers
     * only the call just before it.
     */
    public final void checkEglError(String op) {
        int error;
        if ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) {
            throw new RuntimeException(op + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }


    /**
     * Exceptions from layer or background drawing are swallowed. frameNumber advances either way,
     * so a failing frame is skipped, not retried.
     */
    public void renderFrame() {
        textureHelper.drawFrame(surfaceTexture);
        try {
            drawFrameLayers(frameNumber - 1);
            drawBackground();
        } catch (Exception e) {
        }
        frameNumber++;
    }

    /**
     * i2 is the zero-based frame index. Layer i uses serial i + 1 for its size lookup in infor.txt
     * and for its mask folder. The first layer whose spec list has no entry i2 ends the loop, so
     * later layers are not drawn for this frame. A layer without a thumbnail is skipped.
     */
    public void drawFrameLayers(int i2) {
        int width = AppState.templateWidth;
        int height = AppState.templateHeight;
        for (int i = 0; i < AppState.cachedObjects.size(); i = i + 1) {
            int serial = i + 1;
            layerWidth = MediaUtils.getImageWidth(serial, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
            layerHeight = MediaUtils.getImageHeight(serial, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
            layerSpecs = (ArrayList<FloatRect>) AppState.cachedObjects.get(i);
            if (i2 > layerSpecs.size() - 1) {
                break;
            }
            FloatRect rect = layerSpecs.get(i2);
            // The FloatRect fields are read as placement values. left and top give the position,
            // bottom the rotation in degrees about Z, right the size in percent, and id the
            // opacity.
            float left = rect.left;
            float top = rect.top;
            float angle = rect.bottom;
            float size = rect.right;
            float alpha = rect.id;
            layerDrawable = new LayerRenderer(new LayerGeometry(layerWidth, layerHeight));
            if (AppState.thumbnails.get(i) != null) {
                // An alpha of -1 uses the thumbnail as is. Any other value is an opacity percent
                // copied into a fresh ARGB_8888 bitmap: alpha 50 gives 50 * 255 / 100 = 127, after
                // truncating alpha to an int.
                if (alpha == -1.0f) {
                    layerBitmap = AppState.thumbnails.get(i);
                } else {
                    Bitmap original = AppState.thumbnails.get(i);
                    int originalWidth = original.getWidth();
                    int originalHeight = original.getHeight();
                    layerBitmap = Bitmap.createBitmap(originalWidth, originalHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(layerBitmap);
                    canvas.drawARGB(0, 0, 0, 0);
                    Paint paint = new Paint();
                    paint.setAlpha((((int) alpha) * 255) / 100);
                    canvas.drawBitmap(original, 0.0f, 0.0f, paint);
                }
            } else {
                continue;
            }
            // A mask is optional; it is mask<serial>/d<frameNumber>.png under the theme folder. If
            // loading fails, the unmasked bitmap is kept.
            if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/mask" + serial + "/d" + frameNumber + ".png")) {
                try {
                    layerBitmap = FileUtils.applyMask(layerBitmap,
                            Glide.with(activity).asBitmap()
                                    .apply(glideOptions)
                                    .load(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/mask" + serial + "/d" + frameNumber + ".png")
                                    .submit(AppState.templateWidth, AppState.templateHeight)
                                    .get()
                    );
                } catch (Exception ignored) {
                }
            }
            // The tilt is applied only while AppState.creating is set. preTranslate and
            // postTranslate put the pivot at the bitmap centre, so for a 200x100 bitmap the Camera
            // rotation turns about (100, 50).
            if (AppState.creating && layerBitmap != null) {
                float tiltX = rect.offsetX;
                float tiltY = rect.offsetY;
                float pivotX = layerBitmap.getWidth() / 2.0f;
                float pivotY = layerBitmap.getHeight() / 2.0f;

                // Configure 3D matrix
                camera = new Camera();
                camera.save();
                camera.translate(0.0f, 0.0f, 0.0f);
                camera.rotateY(tiltY);
                camera.rotateX(tiltX);
                camera.translate(0.0f, 0.0f, 0.0f);
                transformMatrix = new Matrix();
                camera.getMatrix(transformMatrix);
                transformMatrix.preTranslate(-pivotX, -pivotY);
                transformMatrix.postTranslate(pivotX, pivotY);
                camera.restore();

                Bitmap dst = Bitmap.createBitmap(
                        layerBitmap.getWidth(),
                        layerBitmap.getHeight(),
                        layerBitmap.getConfig()
                );
                // With a matrix, createBitmap sizes its result to the transformed bounds, which
                // can differ from the source size. Passing true filters the resampling.
                Bitmap transformed = Bitmap.createBitmap(
                        layerBitmap,
                        0, 0,
                        layerBitmap.getWidth(),
                        layerBitmap.getHeight(),
                        transformMatrix,
                        true
                );

                // dst is a blank bitmap the size of the source. FileUtils.overlay combines it
                // with the tilted result.
                layerBitmap = FileUtils.overlay(dst, transformed);
            }

            // outputLayer receives the bitmap together with textureId, and the same id is set on
            // layerDrawable before it draws outputLayer.
            outputLayer.setBitmap(layerBitmap, textureId);

            layerDrawable.textureId = textureId;

            float[] projMatrix = new float[16];
            // x spans 0..AppState.templateWidth and y spans 0..AppState.templateHeight with top = 0, so y
            // grows downward as bitmap pixels do.
            android.opengl.Matrix.orthoM(projMatrix, 0, 0f, (float) width, (float) height, 0f, -1f, 1f);
            // size is a percent, so 50 draws at half the geometry size. Each Matrix call
            // multiplies on the right, so vertices are scaled first, then rotated about Z, then
            // moved to (left, top).
            float scale = size * 1.0f / 100.0f;
            float[] modelMatrix = new float[16];
            android.opengl.Matrix.setIdentityM(modelMatrix, 0);
            android.opengl.Matrix.translateM(modelMatrix, 0, left, top, 0.0f);
            android.opengl.Matrix.rotateM(modelMatrix, 0, angle, 0.0f, 0.0f, 1.0f);
            android.opengl.Matrix.scaleM(modelMatrix, 0, scale, scale, 0.0f);
            layerDrawable.setTransform(modelMatrix);
            layerDrawable.draw( outputLayer, projMatrix, DrawMode.DEFAULT );
        }
    }


    /**
     * Rebuilds projectionMatrix from the template size on every call. It draws the overlay when
     * one was preloaded, then draws the frame's background if d<frameNumber>.png or .jpg exists in
     * the data folder, preferring the PNG.
     */
    public void drawBackground() {
        int frameWidth = AppState.templateWidth;
        int frameHeight = AppState.templateHeight;
        float outRatio = ((float) frameWidth);
        float f = (float) (frameWidth / 2);
        // f is the integer half of the width, and halfHeight = f * height / width. With
        // templateHeight 720 and templateWidth 1280, f = 640 and halfHeight = 360, so x spans -640..640 and
        // y spans -360..360.
        float halfHeight = (float) ((f / (outRatio / ((float) frameHeight))));
        android.opengl.Matrix.orthoM(projectionMatrix, 0, -f, f, -halfHeight, halfHeight, -1.0f, 1.0f);
        android.opengl.Matrix.rotateM(projectionMatrix, 0, 180.0f, 0.0f, 0.0f, 1.0f);
        // Because it comes after the 180-degree rotation, this -1 shift acts in the rotated axes,
        // which amounts to +1 along the original x.
        android.opengl.Matrix.translateM(projectionMatrix, 0, -1.0f, 0.0f, 0.0f);
        if (overlayBitmap != null) {
            imageRenderer.draw(imageLayer, projectionMatrix, DrawMode.DEFAULT);
        }
        if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/data/d" + frameNumber + ".png") || FileUtils.fileExists(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/data/d" + frameNumber + ".jpg")) {
            try {
                if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/data/d" + frameNumber + ".png")) {
                    backgroundBitmap = Glide.with(activity).asBitmap()
                            .apply(glideOptions)
                            .load(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/data/d" + frameNumber + ".png")
                            .submit(AppState.templateWidth, AppState.templateHeight)
                            .get();
                } else {
                    backgroundBitmap = Glide.with(activity).asBitmap().apply(glideOptions).load(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/data/d" + frameNumber + ".jpg")
                            .submit(AppState.templateWidth, AppState.templateHeight).get();
                }
            } catch (Exception e2) {
            }
            backgroundLayer.setBitmap(backgroundBitmap, scalePercent);
            backgroundRenderer.draw(backgroundLayer, projectionMatrix, DrawMode.DEFAULT);
        }
    }


    /**
     * Unbinds the context first, so the surface and context are no longer current when destroyed.
     * It then releases the thread's EGL state and terminates the display. outputSurface is
     * released whether or not EGL was set up.
     */
    public void release() {
        if (this.eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(this.eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(this.eglDisplay, this.eglSurface);
            EGL14.eglDestroyContext(this.eglDisplay, this.eglContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(this.eglDisplay);
        }
        this.outputSurface.release();

        this.eglDisplay = EGL14.EGL_NO_DISPLAY;
        this.eglContext = EGL14.EGL_NO_CONTEXT;
        this.eglSurface = EGL14.EGL_NO_SURFACE;

        outputSurface = null;
    }

    /**
     * The nanosecond timestamp applies to the buffer posted by the next swapBuffers, so it must be
     * set before swapping.
     */
    public void setPresentationTime(long nsecs) {
        EGLExt.eglPresentationTimeANDROID(this.eglDisplay, this.eglSurface, nsecs);
        checkEglError("eglPresentationTimeANDROID");
    }

    public boolean swapBuffers() {
        boolean result = EGL14.eglSwapBuffers(this.eglDisplay, this.eglSurface);
        // checkEglError throws on failure, so a failed swap surfaces as an exception before the
        // false result could be returned.
        checkEglError("eglSwapBuffers");
        return result;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (frameLock) {
            if (frameReady) {
                throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
            }
            frameReady = true;
            frameLock.notifyAll();
        }
    }
}
