/*
 * Re-encodes a video file to a given width, height and bitrate on a background thread, reporting
 * percent progress and a success flag on the main thread. doInBackground reads the source
 * duration, then pumps the video track through the decoder, output surface and encoder held by a
 * VideoTranscoder, writing encoded frames into an MP4 muxer, and finally copies the audio track
 * across. onPreExecute, onProgressUpdate and onPostExecute each cast the callback to
 * ConvertResultHandler to reach its progress view and result method. The audio track is added to
 * the muxer before the video track because the muxer is started as soon as video is added.
 */
package app.ads2;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class VideoConvertTask extends AsyncTask<Object, Float, Boolean> {

    /**
     * When null, the progress view and result reporting are skipped by every main-thread method.
     */
    public TaskCallback callback;
    /**
     * Only handed to the VideoTranscoder before work starts; this class does not use it otherwise.
     */
    public Activity activity;

    public VideoConvertTask(Activity activity, TaskCallback callback) {

        this.callback = callback;
        this.activity = activity;
    }

    /**
     * Static bridge to publishProgress so the decode loop can post a percentage; AsyncTask
     * delivers each value to onProgressUpdate on the main thread.
     */
    public static void reportProgress(VideoConvertTask task, Float... progress) {
        task.publishProgress(progress);
    }

    /**
     * objects must hold source path, destination path, width, height and bitrate in that order, as
     * String, String, Integer, Integer, Integer; a wrong type fails its cast outside any try
     * block.
     */
    @Override
    public Boolean doInBackground(Object... objects) {

        VideoTranscoder vt = new VideoTranscoder();
        boolean result = false;
        String sourcePath = (String) objects[0];
        String destinationPath = (String) objects[1];
        int width = (Integer) objects[2];
        int height = (Integer) objects[3];
        int bitrate = (Integer) objects[4];
        Log.e("#DEBUG", "  convertVideo: sourcePath: " + sourcePath + "  destinationPath: " + destinationPath
                + " nwidth: " + width + "  nheight: " + height + " nbitrate: " + bitrate);
        vt.activity = activity;
        vt.sourcePath = sourcePath;
        vt.destinationPath = destinationPath;
        // When shouldSkip returns true nothing is opened and the task returns false.
        if (!vt.shouldSkip(width, height, bitrate)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            long duration;
            try {
                retriever.setDataSource(vt.sourcePath);
                // Width and height are read only for the log line, and the rotation value is read
                // and discarded.
                String originalWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String originalHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                // duration in microseconds
                duration = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L;
                Log.e("#DEBUG", "  originalWidth: " + Integer.valueOf(originalWidth) + "  originalHeight: "
                        + Integer.valueOf(originalHeight));
            } catch (RuntimeException e) {
                // Missing metadata ends here: Long.valueOf or Integer.valueOf on a null string
                // throws NumberFormatException, a RuntimeException, so the task returns false
                // while the finally block still releases the retriever.
                Log.e("#DEBUG", "   Error: " + e.getMessage());
                return false;
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Target settings reach the transcoder only after the metadata check passed.
            vt.bitrate = bitrate;
            vt.resultWidth = width;
            vt.resultHeight = height;
            long startTime = System.currentTimeMillis();
            File destinationFile = new File(destinationPath);
            File sourceFile = new File(vt.sourcePath);
            // An unreadable source skips all work, so the result stays false.
            if (sourceFile.canRead()) {
                MediaExtractor videoExtractor = null;
                MediaExtractor audioExtractor = null;
                boolean error;
                try {
                    // Two extractors on the same file let the video track feed the decoder while
                    // the audio track is later copied straight to the muxer.
                    videoExtractor = new MediaExtractor();
                    videoExtractor.setDataSource(sourceFile.toString());
                    audioExtractor = new MediaExtractor();
                    audioExtractor.setDataSource(sourceFile.toString());
                    try {
                        vt.muxer = new MediaMuxer(vt.destinationPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Wrapping the IOException lets the outer catch turn a muxer creation
                        // failure into error = true.
                        throw new RuntimeException("MediaMuxer creation failed", e);
                    }
                    // Audio goes first because the muxer is started when the video track is added,
                    // and MediaMuxer accepts no new tracks after start.
                    int audioTrack = vt.findTrack(audioExtractor, true);
                    int muxerAudioTrack;
                    if (audioTrack >= 0) {
                        audioExtractor.selectTrack(audioTrack);
                        audioExtractor.seekTo(0L, 0);
                        MediaFormat audioFormat = audioExtractor.getTrackFormat(audioTrack);
                        muxerAudioTrack = vt.muxer.addTrack(audioFormat);
                    } else {
                        muxerAudioTrack = 0;
                    }
                    int videoTrack = vt.findTrack(videoExtractor, false);
                    if (videoTrack >= 0) {
                        videoExtractor.selectTrack(videoTrack);
                        videoExtractor.seekTo(0L, 0);
                        // The selected video format is handed to prepareCodecs before any decoder,
                        // encoder or outputSurface call below.
                        vt.prepareCodecs(videoExtractor.getTrackFormat(videoTrack));
                        vt.decoder.getInputBuffers();
                        vt.encoder.getOutputBuffers();
                        boolean inputDone = false;
                        boolean outputDone = false;
                        // -233 means no video track has been added to the muxer yet
                        int videoMuxerTrack = -233;
                        // Each pass feeds at most one sample to the decoder, then drains encoder
                        // and decoder until neither has output; the loop ends once an encoder
                        // buffer carries the end of stream flag.
                        while (!outputDone) {
                            if (!inputDone) {
                                boolean endOfSamples;
                                // Only the video track is selected on this extractor, so a track
                                // index of -1 means the file has no more samples.
                                int sampleTrackIndex = videoExtractor.getSampleTrackIndex();
                                if (sampleTrackIndex == videoTrack) {
                                    // A 1000 µs timeout; when no input buffer is free the sample
                                    // stays in the extractor and is tried again next pass.
                                    int inputIndex = vt.decoder.dequeueInputBuffer(1000L);
                                    if (inputIndex >= 0) {
                                        int sampleSize = videoExtractor.readSampleData(vt.decoder.getInputBuffer(inputIndex), 0);
                                        // A negative size means no more data, so an empty end of
                                        // stream buffer is queued instead.
                                        if (sampleSize < 0) {
                                            vt.decoder.queueInputBuffer(inputIndex, 0, 0, 0L,
                                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                            inputDone = true;
                                        } else {
                                            vt.decoder.queueInputBuffer(inputIndex, 0, sampleSize,
                                                    videoExtractor.getSampleTime(), 0);
                                            videoExtractor.advance();
                                        }
                                    }
                                    endOfSamples = false;
                                } else {
                                    endOfSamples = sampleTrackIndex == -1;
                                }
                                // If no input buffer is free for the end of stream marker,
                                // inputDone stays false and it is retried next pass.
                                if (endOfSamples) {
                                    int inputIndex = vt.decoder.dequeueInputBuffer(1000L);
                                    if (inputIndex >= 0) {
                                        vt.decoder.queueInputBuffer(inputIndex, 0, 0, 0L,
                                                MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                        inputDone = true;
                                    }
                                }
                            }
                            boolean decoderOutputAvailable = true;
                            boolean encoderOutputAvailable = true;
                            // The encoder is polled first and polled again after any result other
                            // than try-again; the decoder is polled only once the encoder is
                            // empty, so encoded output is drained before more decoded frames are
                            // rendered.
                            while (decoderOutputAvailable || encoderOutputAvailable) {
                                int encoderStatus = vt.encoder.dequeueOutputBuffer(vt.bufferInfo, 1000L);
                                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                    encoderOutputAvailable = false;
                                } else if (encoderStatus != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                                    if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                        MediaFormat outputFormat = vt.encoder.getOutputFormat();
                                        // Whichever comes first, this format change or a codec
                                        // config buffer below, adds the video track and starts the
                                        // muxer; the -233 check stops a second add.
                                        if (videoMuxerTrack == -233) {
                                            videoMuxerTrack = vt.muxer.addTrack(outputFormat);
                                            vt.muxer.start();
                                        }
                                    } else {
                                        if (encoderStatus < 0) {
                                            throw new RuntimeException("unexpected result from mEncoder.dequeueOutputBuffer: "
                                                    + encoderStatus);
                                        }
                                        ByteBuffer outputBuffer = vt.encoder.getOutputBuffer(encoderStatus);
                                        if (outputBuffer == null) {
                                            throw new RuntimeException("encoderOutputBuffer "
                                                    + encoderStatus + " was null");
                                        }
                                        MediaCodec.BufferInfo info = vt.bufferInfo;
                                        int size = info.size;
                                        // Buffers of 0 or 1 bytes are not written but are still
                                        // checked for end of stream and released.
                                        if (size > 1) {
                                            // Normal encoded frames are written; a codec config
                                            // buffer is used only while no video track exists yet.
                                            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                                                vt.muxer.writeSampleData(videoMuxerTrack, outputBuffer, info);
                                            } else if (videoMuxerTrack == -233) {
                                                // split the codec config data at the last start code into csd-0 and csd-1
                                                byte[] configData = new byte[size];
                                                ((Buffer) outputBuffer).limit(info.offset + size);
                                                ((Buffer) outputBuffer).position(vt.bufferInfo.offset);
                                                outputBuffer.get(configData);
                                                ByteBuffer csd0 = null;
                                                ByteBuffer csd1 = null;
                                                // Scans backwards for the last 00 00 00 01 start
                                                // code; i > 3 keeps start at 1 or more. Example: a
                                                // 30-byte config with its last start code at bytes
                                                // 18 to 21 gives csd0 of bytes 0 to 17 and csd1 of
                                                // bytes 18 to 29.
                                                for (int i = vt.bufferInfo.size - 1; i >= 0 && i > 3; i--) {
                                                    if (configData[i] == 1 && configData[i - 1] == 0
                                                            && configData[i - 2] == 0) {
                                                        int start = i - 3;
                                                        if (configData[start] == 0) {
                                                            csd0 = ByteBuffer.allocate(start);
                                                            csd1 = ByteBuffer.allocate(vt.bufferInfo.size - start);
                                                            ((Buffer) csd0.put(configData, 0, start)).position(0);
                                                            ((Buffer) csd1.put(configData, start, vt.bufferInfo.size - start))
                                                                    .position(0);
                                                            break;
                                                        }
                                                    }
                                                }
                                                MediaFormat format = MediaFormat.createVideoFormat("video/avc",
                                                        width, height);
                                                // If no split point was found, the track is added
                                                // without csd buffers.
                                                if (csd0 != null && csd1 != null) {
                                                    format.setByteBuffer("csd-0", csd0);
                                                    format.setByteBuffer("csd-1", csd1);
                                                }
                                                videoMuxerTrack = vt.muxer.addTrack(format);
                                                vt.muxer.start();
                                            }
                                        }
                                        // Setting outputDone only stops the outer loop; the inner
                                        // drain still runs until both codecs report try-again.
                                        outputDone = (vt.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                                        // Each dequeued encoder buffer is handed back, including
                                        // config and tiny ones, so the encoder does not run out.
                                        vt.encoder.releaseOutputBuffer(encoderStatus, false);
                                    }
                                }
                                // Format-changed and buffers-changed results also loop back to the
                                // encoder before the decoder is touched.
                                if (encoderStatus != MediaCodec.INFO_TRY_AGAIN_LATER) {
                                    continue;
                                }
                                int decoderStatus = vt.decoder.dequeueOutputBuffer(vt.bufferInfo, 1000L);
                                if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                    decoderOutputAvailable = false;
                                    continue;
                                }
                                if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                                    continue;
                                }
                                if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                    Log.e("VideoSlimEncoder", "newFormat = " + vt.decoder.getOutputFormat());
                                    continue;
                                }
                                if (decoderStatus < 0) {
                                    throw new RuntimeException("unexpected result from mDecoder.dequeueOutputBuffer: "
                                            + decoderStatus);
                                }
                                // An empty decoder buffer carries no frame, so it is released
                                // without rendering and no progress is posted.
                                boolean doRender = vt.bufferInfo.size != 0;
                                // Releasing with render true sends the frame to the decoder's
                                // output surface, which outputSurface then waits for.
                                vt.decoder.releaseOutputBuffer(decoderStatus, doRender);
                                if (doRender) {
                                    boolean frameError;
                                    try {
                                        // If waiting for the frame throws, that frame is not drawn
                                        // and no progress is posted for it, but the loop carries
                                        // on.
                                        vt.outputSurface.awaitNewFrame();
                                        frameError = false;
                                    } catch (Exception e) {
                                        Log.e("VideoSlimEncoder", "" + e.getMessage());
                                        frameError = true;
                                    }
                                    if (!frameError) {
                                        vt.outputSurface.drawFrame();
                                        // The buffer time in microseconds is multiplied by 1000
                                        // before it is set on the surface.
                                        vt.outputSurface.setPresentationTime(vt.bufferInfo.presentationTimeUs * 1000L);
                                        // Percent of the duration reached: a frame at 2,500,000 µs
                                        // in a file whose metadata says 10000 ms (10,000,000 µs)
                                        // posts 25.0.
                                        reportProgress(this, new Float[]{(float) vt.bufferInfo.presentationTimeUs
                                                / duration * 100.0F});
                                        vt.outputSurface.swapBuffers();
                                    }
                                }
                                if ((vt.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
                                    continue;
                                }
                                Log.e("VideoSlimEncoder", "decoder stream end");
                                // Decoder end of stream is passed to the encoder as end of input;
                                // the encoder's own end flag later sets outputDone.
                                vt.encoder.signalEndOfInputStream();
                                decoderOutputAvailable = false;
                            }
                        }
                    }
                    // After the video pass, the audio extractor is copied with -1 for both time
                    // arguments into the muxer audio index chosen earlier.
                    videoExtractor.unselectTrack(videoTrack);
                    vt.writeAudioTrack(audioExtractor, vt.muxer, vt.bufferInfo, -1L, -1L, muxerAudioTrack);
                    error = false;
                } catch (Exception e) {
                    Log.e("#DEBUG", "   Error: " + e.getMessage());
                    e.printStackTrace();
                    Log.e("VideoSlimEncoder", "" + e.getMessage());
                    error = true;
                } finally {
                    // The null checks cover a failure thrown before either extractor was created.
                    if (videoExtractor != null) {
                        videoExtractor.release();
                    }
                    if (audioExtractor != null) {
                        audioExtractor.release();
                    }
                    Log.e("VideoSlimEncoder", "time = " + (System.currentTimeMillis() - startTime));
                }
                Log.e("ConvertPath", "" + vt.sourcePath);
                Log.e("ConvertPath", "" + destinationFile.getPath());
                Log.e("ConvertPath", "" + sourceFile.getPath());
                Log.e("#DEBUG", "   convertVideo:  error:  " + error);
                // vt.release runs whether or not the conversion failed, as long as the source was
                // readable.
                vt.release();
                result = !error;
            }
        }
        return result;
    }

    /**
     * Runs on the main thread. A non-null callback must be an ConvertResultHandler, which
     * receives true only for a completed conversion.
     */
    @Override
    public void onPostExecute(Boolean result) {

        // The Boolean from doInBackground reaches the handler unchanged; both branches call the
        // same method with the matching flag.
        super.onPostExecute(result);
        if (callback != null) {

            if (result) {

                ((ConvertResultHandler) callback).onConvertResult(true);

            } else {

                ((ConvertResultHandler) callback).onConvertResult(false);
            }
        }

    }

    /**
     * Shows the progress view before the background work starts. The callback must be an
     * ConvertResultHandler.
     */
    @Override
    public void onPreExecute() {

        super.onPreExecute();
        if (callback != null) {
            ConvertResultHandler callback2 = (ConvertResultHandler) callback;

            callback2.encoder.progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The bar gets the value capped at 100, while the text shows the raw value cut to four
     * characters when longer than five: 37.51234 shows "37.5" with the bar at 37.51234, and 102.5
     * shows "102.5" with the bar at 100. Any exception from the view calls is caught and ignored.
     */
    @Override
    public void onProgressUpdate(Float... percent) {

        super.onProgressUpdate(percent);

        if (callback != null) {
            ConvertResultHandler callback2 = (ConvertResultHandler) callback;
            float setPer = 0;
            try {

                if (percent[0] > 100) {
                    setPer = 100;
                } else {
                    setPer = percent[0];
                }

                String perText = "" + percent[0];
                if (perText.length() > 5) {
                    perText = perText.substring(0, 4);
                }

                callback2.encoder.progressView.setText(perText);
                callback2.encoder.progressView.setProgress(setPer);


            } catch (Exception e) {

            }

        }
    }


}
