package lib.segment.callback;

/**
 * Stand-in for the segmentation SDK's success listener (HMS tasks OnSuccessListener): receives the
 * result of a detection, on the main thread.
 */
public interface ResultCallback {

    void onResult(Object result);
}
