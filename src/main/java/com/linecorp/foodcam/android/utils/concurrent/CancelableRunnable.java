package com.linecorp.foodcam.android.utils.concurrent;

import com.linecorp.foodcam.android.infra.exceptions.CancelledException;
import com.linecorp.foodcam.android.infra.log.LogObject;

import java.util.concurrent.Future;

/**
 *
 * CancelableRunnable is a runnable which can be cancelled anytime.
 *
 * To cancel task, {@link #cancel()} is used.
 *
 * Task can check {@link #cancelled()} to understand if task is already cancelled.
 * See {@link #checkCancelled()}. if cancelled is true, it will throw {@link CancelledException}
 *
 */
public class CancelableRunnable extends SafeRunnable implements CancelledAware {

    public static CancelableRunnable NULL = new CancelableRunnable();

    static final LogObject log = new LogObject("CancelableRunnable");

    volatile boolean cancelFlag = false;

    /**
     * Starts as NULL_FUTURE so cancel() can call future.cancel without a null check, even before
     * setFuture is called.
     */
    private Future<?> future = ThreadingPolicy.NULL_FUTURE;

    @Override
    public boolean cancelled() {
        return cancelFlag;
    }

    /**
     * Calling cancel sets {@link #cancelFlag} and cancels the attached future
     *
     */
    public void cancel() {
        // The flag is set before the future is cancelled, so a task interrupted by that cancel
        // already sees cancelled() as true.
        cancelFlag = true;
        future.cancel(true);
    }

    @Override
    public void runSafely() {
        // empty;
    }

    public void checkCancelled() {
        if (cancelled()) {
            log.debug("== cancelled");
            // Throws instead of returning, so the task stops at this point.
            throw new CancelledException();
        }
    }

    public void setFuture(Future<?> future) {
        // A null future becomes NULL_FUTURE, keeping the non-null field that cancel() relies on.
        if (future == null) {
            this.future = ThreadingPolicy.NULL_FUTURE;
        } else {
            this.future = future;
        }
    }
}
