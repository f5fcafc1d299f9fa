package sdk.kit.vision.shared.base.parcel;

import android.os.Bundle;

/**
 * Stand-in for the segmentation SDK's detection options as sent to the detector service.
 */
public class RemoteOptions {

    public final int format;
    public final boolean lowQuality;
    public final int quality;
    public final Bundle extras;
    public final int version;

    public RemoteOptions(int format, boolean lowQuality, int quality, Bundle extras, int version) {
        this.format = format;
        this.lowQuality = lowQuality;
        this.quality = quality;
        this.extras = extras;
        this.version = version;
    }
}
