/*
 * Background body of a CustomAsyncTask. It marks the task as invoked, runs doInBackground with the
 * worker's params, and passes the result to postResult.
 */
package unnamed;

import com.linecorp.foodcam.android.utils.concurrent.CustomAsyncTask;

public class AsyncTaskCallable extends AsyncTaskWorker {
    final CustomAsyncTask task;

    public AsyncTaskCallable(final CustomAsyncTask task) {
        this.task = task;
    }
    
    @Override
    public Object call() {
        CustomAsyncTask.getTaskInvoked(task).set(true); // access internal
        return CustomAsyncTask.postResult(task, task.doInBackground(params)); // access internal
    }
}
