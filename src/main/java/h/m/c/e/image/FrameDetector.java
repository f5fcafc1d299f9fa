/*
 * Runs one frame through a shared remote detector on a background pool and returns the outcome as
 * an asynchronous BitmapPair. detect copies the request's byte buffer and normalises the request
 * once under the request's own lock. It then builds RemoteOptions from the stored options and
 * extras. The background task checks availability and initialises the detector once.
 * Unavailability, failed initialisation and remote exceptions become an empty RemoteResult, whose
 * bitmaps still fill the returned pair.
 */
package h.m.c.e.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IInterface;

import sdk.kit.concurrent.tasks.AsyncResult;
import sdk.kit.concurrent.tasks.CompletionExecutors;
import sdk.kit.concurrent.tasks.ResultSource;
import sdk.kit.concurrent.tasks.WorkerPools;
import sdk.kit.concurrent.tasks.internal.CallableTask;
import sdk.kit.concurrent.tasks.internal.CompletionExecutor;
import app.media.vision.frame.BitmapRequest;
import sdk.kit.vision.client.common.Detector;
import sdk.kit.vision.client.common.Key;
import sdk.kit.vision.client.common.ViewHelper;
import sdk.kit.vision.client.image.remote.RemoteImageDetector;
import sdk.kit.vision.client.loader.remote.RemoteLoader;
import h.m.c.e.f.a.availability.AvailabilityChecker;
import h.m.c.e.f.a.availability.DefaultAvailabilityChecker;
import sdk.kit.vision.shared.base.parcel.RemoteDetectorService;
import sdk.kit.vision.shared.base.parcel.RemoteFrame;
import sdk.kit.vision.shared.base.parcel.RemoteOptions;
import sdk.kit.vision.shared.base.parcel.RemoteResult;
import sdk.kit.vision.shared.base.util.YuvConverter;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class FrameDetector extends Detector<BitmapPair> {
    public static Map<Key<DetectOptions>, FrameDetector> cache = new HashMap<>();
    public ViewHelper context;
    public Bundle extras;
    public DetectOptions options;

    public FrameDetector(ViewHelper viewHelper, DetectOptions detectOptions) {
        this.context = viewHelper;
        this.options = detectOptions;
        // Extras are read once here and reused on every detect call, both inside RemoteOptions and
        // as the first argument of the remote call.
        this.extras = viewHelper.getExtras();
    }

    public AsyncResult<BitmapPair> detect(final BitmapRequest request) {
        ByteBuffer byteBuffer = request.byteBuffer;
        if (byteBuffer != null) {
            // Copies the caller's buffer into a new heap buffer of the same capacity. The rewinds
            // leave the original at position zero, and flip makes the copy readable from zero up
            // to the original's limit.
            ByteBuffer allocate = ByteBuffer.allocate(byteBuffer.capacity());
            byteBuffer.rewind();
            allocate.put(byteBuffer);
            byteBuffer.rewind();
            allocate.flip();
            request.byteBuffer = allocate;
        }
        synchronized (request) {
            // The prepared flag stops the conversion from running twice when the same request is
            // detected again or from another thread.
            if (!request.prepared.booleanValue()) {
                ByteBuffer byteBuffer2 = request.byteBuffer;
                if (byteBuffer2 == null) {
                    // byteBuffer2 is already null here, so this throws only when bytes and bitmap
                    // are also null.
                    if (!(request.bytes == null && byteBuffer2 == null && request.bitmap == null)) {
                        // With no buffer, the width and height of decodeBitmap's result become
                        // fresh metadata.
                        Bitmap bitmap = request.decodeBitmap();
                        request.bitmap = bitmap;
                        BitmapRequest.Metadata metadata = new BitmapRequest.Metadata();
                        metadata.width = bitmap.getWidth();
                        metadata.height = request.bitmap.getHeight();
                        request.metadata = metadata;
                        request.prepared = Boolean.TRUE;
                    } else {
                        throw new IllegalStateException("At least one of bytes, byteBuffer or bitmap should be not null");
                    }
                } else if (request.metadata.format == 17) {
                    request.prepared = Boolean.TRUE;
                } else {
                    // A buffer in format 842094169 is read in full up to its limit and replaced by
                    // YuvConverter's NV21 bytes. Other formats keep their bytes and are still
                    // relabelled.
                    if (request.metadata.format == 842094169) {
                        byteBuffer2.rewind();
                        byte[] bytes = new byte[byteBuffer2.limit()];
                        byteBuffer2.get(bytes, 0, bytes.length);
                        request.byteBuffer = ByteBuffer.wrap(YuvConverter.toNv21(bytes));
                    }
                    BitmapRequest.Metadata oldMetadata = request.metadata;
                    // The new metadata keeps width, height and rotation, sets format 17, and fills
                    // the remaining fields with zeros and nulls.
                    request.metadata = new BitmapRequest.Metadata(oldMetadata.width, oldMetadata.height, oldMetadata.rotation, 17, 0, 0, null, null);
                    request.prepared = Boolean.TRUE;
                }
            }
        }
        // Built on the caller's thread and captured by the background task.
        final RemoteOptions remoteOptions = new RemoteOptions(this.options.format, this.options.lowQuality, this.options.quality, this.extras, 1);
        Callable<BitmapPair> callable = new Callable<BitmapPair>() {
            public BitmapPair call() throws Exception {
                RemoteImageDetector instance = RemoteImageDetector.Holder.INSTANCE;
                Context appContext = FrameDetector.this.context.appContext;
                Bundle extras = FrameDetector.this.extras;
                RemoteResult result;
                // Locking the shared detector serialises availability checks, one-time
                // initialisation and remote calls across all FrameDetector instances.
                synchronized (instance) {
                    AvailabilityChecker checker = DefaultAvailabilityChecker.Holder.INSTANCE;
                    if (checker != null) {
                        checker.isAvailable(appContext, RemoteLoader.Holder.INSTANCE);
                    }
                    if (!checker.isAvailable(appContext, RemoteLoader.Holder.INSTANCE)) {
                        result = new RemoteResult();
                    } else {
                        RemoteLoader loader = RemoteLoader.Holder.INSTANCE;
                        IInterface remote = loader.getRemote();
                        // initialize is retried on each frame until it returns a non-negative
                        // value. Only then does initialized become true.
                        if (!instance.initialized && instance.initialize(remoteOptions, loader, remote) >= 0) {
                            instance.initialized = true;
                        }
                        if (!instance.initialized) {
                            result = new RemoteResult();
                        } else if (remote == null) {
                            result = new RemoteResult();
                        } else {
                            try {
                                RemoteFrame frame = RemoteImageDetector.toRemoteFrame(request);
                                // An exception from frame conversion or from the remote call
                                // yields an empty result instead of failing the task.
                                result = ((RemoteDetectorService) remote).detect(extras, frame, remoteOptions);
                            } catch (Exception e) {
                                result = new RemoteResult();
                            }
                        }
                    }
                }
                // BitmapPair keeps only primaryBitmap and tertiaryBitmap, as foreground and mask.
                return new BitmapPair(result.bytes, result.primaryBitmap, result.secondaryBitmap, result.tertiaryBitmap);
            }
        };
        CompletionExecutor completionExecutor = CompletionExecutors.defaultExecutor;
        Executor executor = WorkerPools.Background.executor;
        ResultSource<BitmapPair> source = new ResultSource<>();
        try {
            // If submitting the task throws, the returned result fails with that exception and
            // detect itself does not throw.
            executor.execute(new CallableTask(completionExecutor, source, callable));
        } catch (Exception e) {
            source.setException(e);
        }
        return source.result;
    }
}
