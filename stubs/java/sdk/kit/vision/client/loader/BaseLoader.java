package sdk.kit.vision.client.loader;

import android.os.Bundle;

/**
 * Stand-in for the segmentation SDK's loader base: a local loader runs the detector in the app's
 * process; the error bundle says why a remote one could not be had.
 */
public abstract class BaseLoader implements Loader {

    public abstract boolean isLocal();

    public Bundle getErrorBundle() {
        return null;
    }
}
