/*
 * Renders video frames through EGL onto an output Surface that can feed a video encoder, drawing
 * theme overlays over each frame. The constructor loads an optional static image and sets up an
 * EGL display, an ES2 context with a recordable RGBA8888 config, and a window surface on that
 * Surface. A frame goes through four steps: onFrameAvailable flags a new SurfaceTexture frame,
 * awaitNewFrame waits for the flag and latches the frame, drawFrame draws it followed by the layer
 * images and the numbered frame image, and setPresentationTime then swapBuffers submits the
 * result. Layer data, bitmaps and template size come from shared AppState fields, and release
 * tears down the EGL objects.
 */
package app.video.render;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.Matrix;
import android.view.Surface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import app.ads2.AppState;
import app.ads2.FloatRect;
import app.ads2.gl.DrawMode;
import app.ads2.gl.LayerGeometry;
import app.ads2.gl.LayerRenderer;
import app.ads2.gl.OverlayDrawer;
import app.ads2.gl.FrameTracker;
import app.media.util.MediaUtils;
import app.storage.FileUtils;
import app.storage.StoragePaths;

import java.util.ArrayList;
import java.util.Objects;

public class EglFrameRenderer implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * staticDrawer, frameDrawer, the OverlayDrawer textures, glUtil and surfaceTexture are not
     * assigned in this class and must be set before drawFrame runs.
     */
    public LayerRenderer staticDrawer;
    public OverlayDrawer frameTexture;
    public OverlayDrawer layerTexture;
    public Activity activity;
    /**
     * 1-based frame counter: drawImageLayer loads d<frameIndex> images with it, drawLayers gets
     * frameIndex minus 1 as a list index, and drawFrame advances it after each frame.
     */
    public int frameIndex = 1;

    public LayerRenderer frameDrawer;

    public FrameTracker glUtil;

    public EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    public Surface outputSurface;

    public LayerRenderer layerDrawer;
    public LayerRenderer subDrawer;

    public OverlayDrawer staticTexture;

    public SurfaceTexture surfaceTexture;
    public Surface surface;

    public Bitmap staticBitmap;

    /**
     * frameLock guards frameAvailable, which hands each new frame from onFrameAvailable to
     * awaitNewFrame; both sides touch the flag only while holding the lock.
     */
    public final Object frameLock = new Object();
    public boolean frameAvailable;

    public ArrayList<FloatRect> layerItems;
    public Bitmap frameBitmap;
    public int bitmapTextureId;
    public int layerTextureId;
    public int spareTextureId;
    /**
     * Shared by drawImageLayer calls; orthoM rewrites all of it each time, so nothing carries over
     * between frames.
     */
    public float[] mvpMatrix = new float[16];
    /**
     * Both caches are skipped so each per-frame image is decoded from its file again rather than
     * reused from a cache.
     */
    public RequestOptions requestOptions;

    /**
     * Read per layer from infor.txt in drawLayers and passed to LayerGeometry; overwritten on
     * every loop pass.
     */
    public int layerIndex;
    public int infoCount;

    public EglFrameRenderer(Activity activity, Surface parent) {
        // Fails before any EGL work when no output surface is given.
        Objects.requireNonNull(parent);


        requestOptions = new RequestOptions();
        requestOptions.skipMemoryCache(true);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);


        try {
            if (MediaUtils.isStaticImage(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt")) {
                // submit().get() blocks the calling thread until the image is decoded; any failure
                // is swallowed and leaves staticBitmap null, which later skips the static draw.
                staticBitmap = Glide.with(activity).asBitmap().load(StoragePaths.getStaticPngPath(AppState.selectedTheme)).submit().get();
            }
        } catch (Exception e) {
        }

        this.activity = activity;
        outputSurface = parent;


        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        int[] version = new int[2];
        // Major and minor version go into slots 0 and 1 of the same array.
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw new RuntimeException("unable to initialize EGL14");
        }

        // RGBA8888, GLES2 and usable as an encoder input surface
        int[] i = new int[]{
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGLExt.EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        // At most one matching config is requested and the match count is not read, so the
        // following steps rely on eglGetError to report a problem.
        EGL14.eglChooseConfig(eglDisplay, i, 0, configs, 0, 1,
                new int[1], 0);
        checkEglError("eglCreateContext RGB888+recordable ES2");


        int[] attrib_list = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE
        };
        // No shared context is passed, so this context has its own textures and programs; client
        // version 2 matches the ES2 renderable bit chosen above.
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                attrib_list, 0);
        checkEglError("eglCreateContext");

        int[] surfaceAttribs = {
                EGL14.EGL_NONE
        };
        // Rendering is tied to outputSurface, so whatever consumes that Surface receives each
        // frame passed to swapBuffers.
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], outputSurface,
                surfaceAttribs, 0);
        checkEglError("eglCreateWindowSurface");


    }

    public void awaitNewFrame() {
        synchronized (frameLock) {
            while (!frameAvailable) {
                try {

                    // Waits at most 5 seconds; any wake-up that leaves the flag clear, timeout or
                    // not, throws instead of waiting again.
                    frameLock.wait(5000);
                    if (!frameAvailable) {
                        throw new RuntimeException("Surface frame wait timed out");
                    }
                } catch (InterruptedException ie) {

                    throw new RuntimeException(ie);
                }
            }
            // Cleared while still holding the lock, so the next onFrameAvailable can set it
            // without tripping its duplicate check.
            frameAvailable = false;
        }


        glUtil.checkGlError("before updateTexImage");
        // Latches the newest frame into the SurfaceTexture's texture; it must run on the thread
        // whose current GL context owns that texture.
        surfaceTexture.updateTexImage();
    }

    public final void checkEglError(String msg) {
        int error;
        // eglGetError returns and resets this thread's last error, so each check reports only what
        // happened since the previous call.
        if ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) {
            throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }

    public void drawFrame() {


        // The video frame is drawn first so overlays land on top; an exception in either overlay
        // call is swallowed, skipping the rest of that frame's overlays, while frameIndex still
        // advances.
        glUtil.drawFrame(surfaceTexture);
        try {
            drawLayers(frameIndex - 1);
            drawImageLayer();
        } catch
        (Exception e) {
        }


        frameIndex++;
    }

    public void release() {
        // Unbinding first lets the surface and context be destroyed; afterwards the fields hold
        // the NO_ values and outputSurface is null, so a second call does nothing.
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            EGL14.eglDestroyContext(eglDisplay, eglContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(eglDisplay);
        }
        if (outputSurface != null) {
            outputSurface.release();
        }

        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;

        outputSurface = null;
    }

    public void setPresentationTime(long nsecs) {
        // Stamps a time in nanoseconds on the frame that the next swapBuffers submits, so it has
        // to come before that call.
        EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, nsecs);
        checkEglError("eglPresentationTimeANDROID");
    }

    public boolean swapBuffers() {
        // A failed swap throws from checkEglError instead of returning false.
        boolean result = EGL14.eglSwapBuffers(eglDisplay, eglSurface);
        checkEglError("eglSwapBuffers");
        return result;
    }


    public void drawImageLayer() {


        int height = AppState.templateHeight, width = AppState.templateWidth;
        // Integer division: for a 720 by 1280 template scaledWidth is 360 and scaledHeight is 360
        // divided by 0.5625, that is 640, so the projection spans -360..360 by -640..640.
        float scaledWidth = width / 2;
        float scaledHeight = scaledWidth / ((float) width / height);
        // centered projection, flipped to match the frame orientation
        Matrix.orthoM(mvpMatrix, 0, -scaledWidth, scaledWidth, -scaledHeight, scaledHeight, -1.0f, 1.0f);
        Matrix.rotateM(mvpMatrix, 0, 180, 0f, 0f, 1f);
        // Applied after the 180 degree rotation, so the shift acts in the rotated frame.
        Matrix.translateM(mvpMatrix, 0, -1f, 0f, 0f);

        if (staticBitmap != null) {
            // Drawn before the per-frame image so that image sits on top; both use the same
            // matrix.
            staticDrawer.draw(staticTexture, mvpMatrix, DrawMode.DEFAULT);
        }


        // With neither d<n>.png nor d<n>.jpg present, only the static image is drawn, so a theme
        // with 100 numbered images draws no frame image from frame 101 on.
        if (!FileUtils.fileExists(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/data/d" + frameIndex + ".png") && !FileUtils.fileExists(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/data/d" + frameIndex + ".jpg")) {
            return;
        }

        try {
            // PNG wins when both files exist; the image is requested at template size.
            if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/data/d" + frameIndex + ".png")) {
                frameBitmap = Glide.with(activity).asBitmap().apply(requestOptions).load(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/data/d" + frameIndex + ".png").
                        submit(AppState.templateWidth, AppState.templateHeight).get();
            } else {
                frameBitmap = Glide.with(activity).asBitmap().apply(requestOptions).load(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/data/d" + frameIndex + ".jpg").
                        submit(AppState.templateWidth, AppState.templateHeight).get();
            }
        } catch (Exception e) {
        }


        // If the load above failed, frameBitmap keeps its previous value, which is null on the
        // first frame and the prior frame's image later.
        frameTexture.setBitmap(frameBitmap, bitmapTextureId);
        frameDrawer.draw(frameTexture, mvpMatrix, DrawMode.DEFAULT);


    }

    public void drawLayers(int frameIndex) {
        // one quad per layer, positioned by the layer's values for this frame
        int height = AppState.templateHeight, width = AppState.templateWidth;
        // i indexes cachedObjects and thumbnails from 0, while j is i plus 1 and numbers the same
        // layer in infor.txt, sub<j>.png and bitmapCache.
        int i = 0;
        while (i < AppState.cachedObjects.size()) {
            int j = i + 1;
            layerIndex = MediaUtils.getImageWidth(j, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
            infoCount = MediaUtils.getImageHeight(j, StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
            layerItems = AppState.cachedObjects.get(i);
            // The first layer with too few positions ends the whole loop, so later layers are
            // skipped for this frame as well.
            if (frameIndex > layerItems.size() - 1) {
                break;
            }
            FloatRect rectLayerItem = layerItems.get(frameIndex);
            // The rect fields carry per-frame values: left and top are the position, bottom the
            // rotation in degrees, right the scale in percent and id the opacity.
            float x = rectLayerItem.left;
            float y = rectLayerItem.top;
            float currentRotation = rectLayerItem.bottom;
            float scale = rectLayerItem.right;
            float currentOpacity = rectLayerItem.id;
            // A new LayerRenderer is built for each layer on every frame.
            layerDrawer = new LayerRenderer(new LayerGeometry(layerIndex, infoCount));


            // With no thumbnail, layerTexture keeps whatever bitmap was set last, so the layer is
            // not drawn.
            if (AppState.thumbnails.get(i) != null) {
                // -1 means fully opaque, otherwise opacity is a percentage
                if (currentOpacity == -1) {
                    layerTexture.setBitmap(AppState.thumbnails.get(i), layerTextureId);
                } else {
                    Bitmap bmp = AppState.thumbnails.get(i);
                    Bitmap alphaBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(alphaBitmap);
                    canvas.drawARGB(0, 0, 0, 0);
                    Paint paint = new Paint();
                    // The cast applies to currentOpacity before the multiply, so 50.7 becomes 50,
                    // and 50 times 255 over 100 gives alpha 127.
                    paint.setAlpha(((int) currentOpacity * 255) / 100);
                    canvas.drawBitmap(bmp, 0, 0, paint);
                    layerTexture.setBitmap(alphaBitmap, layerTextureId);
                }
            }
            layerDrawer.textureId = layerTextureId;

            float[] projIn = new float[16];
            // Maps template pixels to clip space with the origin at the top-left and y growing
            // downward, so x and y are in template pixels.
            Matrix.orthoM(projIn, 0, 0.0f, width,
                    height, 0.0f, -1.0f, 1.0f);

            float[] viewIn = new float[16];
            Matrix.setIdentityM(viewIn, 0);
            // The matrices combine so each vertex is scaled first, then rotated, then moved to
            // x,y; scale 50 gives factor 0.5.
            Matrix.translateM(viewIn, 0, x, y, 0.0f);
            float scaleDivide = 1.0f * scale / 100;
            Matrix.rotateM(viewIn, 0, currentRotation, 0, 0, 1);
            Matrix.scaleM(viewIn, 0, scaleDivide, scaleDivide, 1.0f);
            layerDrawer.setTransform(viewIn);

            if (AppState.thumbnails.get(i) != null) {
                layerDrawer.draw(layerTexture, projIn, DrawMode.DEFAULT);
            }


            // The presence of sub<j>.png decides whether to draw, but the pixels come from
            // bitmapCache entry j, drawn with the layer's transform right after it so it appears
            // on top.
            if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/data/sub" + j + ".png")) {
                subDrawer = new LayerRenderer(new LayerGeometry(layerIndex, infoCount));
                subDrawer.textureId = layerTextureId;

                float[] projIns = new float[16];
                Matrix.orthoM(projIns, 0, 0.0f, width,
                        height, 0.0f, -1.0f, 1.0f);

                float[] viewIns = new float[16];


                Matrix.setIdentityM(viewIns, 0);
                Matrix.translateM(viewIns, 0, x, y, 0.0f);
                Matrix.rotateM(viewIns, 0, currentRotation, 0, 0, 1);
                Matrix.scaleM(viewIns, 0, scaleDivide, scaleDivide, 1.0f);
                subDrawer.setTransform(viewIns);
                // This replaces the bitmap on layerTexture, so a later layer without a thumbnail
                // finds the sub bitmap there.
                layerTexture.setBitmap(AppState.bitmapCache.get(j), layerTextureId);
                subDrawer.draw(layerTexture, projIns, DrawMode.DEFAULT);
            }

            i = j;
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {


        synchronized (frameLock) {
            // A second frame arriving before awaitNewFrame consumed the first throws here rather
            // than replacing it.
            if (frameAvailable) {
                throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
            }
            frameAvailable = true;
            // Wakes the thread blocked in awaitNewFrame, which may differ from the thread running
            // this callback.
            frameLock.notifyAll();
        }
    }
}
