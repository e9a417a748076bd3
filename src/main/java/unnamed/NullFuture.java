package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A future that is already done, with no result, and can't be cancelled.
 */
public final class NullFuture implements Future<Object> {

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public Object get() {
        return null;
    }

    @Override
    public Object get(long timeout, TimeUnit unit) {
        return null;
    }
}
