package sdk.kit.vision.client.common;

import app.media.vision.frame.BitmapRequest;
import sdk.kit.concurrent.tasks.AsyncResult;

/**
 * Stand-in for the segmentation SDK's analyzer base: process() is the public entry that hands a
 * frame to the detector's detect().
 */
public abstract class Detector<T> {

    public abstract AsyncResult<T> detect(BitmapRequest request);

    public AsyncResult<T> process(BitmapRequest request) {
        return detect(request);
    }
}
