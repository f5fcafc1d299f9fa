package sdk.kit.concurrent.tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the segmentation SDK's worker pools: detection runs on a background thread.
 */
public final class WorkerPools {

    private WorkerPools() {
    }

    public static final class Background {
        public static final Executor executor = Executors.newCachedThreadPool();
    }
}
