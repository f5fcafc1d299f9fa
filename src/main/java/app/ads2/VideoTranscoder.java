package app.ads2;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.view.Surface;

import java.nio.ByteBuffer;

import app.ads2.gl.FrameTracker;
import app.ads2.gl.LayerGeometry;
import app.ads2.gl.LayerRenderer;
import app.ads2.gl.OverlayDrawer;
import app.video.render.EglFrameRenderer;

/**
 * The codecs, muxer and renderer of one conversion driven by VideoConvertTask: an H.264 decoder
 * draws each source frame into the renderer's SurfaceTexture, the renderer composites the theme
 * layers over it onto the encoder's input surface, and the encoder's output goes to the muxer.
 */
public class VideoTranscoder {
    public Activity activity;
    public String sourcePath;
    public String destinationPath;
    public int bitrate;
    public int resultWidth;
    public int resultHeight;
    public MediaMuxer muxer;
    public MediaCodec decoder;
    public MediaCodec encoder;
    public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public EglFrameRenderer outputSurface;

    /** True when there is nothing to encode to: a size or bitrate that is not positive. */
    public boolean shouldSkip(int width, int height, int bitrate) {
        return width <= 0 || height <= 0 || bitrate <= 0;
    }

    /** Index of the first audio (or video) track, or -5 when the source has none. */
    public int findTrack(MediaExtractor extractor, boolean audio) {
        int track = SurfaceEncodeTask.findTrack(extractor, audio);
        return track < 0 ? -5 : track;
    }

    /**
     * Starts the encoder (resultWidth x resultHeight, bitrate, input from a surface), the renderer
     * on that surface and the decoder of the given source format, which renders into the
     * renderer's SurfaceTexture.
     */
    public void prepareCodecs(MediaFormat inputFormat) throws Exception {
        encoder = SurfaceEncodeTask.newEncoder(resultWidth, resultHeight, bitrate);
        outputSurface = new EglFrameRenderer(activity, encoder.createInputSurface());
        encoder.start();
        prepareRenderer(outputSurface);

        decoder = SurfaceEncodeTask.newDecoder(inputFormat, outputSurface.surface);
    }

    /** Makes the renderer's context current and gives it its programs, textures and drawers. */
    void prepareRenderer(EglFrameRenderer r) {
        if (!EGL14.eglMakeCurrent(r.eglDisplay, r.eglSurface, r.eglSurface, r.eglContext)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
        r.glUtil = new FrameTracker();
        r.surfaceTexture = new SurfaceTexture(r.glUtil.surfaceCreated());
        r.surfaceTexture.setOnFrameAvailableListener(r);
        r.surface = new Surface(r.surfaceTexture);

        r.frameTexture = new OverlayDrawer();
        r.layerTexture = r.frameTexture;
        r.staticTexture = r.frameTexture;
        r.bitmapTextureId = r.frameTexture.createTexture();
        r.layerTextureId = r.frameTexture.createTexture();
        r.spareTextureId = r.frameTexture.createTexture();

        r.frameDrawer = new LayerRenderer(new LayerGeometry(resultWidth, resultHeight));
        r.frameDrawer.textureId = r.bitmapTextureId;
        r.staticDrawer = new LayerRenderer(new LayerGeometry(resultWidth, resultHeight));
        r.staticDrawer.textureId = r.spareTextureId;
        r.staticTexture.setBitmap(r.staticBitmap, r.spareTextureId);
    }

    /**
     * Copies the selected audio track's samples from startUs (0 or less: from the start) to endUs
     * (0 or less: to the end) into the muxer track.
     */
    public static void writeAudioTrack(MediaExtractor extractor, MediaMuxer muxer, MediaCodec.BufferInfo info,
                                long startUs, long endUs, int muxerTrack) {
        int track = SurfaceEncodeTask.findTrack(extractor, true);
        if (track < 0) {
            return;
        }
        MediaFormat format = extractor.getTrackFormat(track);
        int maxSize = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024;
        extractor.seekTo(Math.max(startUs, 0), MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        ByteBuffer buffer = ByteBuffer.allocateDirect(maxSize);
        while (true) {
            int size = extractor.readSampleData(buffer, 0);
            long time = extractor.getSampleTime();
            if (size < 0 || (endUs > 0 && time > endUs)) {
                break;
            }
            info.offset = 0;
            info.size = size;
            info.presentationTimeUs = time;
            info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                    ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
            muxer.writeSampleData(muxerTrack, buffer, info);
            extractor.advance();
        }
        extractor.unselectTrack(track);
    }

    /** Stops and releases whatever was started; safe after a failure part way. */
    public void release() {
        SurfaceEncodeTask.release(muxer, decoder, encoder);
        decoder = encoder = null;
        muxer = null;
        if (outputSurface != null) {
            if (outputSurface.surfaceTexture != null) {
                outputSurface.surfaceTexture.release();
            }
            if (outputSurface.surface != null) {
                outputSurface.surface.release();
            }
            outputSurface.release();
            outputSurface = null;
        }
    }
}
