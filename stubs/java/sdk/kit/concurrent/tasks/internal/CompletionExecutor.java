package sdk.kit.concurrent.tasks.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Stand-in for the segmentation SDK's completion executor: runs each completion on the main thread.
 */
public class CompletionExecutor implements Executor {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
