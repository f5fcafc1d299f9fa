package sdk.kit.vision.client.loader;

import android.os.IInterface;

/**
 * Stand-in for the segmentation SDK's loader of the detector service.
 */
public interface Loader {

    IInterface getRemote();
}
