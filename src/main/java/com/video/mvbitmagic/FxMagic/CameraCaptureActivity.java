/*
 * Records the camera, drawn through an OpenGL filter, into numbered MP4 segments while a source
 * video plays over the preview, with each segment's length taken from
 * SharedCaptureState.durations. The UI thread builds the controls and drives a MediaPlayer on a
 * TextureView overlay. The GLSurfaceView's thread runs FrameRenderer, which takes each camera
 * frame from a SurfaceTexture, draws it with the chosen filter, hands it to VideoEncoder and uses
 * the player's position to decide when a segment ends. CameraHandler attaches the camera to the
 * renderer's SurfaceTexture on the UI thread, and onFrameAvailable asks for one render per camera
 * frame. Flags such as recording, recordState, playbackFinished and mediaPrepared are shared
 * across these threads, and UI code passes changes to the renderer through glView.queueEvent;
 * after the last segment the activity waits for the encoder and opens PreviewVideoActivity.
 */
package com.video.mvbitmagic.FxMagic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import app.media.util.MediaUtils;
import app.ui.activity.CameraRefreshTask;
import app.ui.activity.PlaybackCompletionListener;
import app.ui.activity.PlaybackResetTask;
import com.videokit.core.capture.PreviewContainer;
import app.ui.activity.SharedCaptureState;
import app.ui.activity.SharedVideoState;
import com.videokit.core.capture.VideoEncoder;
import com.videokit.core.capture.filter.program.RenderEffect;
import com.videokit.core.capture.gles.RenderPipeline;
import app.storage.StoragePaths;
import app.storage.FileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Three listener roles: onFrameAvailable for camera frames, onItemSelected for the filter spinner,
 * and the TextureView callbacks that create the MediaPlayer once the overlay's surface exists.
 */
public class CameraCaptureActivity extends Activity implements
        SurfaceTexture.OnFrameAvailableListener, AdapterView.OnItemSelectedListener, TextureView.SurfaceTextureListener {

    /**
     * Filter mode most recently applied by FrameRenderer.updateFilter. Each new FrameRenderer sets
     * it to -1, so the first frame with a known preview size applies filterMode. It is static, so
     * every instance of the activity sees the same value.
     */
    public static int appliedFilter;

    /**
     * Static, so it outlives any one activity; onSurfaceCreated empties it each time a GL surface
     * is made.
     */
    public static ArrayList<Bitmap> frames = new ArrayList<>();

    /**
     * Replaced by a new GLSurfaceView in switchCamera. UI code reaches the renderer's thread only
     * through this view's queueEvent.
     */
    public GLSurfaceView glView;

    public FrameLayout rootLayout;
    public ImageView recordButton;
    public TextureView textureView;
    /**
     * Plays the source video into textureView. It is created in onSurfaceTextureAvailable or
     * playVideo and released in setupPreview and onDestroy. Its position decides segment ends in
     * onDrawFrame.
     */
    public MediaPlayer mediaPlayer;
    public ImageView cancelButton;
    public TextView countdownDisplay;
    /**
     * Shows SharedCaptureState.titles.get(0) before recording; the first record tap hides it.
     */
    public TextView timerLabel;
    public PreviewContainer previewContainer;
    /**
     * Set true by the player's OnPreparedListener, and false on a player error or when
     * setupPreview discards the player. onDrawFrame reads the player's position only while this is
     * true.
     */
    public boolean mediaPrepared = false;

    /**
     * Created on the UI thread in onCreate, so the messages it receives from the GL thread are
     * handled on the UI thread.
     */
    public CameraHandler cameraHandler;
    public FrameRenderer renderer;
    /**
     * One encoder for the activity's whole life: switchCamera hands this same instance to the new
     * renderer, and openPreview waits on its readyFence.
     */
    public VideoEncoder encoder = new VideoEncoder(this);
    /**
     * UI-side record flag. FrameRenderer has a separate recording field that changeRecordingState
     * updates from this one on the GL thread; the renderer also clears its own copy when a segment
     * ends.
     */
    public boolean recording;
    /**
     * Set after the last segment, or when a segment has no duration. While it is true, onDrawFrame
     * stops latching, drawing and encoding camera frames.
     */
    public boolean playbackFinished = false;

    /**
     * Half-transparent first frame of the source video shown over the preview; it is hidden once
     * recording starts.
     */
    public ImageView thumbnailView;
    /**
     * Pending countdown choice in milliseconds; copied to SharedCaptureState.TimeOfSlide only on
     * confirm.
     */
    public int timerDelay;
    /**
     * Preview size the camera settled on in openCamera. onResume and switchCamera copy it into the
     * renderer's previewWidth and previewHeight on the GL thread.
     */
    public int cameraPreviewWidth, cameraPreviewHeight;
    public Camera camera;

    /**
     * Front camera by default; switchCamera flips it between front and back before reopening.
     */
    public int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Bottom strip, 20% of screen height, holding the record and cancel buttons.
     */
    public FrameLayout recordControls;
    /**
     * Countdown chooser built by setupTimerPanel; the timer icon toggles it and swaps visibility
     * with recordControls.
     */
    public FrameLayout timerPanel;
    /**
     * Full-screen layer holding the switch, timer and filter controls.
     */
    public FrameLayout cameraControls;
    /**
     * Tappable boxes of the countdown chooser, one per delay; the chosen one gets
     * R.drawable.corner as its background.
     */
    public FrameLayout timer3Layout;

    public FrameLayout timer10Layout;
    public FrameLayout timer5Layout;
    public FrameLayout timer15Layout;

    public FrameLayout timerOffLayout;

    /**
     * Display size read in onCreate; every layout size in this class is a fraction of screenWidth
     * or screenHeight.
     */
    public int screenHeight;

    /**
     * previewSize is the smallest width, starting from screenWidth, whose 16:9 height covers
     * screenHeight, and previewHeight is that height; see setupPreview.
     */
    public int previewHeight, previewSize, screenWidth;

    /**
     * Subtracted from the player's position in onDrawFrame to measure the current segment;
     * playVideo sets it from SharedCaptureState.getDuration(0) whenever recording stops.
     */
    public int playbackOffset = 0;

    /**
     * True between onSurfaceTextureAvailable and onSurfaceTextureDestroyed; the portrait record
     * button ignores taps while it is false.
     */
    public boolean surfaceReady = false;

    // 0 = stopped, 1 = recording, 2 = paused
    public int recordState;

    /**
     * Runs on the GLSurfaceView's thread. onSurfaceCreated builds the pipeline and the camera
     * SurfaceTexture and names out0.mp4; each onDrawFrame then starts, resumes or stops the
     * encoder from the recording flag, draws the newest camera frame and, from the player's
     * position, closes the current segment and names the next. Besides its own fields it reads and
     * writes the activity's recordState, playbackFinished, mediaPlayer and frameCount directly.
     */
    public class FrameRenderer implements GLSurfaceView.Renderer {

        public final CameraCaptureActivity activity = CameraCaptureActivity.this;

        /**
         * Requested filter index, 0 to 7, written by onItemSelected through queueEvent; any other
         * value makes updateFilter throw.
         */
        public int filterMode;
        public ImageView displayView;
        public File outputFile;
        /**
         * -1 until onSurfaceCreated makes the external texture that the camera SurfaceTexture
         * fills.
         */
        public int textureId;
        public SurfaceTexture cameraTexture;
        public RenderPipeline pipeline;
        /**
         * Set when a new effect object exists or the preview size was just set; the next drawable
         * frame calls setSize on the effect and clears it.
         */
        public boolean filterChanged;
        /**
         * -1 until the activity copies the camera's preview size in; onDrawFrame draws nothing
         * while either side is not positive.
         */
        public int previewWidth;

        public int previewHeight;
        /**
         * GL-thread copy of the record flag; onDrawFrame compares it with recordState to start,
         * resume or stop the encoder.
         */
        public boolean recording;
        public VideoEncoder encoder;
        public CameraHandler cameraHandler;
        /**
         * When true, onDrawFrame ends the current segment on the next recorded frame, whatever the
         * player's position.
         */
        public boolean mediaReady = false;
        public int recordedFrames = 0;

        /**
         * Resets activity state as well as its own: playbackFinished, recordState (-1 until
         * onSurfaceCreated sets 0 or 2), the static appliedFilter and frameCount. outputFile stays
         * null until onSurfaceCreated calls setOutputFile.
         */
        public FrameRenderer(CameraHandler cameraHandler,
                             VideoEncoder encoder, File outFile, ImageView display) {
            this.displayView = display;
            this.cameraHandler = cameraHandler;
            this.encoder = encoder;
            outputFile = null;
            textureId = -1;
            playbackFinished = false;
            recordState = -1;
            recording = false;
            filterChanged = false;
            previewWidth = previewHeight = -1;
            // -1 differs from filterMode 0, so the first frame that has a preview size runs
            // updateFilter.
            appliedFilter = -1;
            filterMode = 0;
            frameCount = 0;
        }

        /**
         * Runs on the GL thread from runnables the UI queues; the next onDrawFrame acts on the new
         * value.
         */
        public void changeRecordingState(boolean isRecording) {
            Log.d("xxxx", "changeRecordingState: was " + recording + " now " + isRecording);
            recording = isRecording;
        }

        /**
         * Each call appends to SharedCaptureState.pathList, so the list holds one entry per segment
         * file in creation order, e.g. out0.mp4 then out1.mp4.
         */
        public void setOutputFile(String fileName) {
            outputFile = new File(fileName);
            SharedCaptureState.pathList.add(fileName);
        }

        /**
         * Called on the GL thread from onPause, onDestroy and switchCamera. Both resources are
         * nulled, so a second call does nothing, and the size goes back to -1 so onDrawFrame skips
         * drawing until the activity sets it again.
         */
        public void release() {
            if (cameraTexture != null) {
                Log.d("xxxx", "renderer pausing -- releasing SurfaceTexture");
                cameraTexture.release();
                cameraTexture = null;
            }
            if (pipeline != null) {
                pipeline.release(false);
                pipeline = null;
            }

            previewWidth = previewHeight = -1;
        }

        /**
         * Maps filterMode to an effect type and an optional 3x3 kernel. A new RenderEffect is
         * built only when the type changes; modes 2 to 5 all use TEXTURE_EXT_FILT, so moving among
         * them only loads a new kernel. The applied mode goes into appliedFilter so onDrawFrame
         * stops calling this.
         */
        public void updateFilter() {
            Log.d("xxxx", "Updating filter to " + filterMode);
            RenderEffect.Type newFilter;
            float[] kernel = null;
            float colorAdj = 0.0f;

            switch (filterMode) {
                case 0:
                    newFilter = RenderEffect.Type.TEXTURE_EXT;
                    break;
                case 1:
                    newFilter = RenderEffect.Type.TEXTURE_EXT_BW;
                    break;
                case 2:
                    newFilter = RenderEffect.Type.TEXTURE_EXT_FILT;
                    // Blur: weights 1,2,1 / 2,4,2 / 1,2,1 over 16 add up to 16/16 = 1, so flat
                    // areas keep their brightness.
                    kernel = new float[]{
                            1f / 16f, 2f / 16f, 1f / 16f,
                            2f / 16f, 4f / 16f, 2f / 16f,
                            1f / 16f, 2f / 16f, 1f / 16f};
                    break;
                case 3:
                    newFilter = RenderEffect.Type.TEXTURE_EXT_FILT;
                    // Sharpen: the centre 5 minus four neighbours of 1 sums to 1, so flat areas
                    // are unchanged and differences from the neighbours are strengthened.
                    kernel = new float[]{
                            0f, -1f, 0f,
                            -1f, 5f, -1f,
                            0f, -1f, 0f};
                    break;
                case 4:
                    newFilter = RenderEffect.Type.TEXTURE_EXT_FILT;
                    // Edges: the centre 8 minus eight neighbours of 1 sums to 0, so a flat area
                    // gives 0 and only changes in brightness remain.
                    kernel = new float[]{
                            -1f, -1f, -1f,
                            -1f, 8f, -1f,
                            -1f, -1f, -1f};
                    break;
                case 5:
                    newFilter = RenderEffect.Type.TEXTURE_EXT_FILT;
                    // Emboss: the weights 2, -1, -1 on one diagonal sum to 0, and 0.5 is passed as
                    // colorAdj with this kernel, while the other kernels pass 0.
                    kernel = new float[]{
                            2f, 0f, 0f,
                            0f, -1f, 0f,
                            0f, 0f, -1f};
                    colorAdj = 0.5f;
                    break;
                case 6:
                    newFilter = RenderEffect.Type.TEXTURE_EXT_SEPIA;
                    break;
                case 7:
                    newFilter = RenderEffect.Type.TEXTURE_EXT_FISHEYE;
                    break;
                default:
                    // Reached by any filterMode outside 0 to 7.
                    throw new RuntimeException("Unknown filter mode " + filterMode);
            }

            // Comparing types first keeps the current effect object when only the kernel differs,
            // e.g. going from Blur to Sharpen.
            if (newFilter != pipeline.effect.type) {
                RenderEffect effect = new RenderEffect(newFilter);
                // The old effect is released only after the new one has been built, then replaced.
                pipeline.effect.release();
                pipeline.effect = effect;

                // Makes this same frame call setSize on the new effect, since a fresh effect has
                // no size yet.
                filterChanged = true;
            }
            if (kernel != null) {
                pipeline.effect.setKernel(kernel, colorAdj);
            }

            appliedFilter = filterMode;
        }

        /**
         * Runs once per requestRender from onFrameAvailable. The order matters: encoder state
         * changes first, then the frame is handed to the encoder and drawn, then frames are
         * counted, the progress bar is painted and the segment end is checked.
         */
        @Override
        public void onDrawFrame(GL10 unused) {
            // recording true with recordState 0 starts the encoder, with 2 resumes it, and with 1
            // leaves it running.
            if (recording) {
                int state = recordState;
                if (state == 0) {
                    Log.d("xxxx", "START recording");
                    if (SharedCaptureState.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // An empty path list means no output file has been chosen yet. The output
                        // directory is then wiped and out0.mp4 becomes the first segment.
                        // setOutputFile appends to SharedCaptureState.pathList, so the list is no
                        // longer empty after this.
                        if (SharedCaptureState.pathList.size() == 0) {
                            FileUtils.deleteRecursively(new File(StoragePaths.getOutTempVideoDir()));
                            StoragePaths.getOutTempVideoDir();
                            setOutputFile(StoragePaths.getOutTempVideoPath("out0.mp4"));
                        }
                        // Portrait segments are 720x1280 and landscape ones 1280x720, both at
                        // 10000000 bits per second, and the GL thread's current EGL context is
                        // passed to the encoder with them.
                        encoder.start(new VideoEncoder.Config(outputFile, 720, 1280, 10000000, EGL14.eglGetCurrentContext()));
                    } else {
                        if (SharedCaptureState.pathList.size() == 0) {
                            FileUtils.deleteRecursively(new File(StoragePaths.getOutTempVideoDir()));
                            StoragePaths.getOutTempVideoDir();
                            setOutputFile(StoragePaths.getOutTempVideoPath("out0.mp4"));
                        }

                        encoder.start(new VideoEncoder.Config(outputFile, 1280, 720, 10000000, EGL14.eglGetCurrentContext()));
                    }
                    // Setting 1 here makes the following frames take neither branch; created is
                    // cleared while a segment is open and set true again by the segment-end path.
                    recordState = 1;
                    SharedCaptureState.created = false;
                } else if (state != 1) {
                    if (state != 2) {
                        throw new RuntimeException("unknown status " + recordState);
                    }
                    Log.d("xxxx", "RESUME recording");
                    VideoEncoder videoEncoder = encoder;
                    EGLContext context = EGL14.eglGetCurrentContext();
                    // Resuming sends message 4 carrying the current EGL context instead of
                    // building a new Config.
                    videoEncoder.handler.sendMessage(videoEncoder.handler.obtainMessage(4, context));
                    recordState = 1;
                    SharedCaptureState.created = false;
                }
            } else {
                // recording false with recordState 1 or 2 stops the encoder once and sets 0; with
                // 0 nothing happens. When a segment ends the renderer sets recordState 2 itself,
                // so this branch sends the stop on the following frame.
                int state = recordState;
                if (state != 0) {
                    if (state != 1 && state != 2) {
                        throw new RuntimeException("unknown status " + recordState);
                    }
                    Log.d("xxxx", "STOP recording");
                    VideoEncoder videoEncoder = encoder;
                    if (videoEncoder != null && videoEncoder.handler != null) {
                        // Messages 1 then 5 are posted, in that order, to the encoder's handler.
                        videoEncoder.handler.sendMessage(videoEncoder.handler.obtainMessage(1));
                        videoEncoder.handler.sendMessage(videoEncoder.handler.obtainMessage(5));
                    }
                    recordState = 0;
                }
            }

            // Once playbackFinished is set, camera frames are no longer latched, drawn or sent to
            // the encoder, though the state branch above still runs.
            if (!playbackFinished) {
                try {
                    // Latches the newest camera image into textureId; this has to happen before
                    // the encoder is told about the frame and before drawing.
                    cameraTexture.updateTexImage();
                    VideoEncoder videoEncoder = encoder;
                    int texture = textureId;
                    // ready is read under readyFence so the check and the send see the same
                    // encoder state; message 3 carries the texture id as arg1.
                    synchronized (videoEncoder.readyFence) {
                        if (videoEncoder.ready) {
                            videoEncoder.handler.sendMessage(videoEncoder.handler.obtainMessage(3, texture, 0, null));
                        }
                    }
                    synchronized (encoder.readyFence) {
                    }

                    // Sizes are -1 after construction or release; drawing waits until onResume or
                    // switchCamera copies the camera size in.
                    if (previewWidth <= 0 || previewHeight <= 0) {
                        Log.i("xxxx", "Drawing before incoming texture size set; skipping");
                        return;
                    }

                    // A spinner choice shows up here as a filterMode that differs from
                    // appliedFilter; the encoder's surface is refreshed right after the effect
                    // changes.
                    if (appliedFilter != filterMode) {
                        updateFilter();
                        encoder.refreshSurface();
                    }

                    if (filterChanged) {
                        pipeline.effect.setSize(previewWidth, previewHeight);

                        filterChanged = false;
                    }

                    // The transform matrix belongs to the image just latched, so it is fetched
                    // every frame before drawing.
                    cameraTexture.getTransformMatrix(transformMatrix);
                    pipeline.draw(textureId, transformMatrix);
                } catch (Exception exception) {
                }
            }

            // Read after the state changes above, so the frame on which recording starts is
            // already counted.
            boolean recordingStarted = recordState == 1;

            if (recordingStarted) {
                frameCount++;
                recordedFrames++;
            }

            // Draws the playback progress bar at the top of the preview.
            try {
                // Drawn only while the player is prepared, since its duration and position are
                // read here.
                if (mediaPlayer != null && mediaPrepared) {
                    int time = mediaPlayer.getDuration();
                    if (time == 0) {
                        // A zero duration is replaced by 11 so the division below never divides by
                        // zero.
                        time = 11;
                    }

                    // Bar length in pixels scales play position to screen width, e.g. 5000 ms into
                    // a 10000 ms clip on a 1080 px screen gives 5000 * 1080 / 10000 = 540.
                    int completion = mediaPlayer.getCurrentPosition() * screenWidth / time;

                    // The scissor box limits glClear to the bar's rectangle, so the rest of the
                    // drawn frame stays.
                    GLES20.glEnable(GLES20.GL_SCISSOR_TEST);

                    // GL y counts from the bottom of the GL view, which is centred and taller than
                    // the screen by previewHeight - screenHeight, so half that excess plus
                    // screenHeight - screenHeight/50 puts the bar at the visible top. Its height
                    // is screenHeight/50 (46 px on a 2340 px screen) and its width is that same
                    // amount plus the progress. The activity's previewHeight is used, not the
                    // renderer's field of the same name.
                    GLES20.glScissor(0, (CameraCaptureActivity.this.previewHeight - screenHeight) / 2
                                    + screenHeight - screenHeight / 50,
                            screenHeight / 50 + completion, screenHeight / 50);
                    // Below 85% of the width the bar is yellow; glClearColor clamps each value to
                    // 1, so 255 acts as full intensity.
                    if (completion < (0.85 * screenWidth)) {
                        GLES20.glClearColor(255, 255, 0, 1);
                    } else {
                        // At 98% of the width and above it is solid green; between 85% and 98% it
                        // flashes.
                        if (completion >= (0.98 * screenWidth)) {

                            GLES20.glClearColor(0, 255, 0, 1);
                        } else {
                            // flashPhase counts frames in the flashing band: at 8 both tests pass
                            // and green, set last, wins; 9 to 15 are yellow; at 16 the count
                            // returns to 0 and shows green. Each 16-frame cycle is therefore 9
                            // green frames and 7 yellow ones.
                            if (flashPhase >= 8) {

                                GLES20.glClearColor(255, 255, 0, 1);
                            }
                            if (flashPhase >= 16) {

                                flashPhase = 0;
                            }
                            if (flashPhase <= 8) {

                                GLES20.glClearColor(0, 255, 0, 1);
                            }
                        }
                        flashPhase++;
                    }
                    // Clears only the scissored bar, then scissoring is turned off so the next
                    // frame's pipeline draw covers the whole view.
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
                }
            } catch (Exception e) {
            }

            // Segment-end check, done only on frames drawn while recording.
            if (recordingStarted) {
                if (mediaPlayer != null) Log.d("show current", "" + mediaPlayer.getCurrentPosition());
                boolean shouldStopRecording = false;
                if (mediaPlayer != null && recordingStarted && mediaPrepared) {
                    int currentPosition = 0;

                    if (mediaPrepared) {
                        // Position within the current segment: the player's position minus the
                        // offset playVideo stored when recording last stopped.
                        currentPosition = mediaPlayer.getCurrentPosition() - playbackOffset;
                    }

                    int duration = 0;
                    try {
                        // An index past the end of durations leaves duration at 0, as does any
                        // exception while reading it.
                        if (SharedCaptureState.selectedIndex <= SharedCaptureState.durations.size() - 1) {

                            duration = SharedCaptureState.durations.get(SharedCaptureState.selectedIndex);

                        }
                    } catch (Exception e) {
                        duration = 0;
                    }

                    // No length for this segment: playback is marked finished and the activity
                    // closes.
                    if (duration == 0) {
                        playbackFinished = true;
                        finish();
                    } else {
                        // The completion listener, which receives this renderer, is attached at
                        // most once per renderer.
                        if (!completionListenerSet) {
                            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
                            completionListenerSet = true;
                        }

                        // The segment ends when it has run its length, when the clip has reached
                        // its end, or when mediaReady is set; e.g. a duration of 5000 ends at the
                        // first recorded frame whose currentPosition is 5000 or more. The player
                        // is paused and created is set true.
                        if (currentPosition >= duration || mediaPlayer.getCurrentPosition() >= mediaPlayer.getDuration() || mediaReady) {
                            shouldStopRecording = true;
                            SharedCaptureState.created = true;
                            mediaPlayer.pause();
                        } else if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            Log.d("time_video_stope", currentPosition + "," + mediaPlayer.getDuration());

                            duration -= 150;
                            if (currentPosition < duration) {
                                mediaPlayer.start();
                            }
                        }
                    }
                }

                if (shouldStopRecording) {
                    // A finish already begun above, for a missing duration, skips the segment
                    // switch.
                    if (playbackFinished) return;
                    int lastIndex = SharedCaptureState.spanCount - 1;

                    // The last segment ends the whole capture: controls are hidden on the UI
                    // thread, the renderer leaves recording with state 2, and openPreview waits
                    // for the encoder before leaving. The next frame still sends the stop
                    // messages, because the state branch runs before the playbackFinished check.
                    if (SharedCaptureState.selectedIndex == lastIndex) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recordControls.setVisibility(View.INVISIBLE);
                                cameraControls.setVisibility(View.INVISIBLE);
                            }
                        });

                        recording = false;
                        recordState = 2;
                        playbackFinished = true;
                        mediaPlayer.pause();

                        if (mediaPrepared) {
                            mediaPlayer.getCurrentPosition();
                        }
                        openPreview();
                        return;
                    }

                    // Any other segment: recording off with state 2 makes the next frame stop the
                    // encoder, stopRecording resets the UI and the player, and the next file is
                    // named from the current index, e.g. index 0 gives out1.mp4, after which the
                    // index becomes 1.
                    recording = false;
                    recordState = 2;

                    stopRecording();

                    StoragePaths.getOutTempVideoDir();
                    setOutputFile(StoragePaths.getOutTempVideoPath("out" + (SharedCaptureState.selectedIndex + 1) + ".mp4"));
                    SharedCaptureState.selectedIndex++;
                    frameCount = 0;
                }
            }

        }

        @Override
        public void onSurfaceChanged(GL10 unused, int width, int height) {
            // Only logs; nothing here depends on the new surface size.
            Log.d("xxxx", "onSurfaceChanged " + width + "x" + height);
        }

        @Override
        public void onSurfaceCreated(GL10 unused, EGLConfig config) {
            Log.d("xxxx", "onSurfaceCreated");
            frames.clear();
            VideoEncoder videoEncoder = encoder;
            boolean hasOngoingRecording;
            // If the encoder is still running, the renderer takes it as paused (state 2) with
            // recording on, so the next frame resumes it with message 4 instead of starting it.
            synchronized (videoEncoder.readyFence) {
                hasOngoingRecording = videoEncoder.running;
            }
            recording = hasOngoingRecording;

            if (hasOngoingRecording) {
                recordState = 2;
            } else {
                recordState = 0;
            }

            // The pipeline always starts with the plain external-texture effect; updateFilter
            // swaps in filterMode's effect on the first sized frame.
            pipeline = new RenderPipeline(new RenderEffect(RenderEffect.Type.TEXTURE_EXT));

            textureId = pipeline.effect.createTexture();
            // The camera writes into a SurfaceTexture bound to the effect's texture, and
            // onDrawFrame latches it with updateTexImage.
            cameraTexture = new SurfaceTexture(textureId);

            Handler handler = cameraHandler;

            // The SurfaceTexture goes to CameraHandler, which registers the activity as frame
            // listener and points the camera preview at it on the UI thread.
            handler.sendMessage(handler.obtainMessage(CameraHandler.MSG_SET_SURFACE_TEXTURE, cameraTexture));
            // The controls hidden at the end of buildPortraitControls or buildRotatedControls
            // become visible only now that the GL side is ready.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cameraControls.setVisibility(View.VISIBLE);
                    recordControls.setVisibility(View.VISIBLE);
                    thumbnailView.setVisibility(View.VISIBLE);
                }
            });

            // Resets the segment list; after clearing, out0.mp4 is the only entry, so
            // onDrawFrame's empty-list branch is skipped unless something else empties the list.
            SharedCaptureState.selectedIndex = 0;
            SharedCaptureState.pathList.clear();

            frameCount = 0;

            FileUtils.deleteRecursively(new File(StoragePaths.getOutTempVideoDir()));
            StoragePaths.getOutTempVideoDir();
            setOutputFile(StoragePaths.getOutTempVideoPath("out0.mp4"));
            SharedCaptureState.created = false;
        }

        /**
         * Reused 4x4 matrix buffer, refilled by getTransformMatrix each frame.
         */
        public final float[] transformMatrix = new float[16];
        public boolean completionListenerSet = false;
        public int flashPhase = 0;
    }

    /**
     * Two roles, chosen by the activity's recording flag. When not recording it pauses the player
     * and stores playbackOffset; when recording it shows the player's output at 40% opacity over
     * the camera and starts it, loading and preparing the source first when the player is not
     * prepared.
     */
    public void playVideo() {
        if (!recording) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }

            try {
                SharedCaptureState.getDuration(0);
                int currentIndex = SharedCaptureState.selectedIndex;
                // playbackOffset takes SharedCaptureState.getDuration(0); if that throws, the
                // activity closes.
                playbackOffset = SharedCaptureState.getDuration(0);
            } catch (Exception e) {
                finish();
            }

        } else {
            if (mediaPlayer != null) {
                try {
                    // The TextureView starts at alpha 0 in setupPreview; 0.4 lets the camera show
                    // through the playing video.
                    textureView.setAlpha(0.4f);
                    thumbnailView.setVisibility(View.INVISIBLE);

                    if (mediaPrepared) {
                        Log.d("error", "Load media readly");

                        mediaPlayer.start();
                    } else {
                        Log.d("error", "Load media again");
                        // An unprepared player is reset and loaded again with the source path and
                        // a new Surface on textureView's SurfaceTexture; it starts only once
                        // onPrepared fires.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(StoragePaths.getSourceVideoPath(SharedVideoState.videoPath));
                        mediaPlayer.setSurface(new Surface(textureView.getSurfaceTexture()));
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                mediaPrepared = false;
                                return false;
                            }
                        });
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mediaPrepared = true;
                                mp.start();
                            }
                        });
                    }
                } catch (Exception e) {
                }
            } else {
                // No player yet: one is built the same way, and its failures are only printed.
                try {
                    Surface surface = new Surface(textureView.getSurfaceTexture());
                    mediaPlayer = new MediaPlayer();
                    String resourcePath = StoragePaths.getSourceVideoPath(SharedVideoState.videoPath);
                    mediaPlayer.setDataSource(resourcePath);
                    mediaPlayer.setSurface(surface);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            mediaPrepared = false;
                            return false;
                        }
                    });
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mediaPrepared = true;
                            mp.start();
                        }
                    });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Builds the countdown chooser. timerDelay holds the pending choice. Only the confirm icon
     * copies it to SharedCaptureState.TimeOfSlide; the cancel icon leaves TimeOfSlide unchanged.
     */
    public void setupTimerPanel() {

        // Starts the pending choice from the stored one, so confirming without tapping an option
        // keeps the stored delay.
        timerDelay = SharedCaptureState.TimeOfSlide;
        // The panel and its black layer are both 27% of screen height; the layer at 90% alpha
        // darkens the camera behind the options.
        timerPanel = FileUtils.createBottomLayout(this, 0, 0, screenWidth, (int) (screenHeight * 0.27));
        FrameLayout timerLayer = FileUtils.createBottomLayout(this, 0, 0, screenWidth, (int) (screenHeight * 0.27));
        timerLayer.setBackgroundColor(0xFF000000);
        timerPanel.addView(timerLayer);

        timerLayer.setAlpha(0.9f);

        rootLayout.addView(timerPanel);
        // Hidden until the timer icon toggles it.
        timerPanel.setVisibility(View.INVISIBLE);

        {
            // Cancel icon at the top left, 6% of screen width square with a 4% margin; the confirm
            // icon below mirrors it at the top right.
            int buttonOffset = (int) (screenWidth * 0.04);
            int buttonSize = (int) (screenWidth * 0.06);
            ImageView cancelIcon = new ImageView(this);
            FrameLayout.LayoutParams cancelIconParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);

            cancelIconParams.leftMargin = buttonOffset;
            cancelIconParams.topMargin = buttonOffset;
            cancelIconParams.gravity = Gravity.LEFT | Gravity.TOP;
            cancelIcon.setLayoutParams(cancelIconParams);

            Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_cancel_2.png")).into(cancelIcon);
            timerPanel.addView(cancelIcon);

            cancelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    timerPanel.setVisibility(View.INVISIBLE);
                    recordControls.setVisibility(View.VISIBLE);
                }
            });
        }

        {

            int confirmIconMargin = (int) (screenWidth * 0.04);
            int confirmIconSize = (int) (screenWidth * 0.06);
            ImageView confirmIcon = FileUtils.createImageView(this, confirmIconMargin, confirmIconMargin, confirmIconSize, confirmIconSize);
            ((FrameLayout.LayoutParams) confirmIcon.getLayoutParams()).gravity = Gravity.RIGHT | Gravity.TOP;

            Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_ok_white_2.png")).into(confirmIcon);
            timerPanel.addView(confirmIcon);
            confirmIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    timerPanel.setVisibility(View.INVISIBLE);
                    recordControls.setVisibility(View.VISIBLE);

                    SharedCaptureState.TimeOfSlide = timerDelay;
                }
            });
        }

        final TextView titleText = new TextView(this);
        {
            FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            titleParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            titleParams.topMargin = (int) (screenWidth * 0.04);
            titleText.setLayoutParams(titleParams);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleText.setTypeface(titleText.getTypeface(), Typeface.NORMAL);
            titleText.setTextColor(Color.parseColor("#ffffff"));
            timerPanel.addView(titleText);
            titleText.setText("Countdown");
        }

        final TextView offText = new TextView(this);
        {

            // The five option boxes share one size (10% of width wide, 6% of width tall, shifted
            // by 2% of height) and differ only in x offset: off +0.39, 15s -0.39, 3s +0.21, 10s
            // -0.21 and 5s 0, each times screenWidth.
            double tabOffset = screenWidth * 0.39;
            int tabHeight = -(int) (screenHeight * 0.02);
            int tabHiddenWidth = (int) (screenWidth * 0.10);
            int tabHeightTop = (int) (screenWidth * 0.06);
            timerOffLayout = FileUtils.createCenterLayout(this, (int) (tabOffset), tabHeight, tabHiddenWidth, tabHeightTop);

            FrameLayout.LayoutParams offTextParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            offTextParams.gravity = Gravity.CENTER;
            offText.setLayoutParams(offTextParams);
            offText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            offText.setTypeface(titleText.getTypeface(), Typeface.NORMAL);
            offText.setTextColor(Color.parseColor("#ffffff"));
            timerOffLayout.addView(offText);
            offText.setText("off");

            timerPanel.addView(timerOffLayout);
        }

        final TextView timer15Label = new TextView(this);
        {

            double tabOffset = (screenWidth * 0.39);
            int tabHeight = -(int) (screenHeight * 0.02);
            int tabHiddenWidth = (int) (screenWidth * 0.10);
            int tabHeightTop = (int) (screenWidth * 0.06);
            timer15Layout = FileUtils.createCenterLayout(this, -(int) (tabOffset), tabHeight, tabHiddenWidth, tabHeightTop);

            FrameLayout.LayoutParams timerTextParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            timerTextParams.gravity = Gravity.CENTER;
            timer15Label.setLayoutParams(timerTextParams);
            timer15Label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            timer15Label.setTypeface(titleText.getTypeface(), Typeface.NORMAL);

            timer15Label.setTextColor(Color.parseColor("#ffffff"));
            timer15Label.setText("15s");
            timer15Layout.addView(timer15Label);
            timerPanel.addView(timer15Layout);
        }

        final TextView timer3Label = new TextView(this);
        final FrameLayout.LayoutParams timer3TextParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        {

            double tabOffset = (screenWidth * 0.21);
            int tabHeight = -(int) (screenHeight * 0.02);
            int tabHiddenWidth = (int) (screenWidth * 0.10);
            int tabHeightTop = (int) (screenWidth * 0.06);

            timer3Layout = FileUtils.createCenterLayout(this, (int) (tabOffset), tabHeight, tabHiddenWidth, tabHeightTop);

            timer3TextParams.gravity = Gravity.CENTER;
            timer3Label.setLayoutParams(timer3TextParams);
            timer3Label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            timer3Label.setTypeface(titleText.getTypeface(), Typeface.NORMAL);
            timer3Label.setTextColor(Color.parseColor("#ffffff"));
            timer3Label.setText("3s");
            timer3Layout.addView(timer3Label);
            timerPanel.addView(timer3Layout);
        }

        final TextView timer10Label = new TextView(this);
        {

            double tabOffset = (screenWidth * 0.21);
            int tabHeight = -(int) (screenHeight * 0.02);
            int tabHiddenWidth = (int) (screenWidth * 0.10);
            int tabHeightTop = (int) (screenWidth * 0.06);
            timer10Layout = FileUtils.createCenterLayout(this, -(int) (tabOffset), tabHeight, tabHiddenWidth, tabHeightTop);

            FrameLayout.LayoutParams timerTextParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            timerTextParams.gravity = Gravity.CENTER;
            timer10Label.setLayoutParams(timer3TextParams);
            timer10Label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            timer10Label.setTypeface(titleText.getTypeface(), Typeface.NORMAL);
            timer10Label.setTextColor(Color.parseColor("#ffffff"));
            timer10Label.setText("10s");
            timer10Layout.addView(timer10Label);
            timerPanel.addView(timer10Layout);
        }

        final TextView timer5Label = new TextView(this);
        {

            double tabOffset = (screenWidth * 0.0);
            int tabHeight = -(int) (screenHeight * 0.02);
            int tabHiddenWidth = (int) (screenWidth * 0.10);
            int tabHeightTop = (int) (screenWidth * 0.06);
            timer5Layout = FileUtils.createCenterLayout(this, -(int) (tabOffset), tabHeight, tabHiddenWidth, tabHeightTop);

            FrameLayout.LayoutParams timerTextParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            timerTextParams.gravity = Gravity.CENTER;
            timer5Label.setLayoutParams(timer3TextParams);
            timer5Label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            timer5Label.setTypeface(titleText.getTypeface(), Typeface.NORMAL);
            timer5Label.setTextColor(Color.parseColor("#ffffff"));
            timer5Label.setText("5s");
            timer5Layout.addView(timer5Label);
            timerPanel.addView(timer5Layout);
        }

        {

            // Each option's handler first resets all five labels to white and all five backgrounds
            // to none, then marks its own, so only one option looks selected at a time.
            timerOffLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    offText.setTextColor(Color.parseColor("#ffffff"));
                    timer3Label.setTextColor(Color.parseColor("#ffffff"));
                    timer5Label.setTextColor(Color.parseColor("#ffffff"));
                    timer10Label.setTextColor(Color.parseColor("#ffffff"));
                    timer15Label.setTextColor(Color.parseColor("#ffffff"));
                    timerOffLayout.setBackgroundResource(R.drawable.corner);
                    timer3Layout.setBackgroundResource(0);
                    timer5Layout.setBackgroundResource(0);
                    timer10Layout.setBackgroundResource(0);
                    timer15Layout.setBackgroundResource(0);
                    // Off stores 0, which makes the record button start recording at once with no
                    // countdown.
                    timerDelay = 0;
                    offText.setTextColor(Color.parseColor("#f86000"));
                }
            });
        }

        {

            timer3Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    offText.setTextColor(Color.parseColor("#ffffff"));
                    timer3Label.setTextColor(Color.parseColor("#ffffff"));
                    timer5Label.setTextColor(Color.parseColor("#ffffff"));
                    timer10Label.setTextColor(Color.parseColor("#ffffff"));
                    timer15Label.setTextColor(Color.parseColor("#ffffff"));
                    timer3Layout.setBackgroundResource(R.drawable.corner);
                    timerOffLayout.setBackgroundResource(0);
                    timer5Layout.setBackgroundResource(0);
                    timer10Layout.setBackgroundResource(0);
                    timer15Layout.setBackgroundResource(0);
                    // Each stored delay is one second longer than its label: 3s gives 4000, 5s
                    // 6000, 10s 11000 and 15s 16000 ms. The countdown shows l / 1000 with integer
                    // division, so e.g. 3999 ms left shows 3.
                    timerDelay = 4000;
                    timer3Label.setTextColor(Color.parseColor("#f86000"));
                }
            });
        }

        {

            timer5Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    offText.setTextColor(Color.parseColor("#ffffff"));
                    timer3Label.setTextColor(Color.parseColor("#ffffff"));
                    timer5Label.setTextColor(Color.parseColor("#ffffff"));
                    timer10Label.setTextColor(Color.parseColor("#ffffff"));
                    timer15Label.setTextColor(Color.parseColor("#ffffff"));
                    timer5Layout.setBackgroundResource(R.drawable.corner);
                    timer3Layout.setBackgroundResource(0);
                    timerOffLayout.setBackgroundResource(0);
                    timer10Layout.setBackgroundResource(0);
                    timer15Layout.setBackgroundResource(0);
                    timerDelay = 6000;
                    timer5Label.setTextColor(Color.parseColor("#f86000"));
                }
            });
        }

        {

            timer10Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    offText.setTextColor(Color.parseColor("#ffffff"));
                    timer3Label.setTextColor(Color.parseColor("#ffffff"));
                    timer5Label.setTextColor(Color.parseColor("#ffffff"));
                    timer10Label.setTextColor(Color.parseColor("#ffffff"));
                    timer15Label.setTextColor(Color.parseColor("#ffffff"));
                    timer10Layout.setBackgroundResource(R.drawable.corner);
                    timer3Layout.setBackgroundResource(0);
                    timer5Layout.setBackgroundResource(0);
                    timerOffLayout.setBackgroundResource(0);
                    timer15Layout.setBackgroundResource(0);
                    timerDelay = 11000;
                    timer10Label.setTextColor(Color.parseColor("#f86000"));
                }
            });
        }

        {

            timer15Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    offText.setTextColor(Color.parseColor("#ffffff"));
                    timer3Label.setTextColor(Color.parseColor("#ffffff"));
                    timer5Label.setTextColor(Color.parseColor("#ffffff"));
                    timer10Label.setTextColor(Color.parseColor("#ffffff"));
                    timer15Label.setTextColor(Color.parseColor("#ffffff"));
                    timer15Layout.setBackgroundResource(R.drawable.corner);
                    timer3Layout.setBackgroundResource(0);
                    timer5Layout.setBackgroundResource(0);
                    timer10Layout.setBackgroundResource(0);
                    timerOffLayout.setBackgroundResource(0);
                    timerDelay = 16000;
                    timer15Label.setTextColor(Color.parseColor("#f86000"));
                }
            });
        }

        {

            // Initial highlight from the stored delay; a TimeOfSlide other than these five values
            // leaves every option unmarked.
            if (SharedCaptureState.TimeOfSlide == 0) {
                timerOffLayout.setBackgroundResource(R.drawable.corner);
                offText.setTextColor(Color.parseColor("#f86000"));
            }

            if (SharedCaptureState.TimeOfSlide == 4000) {
                timer3Layout.setBackgroundResource(R.drawable.corner);
                timer3Label.setTextColor(Color.parseColor("#f86000"));
            }

            if (SharedCaptureState.TimeOfSlide == 6000) {
                timer5Layout.setBackgroundResource(R.drawable.corner);
                timer5Label.setTextColor(Color.parseColor("#f86000"));
            }

            if (SharedCaptureState.TimeOfSlide == 11000) {
                timer10Layout.setBackgroundResource(R.drawable.corner);
                timer10Label.setTextColor(Color.parseColor("#f86000"));
            }

            if (SharedCaptureState.TimeOfSlide == 16000) {
                timer15Layout.setBackgroundResource(R.drawable.corner);
                timer15Label.setTextColor(Color.parseColor("#f86000"));
            }
        }
    }

    /**
     * Builds the portrait UI on rootLayout above the GL view: preview overlay, record strip,
     * controls layer, countdown, title label, cancel, switch and timer icons, then the timer panel
     * and filter spinner. Views added later draw on top of earlier ones in the FrameLayout.
     */
    public void buildPortraitControls() {

        setupPreview();

        {

            recordControls = FileUtils.createBottomLayout(this, 0, 0, screenWidth, (int) (screenHeight * 0.2));
            rootLayout.addView(recordControls);
        }

        {

            cameraControls = FileUtils.createBottomLayout(this, 0, 0, screenWidth, screenHeight);
            rootLayout.addView(cameraControls);
        }

        {

            recordButton = new ImageView(this);

            {
                // The record button is a square 23% of screen width, centred in the strip.
                int recordButtonSize = (int) (screenWidth * 0.23);
                FrameLayout.LayoutParams recordButtonParams = new FrameLayout.LayoutParams(recordButtonSize, recordButtonSize);
                recordButtonParams.gravity = Gravity.CENTER;
                recordButton.setLayoutParams(recordButtonParams);

                recordControls.addView(recordButton);

                recordButton.setImageResource(R.drawable.icon_record);

            }
        }

        {

            countdownDisplay = new TextView(this);
            FrameLayout.LayoutParams countdownParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            countdownParams.gravity = Gravity.CENTER;
            countdownDisplay.setLayoutParams(countdownParams);
            countdownDisplay.setLayoutParams(countdownParams);
            // 156 sp bold red digits, visible only during a countdown.
            countdownDisplay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 156);

            countdownDisplay.setTypeface(countdownDisplay.getTypeface(), Typeface.BOLD);
            countdownDisplay.setTextColor(0xFFFF0000);
            rootLayout.addView(countdownDisplay);
            countdownDisplay.setVisibility(View.INVISIBLE);
        }

        {
            timerLabel = new TextView(this);

            {
                FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                labelParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                // Bottom-centred with a margin of 18% of screen height.
                labelParams.bottomMargin = (int) (screenHeight * 0.18);
                timerLabel.setLayoutParams(labelParams);

                timerLabel.setGravity(Gravity.CENTER);
                timerLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

                timerLabel.setTextColor(Color.parseColor("#ffffff"));
                rootLayout.addView(timerLabel);

                // In landscape the label is turned 90 degrees to read along the rotated layout.
                if (SharedCaptureState.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    timerLabel.setRotation(90);

                // Shows the first title only when the list has one.
                if (SharedCaptureState.titles.size() > 0) {
                    timerLabel.setText(SharedCaptureState.titles.get(0));
                }

            }
        }

        // Shared by the icon loads below, which all get HIGH priority in Glide.
        final RequestOptions requestOptions = new RequestOptions();
        requestOptions.priority(Priority.HIGH);

        {

            cancelButton = new ImageView(this);
            {
                int size = screenWidth;
                int buttonSize = (int) (size * 0.10);
                FrameLayout.LayoutParams cancelButtonParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);

                cancelButtonParams.gravity = Gravity.LEFT | Gravity.CENTER;
                cancelButtonParams.leftMargin = (int) (screenWidth * 0.10);

                cancelButton.setLayoutParams(cancelButtonParams);

                recordControls.addView(cancelButton);
                cancelButton.setVisibility(View.INVISIBLE);

                Glide.with(this).load(Uri.parse("file:///android_asset/icon/record_cancel.png")).apply(requestOptions).into(cancelButton);

                // Cancel stops recording on both sides, the renderer through queueEvent, pauses
                // the player through playVideo, and closes the activity.
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        recording = false;
                        SharedCaptureState.enabled = false;

                        glView.queueEvent(new Runnable() {

                            @Override
                            public void run() {

                                renderer.changeRecordingState(recording);
                            }
                        });
                        recordButton.setImageResource(R.drawable.icon_record);

                        playVideo();
                        cancelButton.setVisibility(View.INVISIBLE);
                        cameraControls.setVisibility(View.VISIBLE);

                        finish();

                    }
                });
            }
        }

        {

            recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored until the overlay's surface exists, since playVideo needs
                    // textureView's SurfaceTexture.
                    if (surfaceReady) {
                        timerLabel.setVisibility(View.INVISIBLE);
                        // While recording, a tap pauses: both flags go false, playVideo pauses the
                        // player and stores playbackOffset, and the cancel button is shown.
                        if (recording) {
                            recording = false;
                            SharedCaptureState.enabled = false;
                            glView.queueEvent(new Runnable() {

                                @Override
                                public void run() {
                                    renderer.changeRecordingState(recording);
                                }
                            });

                            recordButton.setImageResource(R.drawable.icon_record);

                            playVideo();
                            cancelButton.setVisibility(View.VISIBLE);
                        } else {
                            // Otherwise a tap starts or resumes: playbackFinished is cleared so
                            // onDrawFrame takes camera frames again, and the controls make way for
                            // the countdown.
                            playbackFinished = false;
                            countdownDisplay.setVisibility(View.VISIBLE);
                            recordControls.setVisibility(View.INVISIBLE);
                            cameraControls.setVisibility(View.INVISIBLE);
                            // With no delay, recording starts immediately. The queued runnable
                            // sets the renderer's flag and then calls playVideo on the GL thread,
                            // so the renderer learns of the start before the player starts.
                            if (SharedCaptureState.TimeOfSlide == 0) {
                                recordButton.setImageResource(R.drawable.icon_recording);
                                recordControls.setVisibility(View.VISIBLE);
                                countdownDisplay.setVisibility(View.INVISIBLE);
                                thumbnailView.setVisibility(View.INVISIBLE);
                                cancelButton.setVisibility(View.VISIBLE);
                                recording = true;

                                glView.queueEvent(new Runnable() {

                                    @Override
                                    public void run() {
                                        renderer.changeRecordingState(recording);
                                        playVideo();
                                    }
                                });
                                return;
                            }

                            // Otherwise a CountDownTimer ticks each second; its onFinish makes the
                            // same switch as the zero-delay case, but posts playVideo back to the
                            // UI thread after setting the renderer's flag.
                            new CountDownTimer(SharedCaptureState.TimeOfSlide, 1000L) {
                                @Override
                                public void onTick(long l) {
                                    countdownDisplay.setText("" + (l / 1000L));
                                }

                                @Override
                                public void onFinish() {
                                    recordButton.setImageResource(R.drawable.icon_recording);
                                    recordControls.setVisibility(View.VISIBLE);
                                    countdownDisplay.setVisibility(View.INVISIBLE);
                                    thumbnailView.setVisibility(View.INVISIBLE);
                                    cancelButton.setVisibility(View.VISIBLE);

                                    recording = true;

                                    glView.queueEvent(new Runnable() {
                                        @Override
                                        public void run() {
                                            renderer.changeRecordingState(recording);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    playVideo();
                                                }
                                            });
                                        }
                                    });
                                }
                            }.start();
                        }
                    }

                }
            });


            {
                ImageView switchCamera = new ImageView(this);
                {
                    int cameraSwitchSize = (int) (screenWidth * 0.12);

                    FrameLayout.LayoutParams cameraSwitchParams = new FrameLayout.LayoutParams(cameraSwitchSize, cameraSwitchSize);
                    cameraSwitchParams.gravity = Gravity.TOP | Gravity.RIGHT;
                    cameraSwitchParams.rightMargin = (int) (screenWidth * 0.03);
                    cameraSwitchParams.topMargin = (int) (screenHeight * 0.05);
                    switchCamera.setLayoutParams(cameraSwitchParams);
                    cameraControls.addView(switchCamera);
                }

                Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_switch.png")).apply(requestOptions).into(switchCamera);

                ImageView timerIcon = new ImageView(this);
                {
                    int timerSize = (int) (screenWidth * 0.12);
                    FrameLayout.LayoutParams timerIconParams = new FrameLayout.LayoutParams(timerSize, timerSize);
                    timerIconParams.gravity = Gravity.TOP | Gravity.RIGHT;
                    timerIconParams.rightMargin = (int) (screenWidth * 0.03);
                    timerIconParams.topMargin = (int) (screenHeight * 0.2);
                    timerIcon.setLayoutParams(timerIconParams);
                    cameraControls.addView(timerIcon);

                    timerIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (timerPanel.getVisibility() == View.VISIBLE) {
                                timerPanel.setVisibility(View.INVISIBLE);
                                recordControls.setVisibility(View.VISIBLE);
                            } else {
                                timerPanel.setVisibility(View.VISIBLE);
                                recordControls.setVisibility(View.INVISIBLE);
                            }
                        }
                    });

                    Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_timer.png")).apply(requestOptions).into(timerIcon);
                }

                switchCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        recordControls.setVisibility(View.INVISIBLE);
                        cameraControls.setVisibility(View.INVISIBLE);

                        // The switch is posted 100 ms later on a Handler made on the UI thread,
                        // after the controls are hidden; switchCamera then rebuilds every view.
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        switchCamera();
                                    }
                                },
                                100L);

                    }
                });
            }
            // Both layers stay hidden until onSurfaceCreated shows them.
            recordControls.setVisibility(View.INVISIBLE);
            cameraControls.setVisibility(View.INVISIBLE);

            // Must run after recordControls and cameraControls exist, since the timer panel's
            // handlers use recordControls and the spinner is added to cameraControls.
            setupTimerPanel();
            setupFilterChooser();

        }

    }

    /**
     * Builds the landscape variant of the controls. Unlike buildPortraitControls, the countdown
     * and icons are turned 90 degrees, the record icon loads from assets, the record tap does not
     * wait for surfaceReady, and cancel, back press or finishing keeps a pending countdown from
     * starting recording.
     */
    public void buildRotatedControls() {
        // Reset on each build, so only a cancel or back press after this point stops the
        // countdown.
        cancelled = false;

        setupPreview();

        {

            recordControls = FileUtils.createBottomLayout(this, 0, 0, screenWidth, (int) (screenHeight * 0.2));
            rootLayout.addView(recordControls);
        }

        {

            cameraControls = FileUtils.createBottomLayout(this, 0, 0, screenWidth, screenHeight);
            rootLayout.addView(cameraControls);
        }

        {

            recordButton = new ImageView(this);

            {
                int recordButtonSize = (int) (screenWidth * 0.23);
                FrameLayout.LayoutParams recordButtonParams = new FrameLayout.LayoutParams(recordButtonSize, recordButtonSize);

                recordButtonParams.gravity = Gravity.CENTER;
                recordButton.setLayoutParams(recordButtonParams);

                recordControls.addView(recordButton);

                Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_record.png")).into(recordButton);
            }
        }

        {

            countdownDisplay = new TextView(this);
            FrameLayout.LayoutParams countdownParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            countdownParams.gravity = Gravity.CENTER;
            countdownDisplay.setLayoutParams(countdownParams);
            countdownDisplay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 156);
            countdownDisplay.setTypeface(countdownDisplay.getTypeface(), Typeface.BOLD);
            countdownDisplay.setTextColor(0xFFFF0000);
            rootLayout.addView(countdownDisplay);

            countdownDisplay.setVisibility(View.INVISIBLE);

            if (SharedCaptureState.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                countdownDisplay.setRotation(90);
            }
        }

        {
            timerLabel = new TextView(this);

            {
                FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                labelParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                // Centred vertically at the left, pulled 10% of screen width past the left edge by
                // the negative margin.
                labelParams.leftMargin = -(int) (screenWidth * 0.1);
                timerLabel.setLayoutParams(labelParams);

                timerLabel.setGravity(Gravity.CENTER);
                timerLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);

                timerLabel.setTextColor(Color.parseColor("#ffffff"));
                rootLayout.addView(timerLabel);

                if (SharedCaptureState.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    timerLabel.setRotation(90);

                if (SharedCaptureState.titles.size() != 0)
                    timerLabel.setText(SharedCaptureState.titles.get(0));

            }
        }

        final RequestOptions requestOptions = new RequestOptions();
        requestOptions.priority(Priority.HIGH);

        {

            cancelButton = new ImageView(this);
            {
                int size = screenWidth;
                int buttonSize = (int) (size * 0.10);
                FrameLayout.LayoutParams cancelButtonParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);

                cancelButtonParams.gravity = Gravity.LEFT | Gravity.CENTER;
                cancelButtonParams.leftMargin = (int) (screenWidth * 0.10);

                cancelButton.setLayoutParams(cancelButtonParams);

                recordControls.addView(cancelButton);
                cancelButton.setVisibility(View.INVISIBLE);

                Glide.with(this).load(Uri.parse("file:///android_asset/icon/record_cancel.png")).apply(requestOptions).into(cancelButton);

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Set before finish so a countdown still running does nothing when it
                        // ends.
                        cancelled = true;
                        recording = false;
                        SharedCaptureState.enabled = false;
                        glView.queueEvent(new Runnable() {

                            @Override
                            public void run() {

                                renderer.changeRecordingState(recording);
                            }
                        });
                        Glide.with(CameraCaptureActivity.this).load(Uri.parse("file:///android_asset/icon/icon_record.png")).into(recordButton);

                        playVideo();
                        cancelButton.setVisibility(View.INVISIBLE);
                        cameraControls.setVisibility(View.VISIBLE);

                        finish();

                    }
                });
            }
        }

        {

            recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    timerLabel.setVisibility(View.INVISIBLE);
                    if (recording) {
                        recording = false;
                        SharedCaptureState.enabled = false;
                        glView.queueEvent(new Runnable() {

                            @Override
                            public void run() {
                                renderer.changeRecordingState(recording);
                            }
                        });
                        Glide.with(CameraCaptureActivity.this).load(Uri.parse("file:///android_asset/icon/icon_record.png")).into(recordButton);

                        playVideo();
                        cancelButton.setVisibility(View.VISIBLE);
                    } else {
                        playbackFinished = false;
                        countdownDisplay.setVisibility(View.VISIBLE);
                        recordControls.setVisibility(View.INVISIBLE);
                        cameraControls.setVisibility(View.INVISIBLE);

                        if (SharedCaptureState.TimeOfSlide == 0) {
                            recordButton.setImageResource(R.drawable.icon_recording);
                            recordControls.setVisibility(View.VISIBLE);
                            countdownDisplay.setVisibility(View.INVISIBLE);
                            thumbnailView.setVisibility(View.INVISIBLE);
                            cancelButton.setVisibility(View.VISIBLE);
                            recording = true;

                            glView.queueEvent(new Runnable() {

                                @Override
                                public void run() {
                                    renderer.changeRecordingState(recording);
                                    playVideo();
                                }
                            });
                            return;
                        }

                        new CountDownTimer(SharedCaptureState.TimeOfSlide, 1000L) {
                            @Override
                            public void onTick(long l) {
                                countdownDisplay.setText("" + (l / 1000L));
                            }

                            @Override
                            public void onFinish() {
                                // A countdown that outlives the activity, or one ended by cancel
                                // or back, must not start recording.
                                if (isFinishing()) {
                                    return;
                                }
                                if (cancelled) {
                                    return;
                                }
                                recordButton.setImageResource(R.drawable.icon_recording);
                                recordControls.setVisibility(View.VISIBLE);
                                countdownDisplay.setVisibility(View.INVISIBLE);
                                thumbnailView.setVisibility(View.INVISIBLE);
                                cancelButton.setVisibility(View.VISIBLE);
                                recording = true;

                                glView.queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        renderer.changeRecordingState(recording);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                playVideo();
                                            }
                                        });
                                    }
                                });
                            }
                        }.start();
                    }
                }
            });

            {
                ImageView switchCamera = new ImageView(this);
                {
                    int cameraSwitchSize = (int) (screenWidth * 0.12);

                    FrameLayout.LayoutParams cameraSwitchParams = new FrameLayout.LayoutParams(cameraSwitchSize, cameraSwitchSize);
                    cameraSwitchParams.gravity = Gravity.TOP | Gravity.RIGHT;
                    cameraSwitchParams.rightMargin = (int) (screenWidth * 0.03);
                    cameraSwitchParams.topMargin = (int) (screenHeight * 0.05);
                    switchCamera.setLayoutParams(cameraSwitchParams);
                    cameraControls.addView(switchCamera);
                    // Turned 90 degrees to match the rotated layout, as is the timer icon below.
                    switchCamera.setRotation(90);

                }

                Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_switch.png")).apply(requestOptions).into(switchCamera);

                ImageView timerIcon = new ImageView(this);
                {
                    int timerSize = (int) (screenWidth * 0.12);
                    FrameLayout.LayoutParams timerIconParams = new FrameLayout.LayoutParams(timerSize, timerSize);
                    timerIconParams.gravity = Gravity.TOP | Gravity.RIGHT;
                    timerIconParams.rightMargin = (int) (screenWidth * 0.03);
                    timerIconParams.topMargin = (int) (screenHeight * 0.2);
                    timerIcon.setLayoutParams(timerIconParams);
                    cameraControls.addView(timerIcon);
                    timerIcon.setRotation(90);

                    timerIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (timerPanel.getVisibility() == View.VISIBLE) {
                                timerPanel.setVisibility(View.INVISIBLE);
                                recordControls.setVisibility(View.VISIBLE);

                            } else {
                                timerPanel.setVisibility(View.VISIBLE);
                                recordControls.setVisibility(View.INVISIBLE);

                                // Reopening the panel marks the stored delay's box again; the
                                // other boxes keep their current background.
                                if (SharedCaptureState.TimeOfSlide == 0) {
                                    timerOffLayout.setBackgroundResource(R.drawable.corner);
                                }
                                if (SharedCaptureState.TimeOfSlide == 4000) {
                                    timer3Layout.setBackgroundResource(R.drawable.corner);
                                }
                                if (SharedCaptureState.TimeOfSlide == 6000) {
                                    timer5Layout.setBackgroundResource(R.drawable.corner);
                                }
                                if (SharedCaptureState.TimeOfSlide == 11000) {
                                    timer10Layout.setBackgroundResource(R.drawable.corner);
                                }
                                if (SharedCaptureState.TimeOfSlide == 16000) {
                                    timer15Layout.setBackgroundResource(R.drawable.corner);
                                }

                            }
                        }
                    });

                    Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_timer.png")).apply(requestOptions).into(timerIcon);
                }

                switchCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        recordControls.setVisibility(View.INVISIBLE);
                        cameraControls.setVisibility(View.INVISIBLE);
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        switchCamera();
                                    }
                                },
                                100L);

                    }
                });
            }
            recordControls.setVisibility(View.INVISIBLE);
            cameraControls.setVisibility(View.INVISIBLE);

            setupTimerPanel();
            setupFilterChooser();

        }

    }

    /**
     * The filter chooser whose choice onItemSelected hands to the renderer: one entry per filter
     * mode 0 to 7 of FrameRenderer.updateFilter, in the camera controls' top left corner.
     */
    public void setupFilterChooser() {
        Spinner spinner = new Spinner(this);
        // The entries must stay in the order of the filterMode cases in updateFilter, because the
        // selected position is used directly as the mode.
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                new String[]{"Normal", "Black & white", "Blur", "Sharpen", "Edges", "Emboss", "Sepia", "Fisheye"}));
        FrameLayout.LayoutParams spinnerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        spinnerParams.gravity = Gravity.TOP | Gravity.LEFT;
        spinnerParams.leftMargin = (int) (screenWidth * 0.03);
        spinnerParams.topMargin = (int) (screenHeight * 0.05);
        spinner.setLayoutParams(spinnerParams);
        spinner.setBackgroundColor(0x99ffffff);
        // The activity's onItemSelected receives the choice and passes it to the GL thread.
        spinner.setOnItemSelectedListener(this);
        cameraControls.addView(spinner);
    }

    /**
     * Set by back press and by the rotated cancel button; read by the rotated countdown's onFinish
     * and cleared by buildRotatedControls.
     */
    public boolean cancelled = false;

    @Override
    public void onBackPressed() {
        cancelled = true;
        super.onBackPressed();
    }

    /**
     * Adds the 16:9 overlay holding the source thumbnail and the TextureView for source playback,
     * sized like the GL view so both cover the screen.
     */
    public void setupPreview() {

        previewHeight = screenWidth * 16 / 9;
        previewSize = screenWidth;

        // Grows the width until the 16:9 height covers the screen: on 1080x2340, a width of 1080
        // gives 1920, and the first width reaching 2340 is 1317, since 1317 * 16 / 9 = 2341 with
        // integer division while 1316 gives 2339.
        while (previewHeight < screenHeight) {
            previewSize++;
            previewHeight = previewSize * 16 / 9;
        }

        previewContainer = new PreviewContainer(this);
        // The height is recomputed as previewSize * 16 / 9, equal to previewHeight after the loop.
        FrameLayout.LayoutParams previewParams = new FrameLayout.LayoutParams(previewSize, previewSize * 16 / 9);

        previewParams.gravity = Gravity.CENTER;

        previewContainer.setLayoutParams(previewParams);

        rootLayout.addView(previewContainer);

        thumbnailView = new ImageView(this);
        // The thumbnail reuses the container's params, so it gets the same size.
        thumbnailView.setLayoutParams(previewParams);
        previewContainer.addView(thumbnailView);

        thumbnailView.setAlpha(0.5f);
        thumbnailView.setVisibility(View.VISIBLE);

        BaseRequestOptions thumbnailOptions = new RequestOptions();
        thumbnailOptions.skipMemoryCache(true);
        thumbnailOptions.diskCacheStrategy(DiskCacheStrategy.NONE);

        // The first frame of the source video becomes the thumbnail; if the retriever throws,
        // Glide loads the same file instead, unless the activity is finishing.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(StoragePaths.getVideoExDir(SharedVideoState.videoPath) + "/video.mp4");
            // At time 0 with OPTION_CLOSEST_SYNC this gives the sync frame closest to the start.
            Bitmap b = retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

            thumbnailView.setImageBitmap(b);
        } catch (Exception exception) {
            if (!isFinishing()) {
                Glide.with(this).load(Uri.fromFile(new File(StoragePaths.getVideoExDir(SharedVideoState.videoPath) + "/video.mp4"))).apply(thumbnailOptions).into(thumbnailView);
            }
        } finally {
            try {
                // release is wrapped so a failure there does not escape setupPreview.
                retriever.release();
            } catch (Exception e) {
            }
        }

        {

            FrameLayout.LayoutParams textureParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            textureParams.gravity = Gravity.CENTER;

            textureView = new TextureView(this);
            textureView.setLayoutParams(textureParams);

            // A player left from an earlier build, such as before switchCamera, is stopped and
            // released, so onSurfaceTextureAvailable creates a fresh one.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPrepared = false;
            textureView.setSurfaceTextureListener(this);
            previewContainer.addView(textureView);

            // Invisible until playVideo raises it to 0.4.
            textureView.setAlpha(0.0f);
        }

    }

    /**
     * Builds the GL view first, the controls on top of it, then the renderer. The camera itself is
     * opened in onResume or by CameraHandler, not here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to come before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_camera_capture);

        Log.d("yyy", "onCreate");

        // -1 is SCREEN_ORIENTATION_UNSPECIFIED, so the system picks the orientation; the layout
        // choice below goes by SharedCaptureState.orientation instead.
        setRequestedOrientation(-1);

        Display display = getWindowManager().getDefaultDisplay();

        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        rootLayout = (FrameLayout) findViewById(R.id.layoutroot);
        cameraHandler = new CameraHandler(this);

        glView = new GLSurfaceView(this);

        {

            // Same 16:9 sizing as setupPreview, so the GL view and the overlay match; the progress
            // bar in onDrawFrame relies on previewHeight equalling this view's height.
            int viewWidth = screenWidth;
            int viewHeight = viewWidth * 16 / 9;

            while (viewHeight < screenHeight) {
                viewWidth++;
                viewHeight = viewWidth * 16 / 9;
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewWidth * 16 / 9);
            layoutParams.gravity = Gravity.CENTER;

            glView.setLayoutParams(layoutParams);

            // Added before the controls so they draw above it.
            rootLayout.addView(glView);
        }

        // Asks for an OpenGL ES 2.0 context; this must be set before setRenderer.
        glView.setEGLContextClientVersion(2);

        // Old segments are removed at start; onSurfaceCreated wipes the directory again before
        // naming out0.mp4.
        FileUtils.deleteRecursively(new File(StoragePaths.getOutTempVideoDir()));
        StoragePaths.getOutTempVideoDir();

        recording = false;
        if (SharedCaptureState.orientation == Configuration.ORIENTATION_PORTRAIT) {
            buildPortraitControls();
        } else {
            buildRotatedControls();
        }

        {

            // The renderer gets recordButton as its display view.
            renderer = new FrameRenderer(cameraHandler, encoder, null, recordButton);
            glView.setRenderer(renderer);
            // Frames are drawn only on requestRender, which onFrameAvailable calls per camera
            // frame; setRenderMode has to follow setRenderer.
            glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }

        Log.d("xxxx", "onCreate complete: " + this);

    }

    /**
     * Opens the camera facing cameraFacing, or the default camera if none matches, and sets
     * preview size, a fixed frame rate and video focus. Any failure, including a second call while
     * a camera is open, shows "Camera busy" and finishes the activity.
     */
    public final void openCamera(int desiredWidth, int desiredHeight) {
        try {
            if (camera != null) {
                throw new RuntimeException("camera already initialized");
            }
            Camera.CameraInfo info = new Camera.CameraInfo();

            int numCameras = Camera.getNumberOfCameras();
            // An error on one camera index is skipped so the search goes on with the next.
            for (int i = 0; i < numCameras; i++) {
                try {
                    Camera.getCameraInfo(i, info);
                    if (info.facing == cameraFacing) {
                        camera = Camera.open(i);
                        break;
                    }
                } catch (Exception e) {

                }

            }
            if (camera == null) {
                Log.d("xxxx", "No front-facing camera found; opening default");
                // Camera.open() gives the first back-facing camera and returns null on a device
                // without one, which the check below turns into an error.
                camera = Camera.open();
            }
            if (camera == null) {
                throw new RuntimeException("Unable to open camera");
            }

            Camera.Parameters parms = camera.getParameters();

            MediaUtils.setPreviewSize(parms, desiredWidth, desiredHeight);

            // Camera frame rates are scaled by 1000, so 30000 means 30 fps.
            MediaUtils.setPreviewFps(parms, 30000);
            parms.setRecordingHint(true);

            List<String> modes = parms.getSupportedFocusModes();
            // Continuous video focus is set only where the device lists it, since setParameters
            // rejects unsupported values.
            if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parms.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }

            int[] fpsRange = new int[2];
            Camera.Size mCameraPreviewSize = parms.getPreviewSize();
            parms.getPreviewFpsRange(fpsRange);
            int previewWidthValue = mCameraPreviewSize.width;

            if (fpsRange[0] == fpsRange[1]) {
                int minFps = fpsRange[0];
            } else {
                int minFps = fpsRange[0];
                int maxFps = fpsRange[1];
            }

            // Pins the rate to one value: a range of 15000 to 60000 becomes 30000 to 30000, while
            // 15000 to 24000 becomes 24000 to 24000.
            if (fpsRange[1] > 30000) {
                parms.setPreviewFpsRange(30000, 30000);
            } else {
                parms.setPreviewFpsRange(fpsRange[1], fpsRange[1]);
            }
            camera.setParameters(parms);

            // The size left in parms after MediaUtils.setPreviewSize; the renderer later uses it
            // as its preview dimensions.
            cameraPreviewWidth = mCameraPreviewSize.width;
            cameraPreviewHeight = mCameraPreviewSize.height;

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Rotation 0 turns the preview 90 degrees and rotation 270 turns it 180; other
            // rotations keep the camera's default.
            if (display.getRotation() == Surface.ROTATION_0) {
                camera.setDisplayOrientation(90);
            } else if (display.getRotation() == Surface.ROTATION_270) {
                camera.setDisplayOrientation(180);
            }
        } catch (Exception e) {
            Toast.makeText(this, "Camera busy", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Ends one segment from the renderer's side. It is called in onDrawFrame, so it runs on the GL
     * thread: the UI reset goes through runOnUiThread, the camera task is queued on the GL thread,
     * and playVideo, with recording now false, pauses the player and updates playbackOffset.
     */
    public void stopRecording() {
        recording = false;
        runOnUiThread(new PlaybackResetTask(this));
        glView.queueEvent(new CameraRefreshTask(this));
        playVideo();
    }

    /**
     * Shows the recorded segments in PreviewVideoActivity once the encoder has closed the last
     * file (waiting for it at most five seconds).
     */
    public void openPreview() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long deadline = System.currentTimeMillis() + 5000;
                synchronized (encoder.readyFence) {
                    // wait(100) frees readyFence while waiting so the encoder can change running;
                    // the loop checks again every 100 ms and stops at the deadline, after which
                    // the preview still opens.
                    while (encoder.running && System.currentTimeMillis() < deadline) {
                        try {
                            encoder.readyFence.wait(100);
                        } catch (InterruptedException e) {
                            // An interrupt abandons the wait without opening the preview.
                            return;
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A finishing activity does not start the preview, so a back press during
                        // the wait leaves the capture without it.
                        if (!isFinishing()) {
                            startActivity(new Intent(CameraCaptureActivity.this, PreviewVideoActivity.class));
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A second call does nothing, since camera is nulled after release.
     */
    public final void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            Log.d("xxxx", "releaseCamera -- done");
        }
    }

    /**
     * Tears down the camera, renderer and GL view, flips cameraFacing, reopens the camera at
     * 1280x720 and builds a new GL view, renderer and all controls. The handler's weak reference
     * is cleared during teardown so messages sent meanwhile are dropped, and it is pointed back at
     * this activity once the new renderer exists.
     */
    public void switchCamera() {
        releaseCamera();

        // The old renderer's GL objects belong to the old GL thread, so they are released there,
        // queued before glView.onPause.
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.release();
                renderer = null;
            }
        });
        glView.onPause();

        cameraHandler.activityRef.clear();

        // Removes every view, controls included; buildPortraitControls or buildRotatedControls
        // adds them back at the end.
        rootLayout.removeAllViews();
        glView = null;

        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        openCamera(1280, 720);

        glView = new GLSurfaceView(this);

        {

            int viewWidth = screenWidth;
            int viewHeight = viewWidth * 16 / 9;

            while (viewHeight < screenHeight) {
                viewWidth++;
                viewHeight = viewWidth * 16 / 9;
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewWidth * 16 / 9);
            layoutParams.gravity = Gravity.CENTER;

            glView.setLayoutParams(layoutParams);

            rootLayout.addView(glView);
        }

        glView.setEGLContextClientVersion(2);

        FileUtils.deleteRecursively(new File(StoragePaths.getOutTempVideoDir()));
        StoragePaths.getOutTempVideoDir();

        renderer = new FrameRenderer(cameraHandler, encoder, null, recordButton);
        glView.setRenderer(renderer);
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        cameraHandler.activityRef = new WeakReference<>(this);

        // The new renderer needs the camera's preview size before it draws; filterChanged makes
        // its first sized frame call setSize.
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                FrameRenderer frameRenderer = renderer;
                Log.d("xxxx", "setCameraPreviewSize");
                frameRenderer.previewWidth = cameraPreviewWidth;
                frameRenderer.previewHeight = cameraPreviewHeight;
                frameRenderer.filterChanged = true;
            }
        });

        recording = false;
        if (SharedCaptureState.orientation == Configuration.ORIENTATION_PORTRAIT) {
            buildPortraitControls();
        } else {
            buildRotatedControls();
        }

    }

    /**
     * Releases the player, encoder, camera and the renderer's GL objects; any exception is
     * swallowed so super.onDestroy always runs.
     */
    @Override
    public void onDestroy() {
        try {
            MediaUtils.reset();
            releaseCamera();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            if (encoder != null) {

                encoder.release();

            }
            if (glView != null) {

                glView.queueEvent(new Runnable() {

                    @Override
                    public void run() {

                        if (renderer != null) {
                            renderer.release();
                        }
                    }
                });
                glView.onPause();

            }
            if (cameraHandler != null) {

                cameraHandler.activityRef.clear();
            }
            Log.d("xxxx", "onPause complete");
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Called for each new camera frame; with RENDERMODE_WHEN_DIRTY this request is what makes
     * onDrawFrame run.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {

        glView.requestRender();
    }

    /**
     * The position is handed to the GL thread rather than set here, because filterMode is read
     * there; onDrawFrame then finds it differs from appliedFilter and applies it.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = (Spinner) parent;

        final int selectedPosition = spinner.getSelectedItemPosition();
        Log.d("xxxx", "onItemSelected: " + selectedPosition);
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {

                renderer.filterMode = selectedPosition;
            }
        });
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Without camera permission the app's settings page opens and the activity closes; with it,
     * the camera opens at 1280x720.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (!MediaUtils.hasCameraPermission(this)) {
            Toast.makeText(this, "Camera permission is needed to run this application", Toast.LENGTH_LONG).show();
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(i);
            finish();
        } else {
            openCamera(1280, 720);
        }
    }

    /**
     * Releases the camera and the renderer's GL objects; onResume reopens the camera and
     * onSurfaceCreated rebuilds the GL side.
     */
    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (renderer != null) {
                        renderer.release();
                    }
                }
            });
            glView.onPause();
        }
    }

    /**
     * Requests permission if it is missing, else opens the camera unless it is already open. The
     * GL thread then resumes and gets the camera's preview size copied in; if no camera was opened
     * first, the copied sizes are 0 or older values, and onDrawFrame skips drawing while they are
     * not positive.
     */
    @Override
    public void onResume() {
        Log.d("yyy", "onResume -- acquiring camera");
        super.onResume();

        if (!MediaUtils.hasCameraPermission(this)) {
            MediaUtils.requestCameraPermission(this, false);
        } else {
            if (camera == null) {
                openCamera(1280, 720);
            }
        }

        glView.onResume();
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                FrameRenderer frameRenderer = renderer;
                Log.d("xxxx", "setCameraPreviewSize");
                frameRenderer.previewWidth = cameraPreviewWidth;
                frameRenderer.previewHeight = cameraPreviewHeight;
                frameRenderer.filterChanged = true;
            }
        });

        Log.d("xxxx", "onResume complete: " + this);
    }

    /**
     * Frames drawn in the current segment; reset on each new segment and in onSurfaceCreated.
     */
    public int frameCount = 0;

    /**
     * Marks the overlay surface ready and builds a player for the source video into it. Unlike
     * playVideo, onPrepared here only sets mediaPrepared without starting, so playback waits for
     * the record button. If a player is already prepared, the activity finishes instead.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture arg0, int arg1, int arg2) {
        Log.d("yyy", "onSurfaceTextureAvailable");
        surfaceReady = true;

        Surface surface = new Surface(arg0);
        try {
            int effectIndex = SharedCaptureState.selectedIndex;

            MediaUtils.reset();

            if (!mediaPrepared) {

                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(StoragePaths.getSourceVideoPath(SharedVideoState.videoPath));
                mediaPlayer.setSurface(surface);
                mediaPrepared = false;
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        mediaPrepared = false;
                        Log.d("error", "error media ");
                        return false;
                    }
                });
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPrepared = true;
                    }
                });
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture; surfaceReady false blocks
     * portrait record taps again.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture arg0) {
        surfaceReady = false;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture arg0, int arg1, int arg2) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture arg0) {

    }

    /**
     * Static and holding the activity only through a WeakReference, so a pending message does not
     * keep the activity alive; a message arriving after the reference is cleared or collected is
     * dropped.
     */
    public static class CameraHandler extends Handler {
        public static final int MSG_SET_SURFACE_TEXTURE = 0;
        public WeakReference<CameraCaptureActivity> activityRef;

        public CameraHandler(CameraCaptureActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message inputMessage) {
            int what = inputMessage.what;
            Log.d("xxxx", "CameraHandler [" + this + "]: what=" + what);

            CameraCaptureActivity activity = activityRef.get();
            if (activity == null) {
                Log.w("xxxx", "CameraHandler.handleMessage: activity is null");
                return;
            }

            switch (what) {
                // Sent by onSurfaceCreated with the renderer's SurfaceTexture.
                case MSG_SET_SURFACE_TEXTURE:
                    SurfaceTexture surfaceTexture = (SurfaceTexture) inputMessage.obj;
                    try {
                        surfaceTexture.setOnFrameAvailableListener(activity);
                        // Opens the camera here if onResume has not; without permission a request
                        // is made and camera stays null, so the calls below throw and the catch
                        // closes the activity.
                        if (activity.camera == null) {
                            if (MediaUtils.hasCameraPermission(activity)) {
                                activity.openCamera(1280, 720);
                            } else {
                                MediaUtils.requestCameraPermission(activity, false);
                            }
                        }

                        // Stopping the preview before setPreviewTexture lets the camera move to a
                        // new texture when the GL surface is rebuilt.
                        activity.camera.stopPreview();
                        activity.camera.setPreviewTexture(surfaceTexture);
                        activity.camera.startPreview();

                    } catch (Exception e) {
                        activity.finish();
                    }
                    break;
                default:
                    // Any other what value throws.
                    throw new RuntimeException("unknown msg " + what);
            }
        }
    }
}
