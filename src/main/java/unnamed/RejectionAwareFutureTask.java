/*
 * FutureTask that runs the given Callable. Its rejection callback is handed to a separate
 * RejectionAware object supplied at construction.
 */
package unnamed;

import com.linecorp.foodcam.android.utils.concurrent.RejectionAware;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * future拒否通知対応future
 * <p>
 * RejectionHandlerがこのタスクを破棄した場合に
 * {@link RejectionAware#onRejected()}のコールバックが行われる
 */
public class RejectionAwareFutureTask<V> extends FutureTask<V> implements RejectionAware {

    /**
     * Public and not final, so it can be replaced after construction. It must be non-null whenever
     * onRejected runs.
     */
    public RejectionAware rejectionCallback;

    public RejectionAwareFutureTask(Callable<V> callable, RejectionAware rejectionCallback) {
        super(callable);
        this.rejectionCallback = rejectionCallback;
    }

    @Override
    public void onRejected() {
        rejectionCallback.onRejected();
    }
}
