package sdk.kit.vision.shared.base.parcel;

import android.os.Bundle;
import android.os.IInterface;

/**
 * Stand-in for the segmentation SDK's detector service interface.
 */
public interface RemoteDetectorService extends IInterface {

    RemoteResult detect(Bundle extras, RemoteFrame frame, RemoteOptions options);
}
