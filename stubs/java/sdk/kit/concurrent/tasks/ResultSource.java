package sdk.kit.concurrent.tasks;

/**
 * Stand-in for the segmentation SDK's task completion source: the producer side of an AsyncResult.
 */
public class ResultSource<T> {

    public final AsyncResult<T> result = new AsyncResult<>();

    public void setResult(T value) {
        result.complete(value, null);
    }

    public void setException(Exception e) {
        result.complete(null, e);
    }
}
