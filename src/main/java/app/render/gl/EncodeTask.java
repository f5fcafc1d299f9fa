package app.render.gl;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.view.Surface;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.video.mvbitmagic.templates.cut_body_keep_bg.SaveActivityMediaEncoder_KEEP_BG;

import app.ads2.SurfaceEncodeTask;
import app.ads2.gl.FrameTracker;
import app.ads2.gl.OverlayDrawer;

/**
 * Makes the keep-background video on a background thread: the preview's frames are decoded onto
 * the renderer's SurfaceTexture, EglEffectRenderer draws them with the theme's layers into the
 * encoder's input surface, and the result is muxed with the preview's audio track.
 * Arguments: source path, destination path, width, height, bit rate.
 */
public class EncodeTask extends SurfaceEncodeTask<EglEffectRenderer> {
    public SaveFinishedCallback callback;

    public EncodeTask(Activity activity, SaveFinishedCallback callback) {
        super(activity);
        this.callback = callback;
    }

    /**
     * Starts the encoder, the renderer on its input surface (with the programs, textures and
     * drawers it draws with) and the decoder, which renders into the renderer's SurfaceTexture.
     */
    @Override
    protected EglEffectRenderer prepare(MediaFormat inputFormat) throws Exception {
        createEncoder();
        EglEffectRenderer r = new EglEffectRenderer(activity, encoder.createInputSurface());
        encoder.start();
        if (!EGL14.eglMakeCurrent(r.eglDisplay, r.eglSurface, r.eglSurface, r.eglContext)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
        r.logger = new FrameTracker();
        r.surfaceTexture = new SurfaceTexture(r.logger.surfaceCreated());
        r.surfaceTexture.setOnFrameAvailableListener(r);
        r.surface = new Surface(r.surfaceTexture);
        r.requestManager = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        r.renderer = new OverlayDrawer();
        r.middleRenderer = r.renderer;
        r.leftRenderer = r.renderer;
        r.bottomRenderer = r.renderer;
        r.staticRenderer = r.renderer;
        r.textureId = r.renderer.createTexture();
        r.middleTextureId = r.renderer.createTexture();
        r.leftTextureId = r.renderer.createTexture();
        r.bottomTextureId = r.renderer.createTexture();
        r.staticTextureId = r.renderer.createTexture();

        startDecoder(inputFormat, r.surface);
        return r;
    }

    @Override
    protected void renderFrame(EglEffectRenderer renderer, long timeNs) {
        renderer.awaitFrame();
        drawFrame(renderer);
        renderer.setPresentationTime(timeNs);
        renderer.swapBuffers();
    }

    @Override
    protected void releaseRenderer(EglEffectRenderer renderer) {
        if (renderer.surfaceTexture != null) {
            renderer.surfaceTexture.release();
        }
        if (renderer.surface != null) {
            renderer.surface.release();
        }
        renderer.release();
    }

    /**
     * Draws the decoded frame with the keep-background layers over it; VideoEncodeTask draws the
     * echo bodies instead.
     */
    protected void drawFrame(EglEffectRenderer renderer) {
        renderer.drawFrame();
    }

    @Override
    public void onProgressUpdate(Float... values) {
        try {
            ((SaveActivityMediaEncoder_KEEP_BG) activity).progressView.setProgress(Math.min(values[0], 100f));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        if (callback != null) {
            callback.onSaveFinished(result);
        }
    }
}
