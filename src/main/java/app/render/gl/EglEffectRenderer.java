/*
 * Sets up an EGL display, an OpenGL ES 2.0 context and a recordable window surface on a given
 * Surface, then composites up to five layers per frame into it. drawFrame draws the grid layer
 * from AppState.frameBitmaps, the under_effect image, the middle layer from AppState.thumbnails,
 * the up_effect image and the static_effect image in that order, then advances frameCount.
 * awaitFrame blocks on frameLock until onFrameAvailable signals, then latches the image with
 * updateTexImage. setPresentationTime and swapBuffers push the finished frame out, and release
 * tears everything down. The constructor leaves logger, surfaceTexture, the OverlayDrawer fields,
 * the texture ids and requestManager unset, so they must be assigned before any draw or wait call.
 */
package app.render.gl;

import app.media.util.MediaUtils;
import app.common.FileChecker;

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
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import app.storage.FileUtils;
import app.storage.StoragePaths;
import app.ads2.AppState;
import app.ads2.FloatRect;
import app.ads2.gl.DrawMode;
import app.ads2.gl.FrameTracker;
import app.ads2.gl.LayerGeometry;
import app.ads2.gl.LayerRenderer;
import app.ads2.gl.OverlayDrawer;
import app.cutout.listeners.ZoomState;

import java.util.ArrayList;

/**
 * Implements SurfaceTexture.OnFrameAvailableListener so a producer can wake awaitFrame through
 * onFrameAvailable.
 */
public class EglEffectRenderer
        implements SurfaceTexture.OnFrameAvailableListener
{
    public Activity activity;
    public LayerRenderer bottomSprite;
    public LayerRenderer leftSprite;
    public LayerRenderer staticSprite;
    public LayerRenderer topSprite;
    public FrameTracker logger;
    public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    public EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    /**
     * Guards frameAvailable, which is written by onFrameAvailable on the producer's thread and
     * read by awaitFrame on the rendering thread.
     */
    public final Object frameLock = new Object();
    public boolean frameAvailable;
    /**
     * Rebuilt on each drawBottomEffect call as a centred orthographic projection, rotated 180
     * degrees about z and shifted by -1 on x.
     */
    public float[] bottomMatrix = new float[16];
    /**
     * cellX and cellY hold the current layer's sprite size read from infor.txt, overwritten on
     * every loop pass of the grid and middle layers.
     */
    public int cellX;
    public int cellY;
    /**
     * Starts at 1: drawFrame passes frameCount - 1 as a zero-based row index and frameCount itself
     * as the file number, so the first frame loads d1.
     */
    public int frameCount = 1;
    /**
     * Row of per-frame rectangles for the layer being drawn, taken from AppState.cachedObjects.
     */
    public ArrayList<FloatRect> gridRow;
    public Bitmap effectBitmap;
    public Bitmap staticBitmap;
    /**
     * Shared by both grid-style layers; when a layer's source bitmap is null, the bitmap left by
     * the previous assignment is drawn again.
     */
    public Bitmap scaledBitmap;
    /**
     * Applied to every Glide load in the three effect methods.
     */
    public RequestOptions requestManager;
    public Surface outputSurface;
    public Surface surface;
    public OverlayDrawer renderer;
    public OverlayDrawer middleRenderer;
    public OverlayDrawer leftRenderer;
    public OverlayDrawer bottomRenderer;
    public OverlayDrawer staticRenderer;
    public LayerRenderer sprite;
    public SurfaceTexture surfaceTexture;
    /**
     * Each texture id is paired with one OverlayDrawer: textureId with renderer, middleTextureId
     * with middleRenderer, leftTextureId with leftRenderer, bottomTextureId with bottomRenderer,
     * and staticTextureId with staticRenderer.
     */
    public int textureId;
    public int middleTextureId;
    public int leftTextureId;
    public int bottomTextureId;
    public int staticTextureId;
    public float[] topMatrix = new float[16];

    public EglEffectRenderer(Activity paramActivity, Surface paramSurface){
        // A null surface fails here, before any EGL work.
        if (paramSurface == null) {
            throw new NullPointerException();
        }else try{
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.skipMemoryCache(true);
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            // Any exception from this block is swallowed, so a missing or unreadable infor.txt
            // does not stop construction.
            FileUtils.readFile(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
        } catch (Exception e){
        }
        activity = paramActivity;
        outputSurface = paramSurface;
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) throw new RuntimeException("unable to get EGL14 display");
        // eglInitialize writes the major version into index 0 and the minor version into index 1.
        int[] version = new int[2];
        if (!EGL14.eglInitialize(this.eglDisplay, version, 0, version, 1)) throw new RuntimeException("unable to initialize EGL14");

        EGLConfig[] configs = new EGLConfig[1];
        int[] nums = new int[1];
        // Asks for 8-bit RGBA, ES 2.0 rendering and EGL_RECORDABLE_ANDROID, which makes the
        // surface usable as input for a video encoder.
        int[] configAttributes = { EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE,
                8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGLExt.EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE };
        // With a one-slot array, only the first matching config is returned; nums receives the
        // count of matches.
        EGL14 . eglChooseConfig(eglDisplay,
                configAttributes, 0, configs, 0, configs.length,
                nums, 0);
        checkEglError("eglCreateContext RGB888+recordable ES2");
        EGLConfig config = configs[0];
        // Configure context for OpenGL ES 2.0.
        int[] attrib_list = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE };
        // Passing EGL_NO_CONTEXT as the share context means no GL objects are shared with any
        // other context.
        eglContext = EGL14.eglCreateContext(eglDisplay, config, EGL14.EGL_NO_CONTEXT, attrib_list, 0);
        checkEglError("eglCreateContext");
        int[] surfaceAttribs = { EGL14.EGL_NONE };
        // The window surface renders into outputSurface, the surface that swapBuffers later
        // presents.
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, config, outputSurface, surfaceAttribs, 0);
        checkEglError("eglCreateWindowSurface");
    }

    public void awaitFrame() {
        synchronized (frameLock) {
            // Each wait lasts at most 5 seconds; a wake-up without a frame, whether from timeout
            // or a spurious wake, throws instead of waiting again.
            while (!frameAvailable) {
                try {
                    frameLock.wait(5000);
                    if (!frameAvailable) {
                        throw new RuntimeException("Surface frame wait timed out");
                    }
                } catch (InterruptedException ex) {
                    throw new RuntimeException(ex);
                }
            }
            // Clearing the flag under the lock means the next call waits for a fresh
            // onFrameAvailable signal.
            frameAvailable = false;
        }
        // Latch the data.
        logger.checkGlError("before updateTexImage");
        // Called outside the lock; it must run on the thread whose GL context is current.
        surfaceTexture.updateTexImage();

    }

    /**
     * Checks for EGL errors.
     */
    public final void checkEglError(String msg) {
        int error;
        // eglGetError returns the last error and resets it to EGL_SUCCESS, so each check only sees
        // errors raised since the previous check.
        if ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) {
            throw new RuntimeException(msg + ": EGL error: 0x"
                    + Integer.toHexString(error));
        }
    }

    /**
     * The rect fields are reused: left and top give the translation, bottom gives the rotation in
     * degrees about z, right gives the scale percent, and id gives the alpha percent, where -1
     * leaves the bitmap untouched.
     */
    public void drawGridLayer(int frame) {
        int height = (AppState.templateHeight);
        int width = (AppState.templateWidth) ;
        for (int j = 0; j < AppState.cachedObjects.size() ; j++) {
            // infor.txt numbers layers from 1, while the lists are indexed from 0.
            int i = j + 1;
            cellX = FileChecker.themeImageWidth(AppState.selectedTheme, new StringBuilder(),"/infor.txt",i);
            cellY = MediaUtils.getImageHeight(i,StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
            gridRow = AppState.cachedObjects.get(j);
            // A row with fewer than frame + 1 entries ends the whole loop, so later layers are
            // skipped too. For example, a 30-entry row stops at frame 30, since 30 > 29.
            if(frame > gridRow.size() - 1){
                break;
            }
            FloatRect rect = gridRow.get(frame);
            float f1 = (rect.left);
            float f2 = rect.top;
            float f3 = rect.bottom;
            float f4 = rect.right;
            float alpha = rect.id;
            sprite = new LayerRenderer(new LayerGeometry(cellX, cellY));
            if (AppState.frameBitmaps.get(j) != null){
                if(alpha == -1){
                    scaledBitmap = AppState.frameBitmaps.get(j);
                }else {
                    scaledBitmap = applyAlpha(AppState.frameBitmaps.get(j),(float) alpha);
                }
            }

            try {
                renderer.setBitmap(scaledBitmap, textureId);
                sprite.textureId = (textureId);
                float[] projection = new float[16];
                // top=height and bottom=0 make y grow downward from a top-left origin in template
                // pixels.
                Matrix.orthoM(projection, 0, 0f, width, height, 0f, -1f, 1f);
                float[] transform = new float[16];
                Matrix.setIdentityM(transform, 0);
                // Android Matrix calls post-multiply, so a vertex is first scaled, then rotated,
                // then moved to (left, top).
                Matrix.translateM(transform, 0, f1, f2, 0f);
                // scale is stored in percent
                float scale = f4 * 1.0f * 1.003f / 100f;
                Matrix.rotateM(transform, 0, f3, 0f, 0f, 1f);
                Matrix.scaleM(transform, 0, scale, scale, 0f);
                sprite.setTransform(transform);
                sprite.draw(renderer, projection, DrawMode.DEFAULT);
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    public void drawFrame() {
        logger.drawFrame(surfaceTexture);
        // Any exception skips the remaining layers of this frame, but frameCount still advances,
        // so the next frame moves on.
        try {
            drawGridLayer(frameCount - 1);
            drawTopEffect(frameCount);
            drawMiddleLayer(frameCount - 1);
            drawBottomEffect(frameCount);
            drawStaticEffect(frameCount);
        }catch(Exception e){
        }
        frameCount++;
    }

    /**
     * Mirrors drawGridLayer but uses AppState.thumbnails with middleRenderer; it has no try block,
     * so a failure escapes to drawFrame and skips the later layers.
     */
    public void drawMiddleLayer(int frame) {

        int height = (AppState.templateHeight);
        int width = (AppState.templateWidth);
        for (int j = 0; j < AppState.cachedObjects.size() ; j++) {
            int i = j + 1;
            cellX = FileChecker.themeImageWidth(AppState.selectedTheme, new StringBuilder(),"/infor.txt",i);
            cellY = MediaUtils.getImageHeight(i,StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/infor.txt");
            gridRow = AppState.cachedObjects.get(j);
            if(frame > gridRow.size() - 1){
                break;
            }
            FloatRect rect = gridRow.get(frame);
            float f1 = (rect.left);
            float f2 = rect.top;
            float f3 = rect.bottom;
            float f4 = rect.right;
            float alpha = rect.id;
            leftSprite= new LayerRenderer(new LayerGeometry(cellX, cellY));
            if (AppState.thumbnails.get(j) != null){
                if(alpha == -1){
                    scaledBitmap = AppState.thumbnails.get(j);
                }else {
                    scaledBitmap = applyAlpha(AppState.thumbnails.get(j), alpha);
                }
            }
            middleRenderer.setBitmap(scaledBitmap, middleTextureId);
            leftSprite.textureId = (middleTextureId);
            float[] projection = new float[16];
            Matrix.orthoM(projection, 0, 0f, width, height, 0f, -1f, 1f);
            float[] transform = new float[16];
            Matrix.setIdentityM(transform, 0);
            Matrix.translateM(transform, 0, f1, f2, 0f);
            // scale is stored in percent
            float scale = f4 * 1.0f * 1.003f / 100f;
            Matrix.rotateM(transform, 0, f3, 0f, 0f, 1f);
            Matrix.scaleM(transform, 0, scale, scale, 0f);
            leftSprite.setTransform(transform);
            leftSprite.draw(middleRenderer, projection, DrawMode.DEFAULT);
        }
    }

    /**
     * Draws d{count} from data/up_effect, preferring .png over .jpg, and returns silently if
     * neither file exists or decoding fails.
     */
    public void drawBottomEffect(int count) {
        int height = (AppState.templateHeight);
        int width = (AppState.templateWidth);
        float widthF = width ;
        float heightF = height;

        // halfWidth uses integer division. For 720x1280, halfWidth = 360 and halfHeight = 360 /
        // 0.5625 = 640, which is half the template height.
        final float halfWidth = width / 2;
        final float halfHeight = halfWidth / (widthF / heightF);
        Matrix.orthoM(bottomMatrix, 0, -halfWidth, halfWidth, -halfHeight, halfHeight, -1f, 1f);
        Matrix.rotateM(bottomMatrix, 0, 180f, 0f, 0f, 1f);
        Matrix.translateM(bottomMatrix, 0, -1f, 0f, 0f);
        if (!FileUtils.fileExists(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/data/up_effect/" + "d" + count + ".png") && !FileUtils.fileExists(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/data/up_effect/" + "d" + count + ".jpg")) {
            return;
        }
        try {
            if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/data/up_effect/" + "d" + count + ".png")) {
                // get() blocks until Glide decodes the image at templateWidth x templateHeight.
                effectBitmap = Glide.with(activity).asBitmap().apply(requestManager).load(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/data/up_effect/" + "d" + count + ".png").submit(AppState.templateWidth, AppState.templateHeight).get();
            } else {
                effectBitmap = Glide.with(activity).asBitmap().apply(requestManager).load(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/data/up_effect/" + "d" + count + ".jpg").submit(AppState.templateWidth, AppState.templateHeight).get();
            }
        }catch (Exception e){
            return;
        }
        bottomSprite = new LayerRenderer(new LayerGeometry(widthF , heightF));
        leftRenderer.setBitmap(effectBitmap, leftTextureId);
        bottomSprite.textureId = (leftTextureId);
        float[] effectProjection = new float[16];
        Matrix.orthoM(effectProjection, 0, 0, widthF , heightF, 0f, -1f , 1f);
        final float[] effectTransform = new float[16];
        Matrix.setIdentityM(effectTransform, 0);
        // Pan is a fraction of the template size. With panX = 0.1 and width 720, the centre x is
        // 360 + 72 = 432; the same zoom is applied to both axes.
        Matrix.translateM(effectTransform, 0, halfWidth + ZoomState.panX * widthF , height /2 + ZoomState.panY * heightF, 0f);
        Matrix.scaleM(effectTransform, 0, ZoomState.zoom, ZoomState.zoom, 0f);
        bottomSprite.setTransform(effectTransform);
        bottomSprite.draw(leftRenderer, effectProjection, DrawMode.DEFAULT);
    }

    /**
     * Only .png files are checked. staticBitmap is a field, so a frame with no file redraws the
     * last static image that loaded.
     */
    public void drawStaticEffect(int count) {
        int height = (AppState.templateHeight) ;
        int width = (AppState.templateWidth) ;
        try{
            if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(AppState.selectedTheme)+"/data/static_effect/d" + count + ".png")) {
                staticBitmap = Glide.with(activity).asBitmap().apply(requestManager).load(StoragePaths.getSourceEffectPath(AppState.selectedTheme)+"/data/static_effect/d" + count + ".png").submit(AppState.templateWidth, AppState.templateHeight).get();
            }
        } catch (Exception e){
        }
        if (staticBitmap != null){
            float widthF = width, heightF = height;
            staticSprite = new LayerRenderer(new LayerGeometry(widthF, heightF));
            staticRenderer.setBitmap(staticBitmap, staticTextureId);
            staticSprite.textureId = (staticTextureId);
            float[] effectProjection = new float[16];
            Matrix.orthoM(effectProjection, 0, 0, widthF, heightF, 0f, -1f, 1f);
            float[] bottomCenterTransform = new float[16];
            Matrix.setIdentityM(bottomCenterTransform, 0);
            // Centres the full-template sprite; the 1x scale keeps it at template size.
            Matrix.translateM(bottomCenterTransform, 0, width / 2, height / 2, 0f);
            Matrix.scaleM(bottomCenterTransform, 0, 1f, 1f, 0f);
            staticSprite.setTransform(bottomCenterTransform);
            staticSprite.draw(staticRenderer, effectProjection, DrawMode.DEFAULT);
        }
    }

    /**
     * Same steps as drawBottomEffect, but for data/under_effect, using bottomRenderer,
     * bottomTextureId and topMatrix.
     */
    public void drawTopEffect(int count) {
        int height = (AppState.templateHeight) ;
        int width = (AppState.templateWidth) ;
        float widthF = width , heightF = height;
        final float halfWidth = width / 2;
        final float halfHeight = halfWidth / (widthF / heightF);
        Matrix.orthoM(topMatrix, 0, -halfWidth, halfWidth, -halfHeight, halfHeight, -1f, 1f);
        Matrix.rotateM(topMatrix, 0, 180f, 0f, 0f, 1f);
        Matrix.translateM(topMatrix, 0, -1f, 0f, 0f);
        if (!FileUtils.fileExists(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/data/under_effect/" + "d" + count + ".png") && !FileUtils.fileExists(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/data/under_effect/" + "d" + count + ".jpg")) {
            return;
        }
        try {
            if (FileUtils.fileExists(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/data/under_effect/" + "d" + count + ".png")) {
                effectBitmap = Glide.with(activity).asBitmap().apply(requestManager).load(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/data/under_effect/" + "d" + count + ".png").submit(AppState.templateWidth, AppState.templateHeight).get();
            } else {
                effectBitmap = Glide.with(activity).asBitmap().apply(requestManager).load(StoragePaths.getSourceEffectPath(AppState.selectedTheme) + "/data/under_effect/" + "d" + count + ".jpg").submit(AppState.templateWidth, AppState.templateHeight).get();
            }
        }catch (Exception e){
            return;
        }
        topSprite = new LayerRenderer(new LayerGeometry(widthF , heightF));
        bottomRenderer.setBitmap(effectBitmap, bottomTextureId);
        topSprite.textureId = (bottomTextureId);
        float[] effectProjection = new float[16];
        Matrix.orthoM(effectProjection, 0, 0, widthF , heightF, 0f, -1f , 1f);
        final float[] effectTransform = new float[16];
        Matrix.setIdentityM(effectTransform, 0);
        Matrix.translateM(effectTransform, 0, halfWidth + ZoomState.panX * widthF , height /2 + ZoomState.panY * heightF, 0f);
        Matrix.scaleM(effectTransform, 0, ZoomState.zoom, ZoomState.zoom, 0f);
        topSprite.setTransform(effectTransform);
        topSprite.draw(bottomRenderer, effectProjection, DrawMode.DEFAULT);
    }

    public Bitmap applyAlpha(Bitmap originalBitmap, float alpha) {

        // A new bitmap is allocated on every call, once per layer per frame whenever alpha is not
        // -1.
        Bitmap alphaBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);//创建预设bitmap大小的位图.

        Canvas canvas = new Canvas(alphaBitmap);//创建并初始化画布

        canvas.drawARGB(0, 0, 0, 0);//绘制透明色

        Paint paint = new Paint();//创建并初始化画笔

        // The cast binds before the multiplication, so alpha is truncated first: 50.7 becomes 50,
        // and 50 * 255 / 100 = 127. Percent 0 to 100 maps to 0 to 255.
        paint.setAlpha((int)alpha*255/100);//此处是设置透明度。0~255，数字越小越透明

        canvas.drawBitmap(originalBitmap, 0, 0, paint);//将原图用新的透明度画出

        return alphaBitmap;//返回新图
    }

    public void release() {
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            // Unbinds the context from the surface before the surface and context are destroyed.
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            EGL14.eglDestroyContext(eglDisplay, eglContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(eglDisplay);
        }
        // outputSurface is released even when EGL was never set up.
        outputSurface.release();
        // Resetting the handles makes the display check above skip EGL teardown on any later call.
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;
        outputSurface = null;
    }

    /**
     * Sets the presentation time stamp in nanoseconds.
     */
    public void setPresentationTime(long nsecs) {
        // Stamps the next buffer swapped on this surface, so it must be called before swapBuffers
        // for the same frame.
        EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, nsecs);
        checkEglError("eglPresentationTimeANDROID");
    }

    /**
     * Swaps the buffers of the window surface.
     */
    public boolean swapBuffers() {
        boolean result;
        // A false result is usually accompanied by an EGL error, which makes the check below throw
        // rather than return false.
        result = EGL14.eglSwapBuffers(eglDisplay, eglSurface);
        checkEglError("eglSwapBuffers");
        return result;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        synchronized (frameLock) {
            // A second signal before awaitFrame has consumed the first is treated as a fatal
            // overrun.
            if (frameAvailable) {
                throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
            }
            frameAvailable = true;
            // Wakes awaitFrame, which is waiting on the same lock.
            frameLock.notifyAll();
        }
    }
}
