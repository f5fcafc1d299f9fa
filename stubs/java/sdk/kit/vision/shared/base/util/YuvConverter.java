package sdk.kit.vision.shared.base.util;

/**
 * Stand-in for the segmentation SDK's YUV helper: YV12 (Y, then V, then U planes) to NV21 (Y, then
 * interleaved V and U).
 */
public final class YuvConverter {

    private YuvConverter() {
    }

    public static byte[] toNv21(byte[] yv12) {
        int ySize = yv12.length * 2 / 3;
        int chroma = ySize / 4;
        byte[] nv21 = new byte[ySize + 2 * chroma];
        System.arraycopy(yv12, 0, nv21, 0, ySize);
        for (int i = 0; i < chroma; i++) {
            nv21[ySize + 2 * i] = yv12[ySize + i];
            nv21[ySize + 2 * i + 1] = yv12[ySize + chroma + i];
        }
        return nv21;
    }
}
