/*
 * Callable base holding the params array that subclasses read in call.
 */
package unnamed;

import java.util.concurrent.Callable;

public abstract class AsyncTaskWorker<Params, Result> implements Callable<Result> {
    public Params[] params;

    AsyncTaskWorker() {}
}
