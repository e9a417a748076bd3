/*
 * Handler that receives messages from CustomAsyncTask and acts on them on its own thread, choosing
 * by msg.what. Code 1 finishes the task with data[0], and code 2 passes all data to
 * onProgressUpdate.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.linecorp.foodcam.android.utils.concurrent.CustomAsyncTask;

public class AsyncTaskHandler extends Handler {
    
    @Override
    public void handleMessage(Message msg) {                
        final AsyncTaskResult<Object> result = (AsyncTaskResult<Object>) msg.obj;

        // Any other what value falls through and is ignored.
        switch (msg.what) {
        case 1: // post result
            // There is only one result
            CustomAsyncTask.finish(result.task, result.data[0]); // access internal
            break;
            
        case 2: // post progress
            result.task.onProgressUpdate(result.data);
            break;
        }
        
    }
}
