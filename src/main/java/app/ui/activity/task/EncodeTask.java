package app.ui.activity.task;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.view.Surface;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.video.mvbitmagic.FxMagic.SaveActivityMediaEncoder;

import app.ads2.SurfaceEncodeTask;
import app.ads2.gl.FrameTracker;
import app.ads2.gl.LayerGeometry;
import app.ads2.gl.LayerRenderer;
import app.ads2.gl.OverlayDrawer;
import app.transform.render.EglFrameRenderer;
import app.ui.core.activity.encode.EncodeListener;

/**
 * Re-encodes a video to the given size and bit rate on a background thread: the source frames
 * are decoded onto the renderer's SurfaceTexture, drawn by app.transform.render.EglFrameRenderer
 * into the encoder's input surface, and muxed with the source's audio track. Arguments: source path, destination path, width, height, bit rate.
 */
public class EncodeTask extends SurfaceEncodeTask<EglFrameRenderer> {
    public EncodeListener listener;

    public EncodeTask(Activity activity, EncodeListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Starts the encoder, the renderer on its input surface (with the programs, textures and
     * drawers it draws with) and the decoder, which renders into the renderer's SurfaceTexture.
     */
    @Override
    protected EglFrameRenderer prepare(MediaFormat inputFormat) throws Exception {
        createEncoder();
        EglFrameRenderer r = new EglFrameRenderer(activity, encoder.createInputSurface());
        encoder.start();
        if (!EGL14.eglMakeCurrent(r.eglDisplay, r.eglSurface, r.eglSurface, r.eglContext)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
        r.textureHelper = new FrameTracker();
        r.surfaceTexture = new SurfaceTexture(r.textureHelper.surfaceCreated());
        r.surfaceTexture.setOnFrameAvailableListener(r);
        r.surface = new Surface(r.surfaceTexture);
        r.glideOptions = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        r.outputLayer = new OverlayDrawer();
        r.backgroundLayer = r.outputLayer;
        r.imageLayer = r.outputLayer;
        r.textureId = r.outputLayer.createTexture();
        r.scalePercent = r.outputLayer.createTexture();
        r.backgroundRenderer = new LayerRenderer(new LayerGeometry(width, height));
        r.backgroundRenderer.textureId = r.scalePercent;
        r.imageRenderer = new LayerRenderer(new LayerGeometry(width, height));
        r.imageRenderer.textureId = r.outputLayer.createTexture();
        r.imageLayer.setBitmap(r.overlayBitmap, r.imageRenderer.textureId);

        startDecoder(inputFormat, r.surface);
        return r;
    }

    @Override
    protected void renderFrame(EglFrameRenderer renderer, long timeNs) {
        renderer.awaitFrame();
        drawFrame(renderer);
        renderer.setPresentationTime(timeNs);
        renderer.swapBuffers();
    }

    @Override
    protected void releaseRenderer(EglFrameRenderer renderer) {
        if (renderer.surfaceTexture != null) {
            renderer.surfaceTexture.release();
        }
        if (renderer.surface != null) {
            renderer.surface.release();
        }
        renderer.release();
    }

    /**
     * Draws the decoded frame alone; VideoEncoderTask draws the theme's layers over it.
     */
    protected void drawFrame(EglFrameRenderer renderer) {
        renderer.textureHelper.drawFrame(renderer.surfaceTexture);
    }

    @Override
    public void onProgressUpdate(Float... values) {
        try {
            ((SaveActivityMediaEncoder) activity).progressView.setProgress(Math.min(values[0], 100f));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        if (listener != null) {
            listener.onEncodeFinished(result);
        }
    }
}
