/*
 * Wraps a load callback so that a given thread pool is shut down once a success or a failure has
 * been handed on. Both paths work the same way: the wrapped callback runs first, and the shutdown
 * happens even if it throws.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

// Forwards the result to the wrapped callback, then shuts the executor down.
public class ExecutorShutdownInitCallback extends EmojiLoader.LoadCallback {
    public final EmojiLoader.LoadCallback delegate;
    public final ThreadPoolExecutor executor;

    public ExecutorShutdownInitCallback(EmojiLoader loader, EmojiLoader.LoadCallback callback, ThreadPoolExecutor threadPoolExecutor) {
        this.delegate = callback;
        this.executor = threadPoolExecutor;
    }

    @Override
    public void onFailure(Throwable throwable) {
        // The finally block means an exception from the delegate still reaches the caller, but
        // only after the executor stops taking new tasks.
        try {
            this.delegate.onFailure(throwable);
        } finally {
            // shutdown lets tasks already submitted finish and rejects new ones. It does not
            // block.
            this.executor.shutdown();
        }
    }

    @Override
    public void onSuccess(EmojiResult result) {
        try {
            this.delegate.onSuccess(result);
        } finally {
            this.executor.shutdown();
        }
    }
}
