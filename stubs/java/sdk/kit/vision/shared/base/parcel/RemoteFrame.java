package sdk.kit.vision.shared.base.parcel;

import android.graphics.Bitmap;

/**
 * Stand-in for the segmentation SDK's frame as sent to the detector service.
 */
public class RemoteFrame {

    public final Bitmap bitmap;

    public RemoteFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
