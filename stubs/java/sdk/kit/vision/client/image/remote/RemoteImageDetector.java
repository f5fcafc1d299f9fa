package sdk.kit.vision.client.image.remote;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.IInterface;

import java.io.ByteArrayOutputStream;

import app.media.vision.frame.BitmapRequest;
import sdk.kit.vision.client.loader.remote.RemoteLoader;
import sdk.kit.vision.shared.base.parcel.RemoteFrame;
import sdk.kit.vision.shared.base.parcel.RemoteOptions;

/**
 * Stand-in for the segmentation SDK's client of the detector service: initialised once, turns
 * requests into frames for the service.
 */
public class RemoteImageDetector {

    public boolean initialized;

    public static final class Holder {
        public static final RemoteImageDetector INSTANCE = new RemoteImageDetector();
    }

    /** 0 when the service is there to detect with, -1 when not. */
    public int initialize(RemoteOptions options, RemoteLoader loader, IInterface remote) {
        return remote != null ? 0 : -1;
    }

    /** The request's bitmap, or its NV21 buffer decoded to one. */
    public static RemoteFrame toRemoteFrame(BitmapRequest request) {
        Bitmap bitmap = request.bitmap;
        if (bitmap == null && request.byteBuffer != null) {
            byte[] nv21 = new byte[request.byteBuffer.remaining()];
            request.byteBuffer.duplicate().get(nv21);
            int width = request.metadata.width;
            int height = request.metadata.height;
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 100, jpeg);
            bitmap = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        }
        return new RemoteFrame(bitmap);
    }
}
