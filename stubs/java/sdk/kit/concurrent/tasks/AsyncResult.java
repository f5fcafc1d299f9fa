package sdk.kit.concurrent.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import lib.segment.callback.ResultCallback;

/**
 * Stand-in for the segmentation SDK's task result (part of the plain segmenter, see README): success
 * listeners get the value on the main thread once it is set; a failed task calls none of them.
 */
public class AsyncResult<T> {

    private final List<ResultCallback> listeners = new ArrayList<>();
    private boolean done;
    private T value;
    private Exception exception;

    public synchronized AsyncResult<T> addListener(final ResultCallback listener) {
        if (!done) {
            listeners.add(listener);
        } else if (exception == null) {
            final T result = value;
            new Handler(Looper.getMainLooper()).post(() -> listener.onResult(result));
        }
        return this;
    }

    public Exception getException() {
        return exception;
    }

    void complete(T result, Exception error) {
        List<ResultCallback> toCall;
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
            value = result;
            exception = error;
            toCall = new ArrayList<>(listeners);
            listeners.clear();
        }
        if (error == null) {
            for (ResultCallback listener : toCall) {
                listener.onResult(result);
            }
        }
    }
}
