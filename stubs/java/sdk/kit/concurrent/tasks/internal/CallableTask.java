package sdk.kit.concurrent.tasks.internal;

import java.util.concurrent.Callable;

import sdk.kit.concurrent.tasks.ResultSource;

/**
 * Stand-in for the segmentation SDK's callable task: runs the work where it is executed and hands
 * the value or the error to the source through the completion executor.
 */
public class CallableTask<T> implements Runnable {

    private final CompletionExecutor completionExecutor;
    private final ResultSource<T> source;
    private final Callable<T> callable;

    public CallableTask(CompletionExecutor completionExecutor, ResultSource<T> source, Callable<T> callable) {
        this.completionExecutor = completionExecutor;
        this.source = source;
        this.callable = callable;
    }

    @Override
    public void run() {
        try {
            final T value = callable.call();
            completionExecutor.execute(() -> source.setResult(value));
        } catch (final Exception e) {
            completionExecutor.execute(() -> source.setException(e));
        }
    }
}
