/*
 * Runs a task that may throw and turns any Exception it raises into an event posted on a bus, so
 * failures in background work reach subscribers instead of ending silently in the executor thread.
 */
package unnamed;

import android.util.Log;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.util.AsyncExecutor;
import de.greenrobot.event.util.HasExecutionScope;

public class AsyncRunnableWrapper implements Runnable {
    final AsyncExecutor executor;
    final AsyncExecutor.RunnableEx runnable;

    public AsyncRunnableWrapper(AsyncExecutor executor, AsyncExecutor.RunnableEx runnable) {
        this.executor = executor;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } catch (Exception e) {
            Object event;
            try {
                // The failure event comes from calling newInstance with the caught exception on
                // the object from a(executor). If that call fails, the original exception is
                // logged before the creation error is rethrown, so neither cause is lost.
                event = AsyncExecutor.a(executor).newInstance(e);
            } catch (Exception e1) {
                Log.e(EventBus.TAG, "Original exception:", e);
                throw new RuntimeException("Could not create failure event", e1);
            }
            // Events that carry an execution scope are given the value from b(executor) before
            // they are posted.
            if (event instanceof HasExecutionScope) {
                ((HasExecutionScope) event).setExecutionScope(AsyncExecutor.b(executor));
            }
            AsyncExecutor.c(executor).post(event);
        }
    }
}
