package app.ads2;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Re-encodes a video to the given size and bit rate on a background thread: the source frames are
 * decoded onto a renderer's SurfaceTexture, drawn by the renderer R into the encoder's input
 * surface, and muxed with the source's audio track. Arguments: source path, destination path,
 * width, height, bit rate. The save screens' encode tasks give the renderer and what it draws.
 */
public abstract class SurfaceEncodeTask<R> extends AsyncTask<Object, Float, Boolean> {
    private static final String TAG = "EncodeTask";
    private static final String MIME_VIDEO = "video/avc";
    private static final int TIMEOUT_US = 10000;
    /** Codec polls without any progress after which the conversion gives up. */
    private static final int MAX_IDLE_POLLS = 500;

    public Activity activity;
    public int width, height, bitrate;
    public MediaMuxer muxer;
    public MediaCodec decoder, encoder;
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    protected SurfaceEncodeTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean doInBackground(Object... params) {
        String sourcePath = (String) params[0];
        String destinationPath = (String) params[1];
        width = (Integer) params[2];
        height = (Integer) params[3];
        bitrate = (Integer) params[4];
        if (width <= 0 || height <= 0 || bitrate <= 0 || !new File(sourcePath).canRead()) {
            return false;
        }
        R renderer = null;
        MediaExtractor videoExtractor = new MediaExtractor();
        MediaExtractor audioExtractor = new MediaExtractor();
        boolean ok;
        try {
            videoExtractor.setDataSource(sourcePath);
            audioExtractor.setDataSource(sourcePath);
            muxer = new MediaMuxer(destinationPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int audioIndex = findTrack(audioExtractor, true);
            int audioTrack = -1;
            if (audioIndex >= 0) {
                audioExtractor.selectTrack(audioIndex);
                audioTrack = muxer.addTrack(audioExtractor.getTrackFormat(audioIndex));
            }
            int videoIndex = findTrack(videoExtractor, false);
            if (videoIndex >= 0) {
                videoExtractor.selectTrack(videoIndex);
                MediaFormat inputFormat = videoExtractor.getTrackFormat(videoIndex);
                long durationUs = inputFormat.containsKey(MediaFormat.KEY_DURATION)
                        ? inputFormat.getLong(MediaFormat.KEY_DURATION) : 0;
                renderer = prepare(inputFormat);
                transcode(renderer, videoExtractor, videoIndex, durationUs);
            } else {
                muxer.start();
            }
            if (audioTrack >= 0) {
                VideoTranscoder.writeAudioTrack(audioExtractor, muxer, new MediaCodec.BufferInfo(), -1L, -1L, audioTrack);
            }
            ok = true;
        } catch (Exception e) {
            Log.e(TAG, "conversion failed: " + e);
            ok = false;
        } finally {
            videoExtractor.release();
            audioExtractor.release();
        }
        if (renderer != null) {
            releaseRenderer(renderer);
        }
        release();
        return ok;
    }

    /** Index of the first track whose mime type starts with audio/ (or video/), or -1. */
    public static int findTrack(MediaExtractor extractor, boolean audio) {
        String prefix = audio ? "audio/" : "video/";
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }

    private void release() {
        release(muxer, decoder, encoder);
        decoder = encoder = null;
        muxer = null;
    }

    /** Stops and releases whatever was started (nulls skipped); safe after a failure part way. */
    static void release(MediaMuxer muxer, MediaCodec... codecs) {
        for (MediaCodec codec : codecs) {
            if (codec != null) {
                try {
                    codec.stop();
                } catch (Exception e) {
                    Log.e(TAG, "codec stop: " + e);
                }
                codec.release();
            }
        }
        if (muxer != null) {
            try {
                muxer.stop();
            } catch (Exception e) {
                Log.e(TAG, "muxer stop: " + e);
            }
            muxer.release();
        }
    }

    /**
     * Starts the encoder, the renderer on its input surface (with the programs, textures and
     * drawers it draws with) and the decoder, which renders into the renderer's SurfaceTexture.
     */
    protected abstract R prepare(MediaFormat inputFormat) throws Exception;

    /** Draws the decoded frame, stamps it with the time and hands it to the encoder. */
    protected abstract void renderFrame(R renderer, long timeNs);

    /** Releases the renderer with its SurfaceTexture and Surface. */
    protected abstract void releaseRenderer(R renderer);

    /** Configures the encoder for the output size and bit rate; prepare() starts it. */
    protected MediaCodec createEncoder() throws Exception {
        encoder = newEncoder(width, height, bitrate);
        return encoder;
    }

    /** An H.264 encoder of the given size and bit rate, configured for input from a surface. */
    static MediaCodec newEncoder(int width, int height, int bitrate) throws Exception {
        MediaFormat outputFormat = MediaFormat.createVideoFormat(MIME_VIDEO, width, height);
        outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        MediaCodec codec = MediaCodec.createEncoderByType(MIME_VIDEO);
        codec.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        return codec;
    }

    /** Starts the decoder, rendering into the given surface. */
    protected void startDecoder(MediaFormat inputFormat, Surface surface) throws Exception {
        decoder = newDecoder(inputFormat, surface);
    }

    /** A started decoder of the source format, rendering into the given surface. */
    static MediaCodec newDecoder(MediaFormat inputFormat, Surface surface) throws Exception {
        MediaCodec codec = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
        codec.configure(inputFormat, surface, null, 0);
        codec.start();
        return codec;
    }

    /**
     * Feeds the decoder, draws each decoded frame through the renderer and drains the encoder
     * into the muxer until the encoder's end of stream, or until the codecs stop giving anything
     * for MAX_IDLE_POLLS polls in a row.
     */
    private void transcode(R renderer, MediaExtractor extractor,
                           int videoIndex, long durationUs) {
        MediaCodec.BufferInfo info = bufferInfo;
        int videoTrack = -1;
        boolean inputDone = false;
        boolean decoderDone = false;
        int idlePolls = 0;
        while (idlePolls < MAX_IDLE_POLLS) {
            boolean progress = false;
            if (!inputDone) {
                int inIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                if (inIndex >= 0) {
                    ByteBuffer buffer = decoder.getInputBuffer(inIndex);
                    int size = extractor.readSampleData(buffer, 0);
                    if (size < 0 || extractor.getSampleTrackIndex() != videoIndex) {
                        decoder.queueInputBuffer(inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        decoder.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                    progress = true;
                }
            }
            int outIndex = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
            if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                videoTrack = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
                progress = true;
            } else if (outIndex >= 0) {
                ByteBuffer encoded = encoder.getOutputBuffer(outIndex);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && videoTrack >= 0) {
                    encoded.position(info.offset);
                    encoded.limit(info.offset + info.size);
                    muxer.writeSampleData(videoTrack, encoded, info);
                }
                encoder.releaseOutputBuffer(outIndex, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
                progress = true;
            }
            if (!decoderDone) {
                int decIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (decIndex >= 0) {
                    boolean render = info.size != 0;
                    long timeUs = info.presentationTimeUs;
                    boolean end = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    decoder.releaseOutputBuffer(decIndex, render);
                    if (render) {
                        renderFrame(renderer, timeUs * 1000);
                        if (durationUs > 0) {
                            publishProgress(timeUs * 100f / durationUs);
                        }
                    }
                    if (end) {
                        encoder.signalEndOfInputStream();
                        decoderDone = true;
                    }
                    progress = true;
                }
            }
            idlePolls = progress ? 0 : idlePolls + 1;
        }
        if (videoTrack < 0) {
            // The encoder never gave its format: start the muxer for the audio track alone.
            muxer.start();
        }
    }
}
