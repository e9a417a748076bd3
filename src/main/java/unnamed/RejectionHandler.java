/*
 * RejectedExecutionHandler for a ThreadPoolExecutor that does nothing once the executor is shut
 * down. Otherwise the displaced queued task is told through onRejected if it is RejectionAware,
 * for example a RejectionAwareFutureTask.
 */
package unnamed;

import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.utils.concurrent.CustomAsyncTask;
import com.linecorp.foodcam.android.utils.concurrent.RejectionAware;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 非同期実行拒否ハンドラ
 * キューの先頭のタスクを破棄して新しいタスクを実行する
 */
public class RejectionHandler implements RejectedExecutionHandler {
    
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        if (executor.isShutdown()) {
            return;
        }
        
        // poll returns null when the queue is empty. Null is not a RejectionAware instance, so no
        // callback runs in that case.
        final Runnable rejected = executor.getQueue().poll();
        executor.execute(r);
        
        if (AppConfig.isDebug()) {
            CustomAsyncTask.LOG.warn("rejectedExecution " + rejected);
        }
        
        if (rejected instanceof RejectionAware) {
            ((RejectionAware) rejected).onRejected();
        }
         
    }
}
