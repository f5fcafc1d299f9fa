package app.media.vision.frame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;

/**
 * Stand-in for the segmentation SDK's input frame (HMS ML MLFrame): a bitmap, or encoded bytes, or a
 * YUV buffer with its metadata.
 */
public class BitmapRequest {

    public Bitmap bitmap;
    public byte[] bytes;
    public ByteBuffer byteBuffer;
    public Metadata metadata = new Metadata();
    public Boolean prepared = Boolean.FALSE;

    public BitmapRequest(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The bitmap, decoded from the encoded bytes when there is none. */
    public Bitmap decodeBitmap() {
        if (bitmap == null && bytes != null) {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return bitmap;
    }

    public static class Metadata {
        public int width;
        public int height;
        public int rotation;
        public int format;
        public int itemIdentity;
        public long timestamp;
        public Object planes;
        public Object extra;

        public Metadata() {
        }

        public Metadata(int width, int height, int rotation, int format, int itemIdentity, long timestamp, Object planes, Object extra) {
            this.width = width;
            this.height = height;
            this.rotation = rotation;
            this.format = format;
            this.itemIdentity = itemIdentity;
            this.timestamp = timestamp;
            this.planes = planes;
            this.extra = extra;
        }
    }
}
