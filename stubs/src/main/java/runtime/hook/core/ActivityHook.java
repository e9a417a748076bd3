// Stand-in for the runtime hook library's ActivityHook (outside code, not served): attaching an
// activity only notes it in the log, since no hook runtime is present here.
package runtime.hook.core;

import android.app.Activity;
import android.util.Log;

public class ActivityHook {

    public static void attach(Activity activity) {
        Log.d("ActivityHook", "attach " + activity.getClass().getName());
    }
}
