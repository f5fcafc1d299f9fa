package sdk.kit.vision.shared.base.parcel;

import android.graphics.Bitmap;

/**
 * Stand-in for the segmentation SDK's detection result; empty (all null) when detection could not run.
 */
public class RemoteResult {

    public byte[] bytes;
    public Bitmap primaryBitmap;
    public Bitmap secondaryBitmap;
    public Bitmap tertiaryBitmap;
}
