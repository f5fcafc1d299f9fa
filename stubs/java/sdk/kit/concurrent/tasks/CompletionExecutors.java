package sdk.kit.concurrent.tasks;

import sdk.kit.concurrent.tasks.internal.CompletionExecutor;

/**
 * Stand-in for the segmentation SDK's completion executors: results are delivered on the main thread.
 */
public final class CompletionExecutors {

    public static final CompletionExecutor defaultExecutor = new CompletionExecutor();

    private CompletionExecutors() {
    }
}
