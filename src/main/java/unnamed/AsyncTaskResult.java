/*
 * Pairs a CustomAsyncTask with the values it posts, sent as Message.obj to AsyncTaskHandler.
 */
package unnamed;

import com.linecorp.foodcam.android.utils.concurrent.CustomAsyncTask;

public class AsyncTaskResult<Data> {
    final CustomAsyncTask task;
    final Data[] data;
    
    public AsyncTaskResult(CustomAsyncTask task, Data... data) {
        this.task = task;
        this.data = data;
    }
}
