/*
 * Re-encodes a video file on a background thread to a requested width, height and bitrate, writing
 * an MPEG-4 file with the audio track copied across unchanged. doInBackground reads the source
 * duration, opens two MediaExtractors on the source and a MediaMuxer on the destination, then
 * pumps video samples through the decoder and encoder that VideoTranscoder prepares, passing each
 * decoded frame through its outputSurface. Progress percentages go to onProgressUpdate and the
 * boolean result goes to onPostExecute; both drive a VideoMergeCallback's activity views and
 * callback. Call order matters: the audio track is added to the muxer before the video loop starts
 * it.
 */
package app.face.editor;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import app.ads2.VideoTranscoder;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ConvertVideoTask extends AsyncTask<Object, Float, Boolean> {
    /**
     * Upper bound on consecutive idle outer passes. Because the check is idlePasses > 1000, the
     * loop stops on the 1001st idle pass in a row.
     */
    static final int MAX_IDLE_PASSES = 1000;

    /**
     * Must be a VideoMergeCallback or null, because every use casts it to that class; any other
     * ConvertCallback throws ClassCastException.
     */
    public ConvertCallback listener;
    public Activity activity;

    public ConvertVideoTask(Activity activity, ConvertCallback listener) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Shows the activity's progress view on the UI thread before the background work starts,
        // and only when there is a listener.
        if (listener != null)
            ((VideoMergeCallback) listener).activity.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public Boolean doInBackground(Object ... params ) {

        // The params must be, in order: source path, destination path, then width, height and
        // bitrate as Integers. Any other types throw ClassCastException on these casts.
        String videoPath = (String) params[0];
        String destVideoPath = (String) params[1];
        int nwidth = (int) params[2];
        int nheight = (int) params[3];
        int nbitrate = (int) params[4];


        Log.e("#DEBUG", "  convertVideo: sourcePath: " + videoPath + "  destinationPath: " + destVideoPath + " nwidth: " + nwidth + "  nheight: " + nheight + " nbitrate: " + nbitrate);
        // The transcoder object carries the state for this run, including paths, codecs, muxer,
        // bufferInfo and outputSurface, and both codecs share its bufferInfo.
        VideoTranscoder videoConverter = new VideoTranscoder();
        videoConverter.activity = activity;
        videoConverter.sourcePath = videoPath;
        videoConverter.destinationPath = destVideoPath;


        // The transcode below runs only when shouldSkip returns false. When it returns true,
        // nothing here runs and the task reports failure.
        if (!videoConverter.shouldSkip(nwidth, nheight, nbitrate)) {
            boolean error;
            MediaExtractor videoExtractor = null;
            MediaExtractor audioExtractor = null;

            MediaMetadataRetriever retriever =  new MediaMetadataRetriever();
            String width;
            String height;
            long durationUs;
            try {
                retriever.setDataSource(videoConverter.sourcePath);
                width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                String duration =  retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Duration metadata is in milliseconds, so "10000" gives 10,000,000 µs. A missing
                // value makes parseLong throw NumberFormatException, which is caught below as a
                // failed conversion.
                durationUs = Long.parseLong( duration ) * 1000L;
            } catch (RuntimeException e) {
                Log.e("#DEBUG", "   Error: " + e);
                // Returning here still runs the finally block, so the retriever is released on
                // every path.
                return false;
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    // nothing more to do
                }
            }

            Log.e("#DEBUG", "  originalWidth: " + width + "  originalHeight: " + height);
            videoConverter.bitrate  = nbitrate;
            videoConverter.resultWidth = nwidth;
            videoConverter.resultHeight = nheight;



            long startTime = System.currentTimeMillis();
            File destVideoFile = new File(destVideoPath);
            File sourceVideoFile = new File(videoConverter.sourcePath);
            // An unreadable source fails before any extractor or muxer is created.
            if (!sourceVideoFile.canRead()) {
                return false;
            } else {

                try {
                    videoExtractor = new MediaExtractor();
                    // Two extractors on the same file let the two tracks be read independently:
                    // video is consumed sample by sample in the loop, and audio is copied in one
                    // pass after it.
                    videoExtractor.setDataSource(sourceVideoFile.toString());

                    audioExtractor = new MediaExtractor();
                    audioExtractor.setDataSource(sourceVideoFile.toString());

                    try {
                        videoConverter.muxer = new MediaMuxer(videoConverter.destinationPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Wrapped so that the outer catch turns a muxer that cannot be opened into
                        // a false result.
                        throw new RuntimeException("MediaMuxer creation failed", e);
                    }

                    // Audio is added to the muxer before the video loop because MediaMuxer accepts
                    // addTrack only before start, and start is called once the video format is
                    // known. With no audio track found, audioTrack stays 0.
                    int audioTrackIndex = videoConverter.findTrack(audioExtractor, true);
                    int audioTrack = 0;
                    if (audioTrackIndex >= 0) {
                        audioExtractor.selectTrack(audioTrackIndex);
                        audioExtractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                        MediaFormat trackFormat = audioExtractor.getTrackFormat(audioTrackIndex);
                        audioTrack = videoConverter.muxer.addTrack(trackFormat);
                    }

                    int videoTrackIndex = videoConverter.findTrack(videoExtractor, false);


                    if (videoTrackIndex >= 0) {
                        videoExtractor.selectTrack(videoTrackIndex);
                        videoExtractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                        // Sets up the decoder and encoder from the source video format; the loop
                        // below relies on decoder, encoder and outputSurface being ready after
                        // this call.
                        videoConverter.prepareCodecs(videoExtractor.getTrackFormat(videoTrackIndex));
                        videoConverter.decoder.getInputBuffers();
                        videoConverter.encoder.getOutputBuffers();
                        boolean sawInputEOS = false;
                        boolean sawOutputEOS = false;
                        // Each dequeue waits at most 1000 µs, so the loop polls rather than
                        // blocks.
                        int timeoutUs = 1000;
                        MediaFormat newFormat = null;
                        // -233 marks a track that has not been added to the muxer yet
                        int videoTrack = -233;
                        // Passes in a row in which neither codec gave anything. A codec that never
                        // ends its stream stops the conversion after MAX_IDLE_PASSES of them.
                        int idlePasses = 0;


                        // One outer pass feeds at most one sample to the decoder and then drains
                        // both codecs. The loop ends when the encoder emits its end-of-stream
                        // buffer or after too many idle passes.
                        while (!sawOutputEOS) {
                            boolean decoderOutputAvailable = true;
                            boolean encoderOutputAvailable = true;
                            if (!sawOutputEOS && !sawInputEOS) {
                                // Only the video track is selected on this extractor, so the value
                                // is either videoTrackIndex or -1 once the samples run out.
                                int packetSize = videoExtractor.getSampleTrackIndex();
                                boolean queueEndOfStream = false;

                                if (packetSize == videoTrackIndex) {
                                    int decoderInputBufferIndex = videoConverter.decoder.dequeueInputBuffer(timeoutUs);
                                    // With no free input buffer, advance is not called, so the
                                    // same sample is retried on the next pass.
                                    if (decoderInputBufferIndex >= 0) {
                                        ByteBuffer decoderInputBuffer = videoConverter.decoder.getInputBuffer(decoderInputBufferIndex);
                                        int chunkSize = videoExtractor.readSampleData(decoderInputBuffer, 0);

                                        if (chunkSize < 0) {
                                            // End of stream -- send empty frame with EOS flag set.
                                            videoConverter.decoder.queueInputBuffer(
                                                    decoderInputBufferIndex,
                                                    0,
                                                    0,
                                                    0L,
                                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM
                                            );
                                            sawInputEOS = true;
                                        } else {
                                            videoConverter.decoder.queueInputBuffer(
                                                    decoderInputBufferIndex,
                                                    0,
                                                    chunkSize,
                                                    videoExtractor.getSampleTime(),
                                                    0
                                            );
                                            // Advancing only after the sample is queued ensures
                                            // that no sample is skipped.
                                            videoExtractor.advance();
                                        }
                                    }
                                } else if (packetSize == -1) {
                                    queueEndOfStream = true;
                                }

                                // If no input buffer is free, sawInputEOS stays false and the
                                // end-of-stream buffer is tried again on the next pass.
                                if (queueEndOfStream) {
                                    int decoderInputBufferIndex = videoConverter.decoder.dequeueInputBuffer(timeoutUs);
                                    if (decoderInputBufferIndex >= 0) {
                                        videoConverter.decoder.queueInputBuffer(
                                                decoderInputBufferIndex,
                                                0,
                                                0,
                                                0L,
                                                MediaCodec.BUFFER_FLAG_END_OF_STREAM
                                        );
                                        sawInputEOS = true;
                                    }
                                }

                            }
                            int innerPasses = 0;
                            // Drains until both codecs report INFO_TRY_AGAIN_LATER or the decoder
                            // reaches end of stream. Because bufferInfo is shared, each result is
                            // read before the next dequeue overwrites it.
                            while (encoderOutputAvailable || decoderOutputAvailable) {
                                innerPasses++;

                                int encoderOutputBufferIndex = videoConverter.encoder.dequeueOutputBuffer(videoConverter.bufferInfo, timeoutUs);
                                if (encoderOutputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                    encoderOutputAvailable = false;
                                } else if (encoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {

                                } else if (encoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                    // The track is added and the muxer started only once; later
                                    // format changes update newFormat but not the muxer.
                                    newFormat = videoConverter.encoder.getOutputFormat();
                                    if (videoTrack == -233) {
                                        videoTrack = videoConverter.muxer.addTrack(newFormat);
                                        videoConverter.muxer.start();
                                    }
                                } else if (encoderOutputBufferIndex < 0) {
                                    throw new RuntimeException("unexpected result from mEncoder.dequeueOutputBuffer: " + encoderOutputBufferIndex);
                                } else {
                                    ByteBuffer encoderOutputBuffer = videoConverter.encoder.getOutputBuffer(encoderOutputBufferIndex);
                                    if (encoderOutputBuffer == null) {
                                        throw new RuntimeException("encoderOutputBuffer " + encoderOutputBufferIndex + " was null");
                                    }

                                    // Buffers of zero or one byte are not written, but their flags
                                    // still decide end of stream below.
                                    if (videoConverter.bufferInfo.size > 1) {
                                        if ((videoConverter.bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                                            videoConverter.muxer.writeSampleData(videoTrack, encoderOutputBuffer, videoConverter.bufferInfo);
                                        } else if (videoTrack == -233) {
                                            // Split the codec config at the last 00 00 00 01 start code into SPS and PPS
                                            byte[] csd = new byte[videoConverter.bufferInfo.size];
                                            // Config data that arrives before any track exists
                                            // builds the track here, and config data arriving
                                            // later is dropped. For example, with 20 bytes whose
                                            // last 00 00 00 01 sits at indices 12–15, a is 15, sps
                                            // gets bytes 0–11 and pps gets bytes 12–19, start code
                                            // included.
                                            encoderOutputBuffer.limit(videoConverter.bufferInfo.offset + videoConverter.bufferInfo.size);
                                            encoderOutputBuffer.position(videoConverter.bufferInfo.offset);
                                            encoderOutputBuffer.get(csd);
                                            ByteBuffer sps = null;
                                            ByteBuffer pps = null;
                                            // Scans from the end down to index 4, so a start code
                                            // at indices 0–3 is never matched. Without a match,
                                            // sps and pps stay null and the format carries no csd
                                            // entries.
                                            for (int a = videoConverter.bufferInfo.size - 1; a >= 0 && a > 3; a--) {
                                                if (csd[a] == 1 && csd[a - 1] == 0 && csd[a - 2] == 0 && csd[a - 3] == 0) {
                                                    sps = ByteBuffer.allocate(a - 3);
                                                    pps = ByteBuffer.allocate(videoConverter.bufferInfo.size - (a - 3));
                                                    sps.put(csd, 0, a - 3).position(0);
                                                    pps.put(csd, a - 3, videoConverter.bufferInfo.size - (a - 3)).position(0);
                                                    break;
                                                }
                                            }

                                            // The track format uses the requested size, not the
                                            // source size.
                                            MediaFormat newFormat1 = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, nwidth, nheight);
                                            if ((sps != null) && (pps != null)) {
                                                newFormat1.setByteBuffer("csd-0", sps);
                                                newFormat1.setByteBuffer("csd-1", pps);
                                            }
                                            videoTrack = videoConverter.muxer.addTrack(newFormat1);
                                            videoConverter.muxer.start();
                                        }
                                    }
                                    // End of stream is checked on every encoder buffer, whatever
                                    // its size or kind.
                                    sawOutputEOS = (videoConverter.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                                    videoConverter.encoder.releaseOutputBuffer(encoderOutputBufferIndex, false);
                                }

                                // The decoder is only polled once the encoder has nothing to give
                                if (encoderOutputBufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                                    continue;
                                }

                                int decoderOutputBufferIndex = videoConverter.decoder.dequeueOutputBuffer(videoConverter.bufferInfo, timeoutUs);
                                if (decoderOutputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {

                                    decoderOutputAvailable = false;
                                } else if (decoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {

                                } else if (decoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                    newFormat = videoConverter.decoder.getOutputFormat();
                                    Log.e("VideoSlimEncoder", "newFormat = " + newFormat);
                                } else if (decoderOutputBufferIndex < 0) {
                                    throw new RuntimeException("unexpected result from mDecoder.dequeueOutputBuffer: " + decoderOutputBufferIndex);
                                } else {

                                    // An empty decoder buffer is released without rendering, so no
                                    // frame is awaited or drawn for it.
                                    boolean doRender = (videoConverter.bufferInfo.size != 0);

                                    // Releasing with render set to true sends the frame to the
                                    // decoder's output surface, and outputSurface then waits for
                                    // that frame.
                                    videoConverter.decoder.releaseOutputBuffer(decoderOutputBufferIndex, doRender);
                                    if (doRender) {
                                        boolean errorWait = false;
                                        try {
                                            videoConverter.outputSurface.awaitNewFrame();
                                        } catch (Exception e) {
                                            Log.e("VideoSlimEncoder", "" + e.getMessage());
                                            errorWait = true;
                                        }
                                        // If the wait failed, the frame is dropped: nothing is
                                        // drawn, timestamped or reported as progress.
                                        if (!errorWait) {

                                            videoConverter.outputSurface.drawFrame();
                                            // presentationTimeUs is in microseconds, and
                                            // multiplying by 1000 gives nanoseconds; for example,
                                            // 40,000 µs becomes 40,000,000.
                                            videoConverter.outputSurface.setPresentationTime(videoConverter.bufferInfo.presentationTimeUs * 1000);

                                            // Gives the percent of the source duration, for
                                            // example 5,000,000 µs of 10,000,000 µs gives 50.0.
                                            // The value can exceed 100, which onProgressUpdate
                                            // caps.
                                            publishProgress((float)videoConverter.bufferInfo.presentationTimeUs / (float) durationUs * 100);
                                            videoConverter.outputSurface.swapBuffers();
                                        }
                                    }

                                    if ((videoConverter.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {

                                        Log.e("VideoSlimEncoder", "decoder stream end");
                                        // The encoder reads from a surface, not from buffers, so
                                        // its input end is signalled this way. The encoder's later
                                        // end-of-stream output ends the outer loop.
                                        videoConverter.encoder.signalEndOfInputStream();
                                        decoderOutputAvailable = false;
                                    }

                                }


                            }
                            // innerPasses is 1 only when the first encoder poll and first decoder
                            // poll both timed out, or when the decoder's first buffer was its end
                            // of stream. Any other pass resets the count.
                            idlePasses = innerPasses > 1 ? 0 : idlePasses + 1;
                            if (idlePasses > MAX_IDLE_PASSES) {
                                // Leaving here still goes on to the audio copy and reports
                                // success.
                                break;
                            }
                        }
                    }
                    videoExtractor.unselectTrack(videoTrackIndex);

                    // Copy the other track into the muxer unchanged
                    videoConverter.writeAudioTrack(audioExtractor, videoConverter.muxer, videoConverter.bufferInfo, -1, -1, audioTrack);

                    error = false;
                } catch (Exception e) {
                    Log.e("#DEBUG", "   Error: " + e.getMessage());
                    e.printStackTrace();
                    Log.e("VideoSlimEncoder", "" + e.getMessage());
                    error = true;
                } finally {
                    // Both extractors are released whether the conversion finished or threw.
                    if (videoExtractor != null)
                        videoExtractor.release();

                    if (audioExtractor != null)
                        audioExtractor.release();

                    long convertedTime = System.currentTimeMillis() - startTime;
                    Log.e("VideoSlimEncoder", "time = " + convertedTime);

                }
                Log.e("MarenPath", "" + videoConverter.sourcePath);
                Log.e("MarenPath", "" + destVideoFile.getPath());
                Log.e("MarenPath", "" + sourceVideoFile.getPath());
                Log.e("#DEBUG", "   convertVideo:  error:  " + error);
                // Runs on both the success and error paths, after the extractors are released.
                videoConverter.release();
                return !error;

            }
        }

        // Reached only when shouldSkip returned true.
        return false;
    }



    @Override
    public void onProgressUpdate(Float... values) {
        super.onProgressUpdate(values);
        if (listener != null) {
            float progress = values[0];
            VideoMergeCallback callback = (VideoMergeCallback) listener;
            try {
                String str = progress + "";
                // Once the text is longer than five characters it is cut to four: 33.333332 shows
                // as 33.3, while 50.0 and 100.0 are kept whole.
                if (str.length() > 5) {
                    str = str.substring(0,4);
                }
                callback.activity.progressView.setText(str);
                // Only the bar value is clamped to 100; the text above is not.
                float cvalue = progress > 100 ? 100 : progress;

                callback.activity.progressView.setProgress(cvalue);
            } catch (Exception e) {
                // progress display is best effort
            }
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (listener != null) {
            // The background result is passed straight to onMergeFinished.
            if (result)
                ((VideoMergeCallback) listener).onMergeFinished(true);
            else
                ((VideoMergeCallback) listener).onMergeFinished(false);
        }
    }
}
