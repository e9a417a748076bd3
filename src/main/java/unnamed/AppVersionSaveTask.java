/*
 * Runs as a task that copies the preference's appVersionCode into the private "preference_appInfo"
 * shared preferences under the key "appVersionCode".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.linecorp.foodcam.android.infra.preference.AppInfoPreference;

public class AppVersionSaveTask implements Runnable {

    final AppInfoPreference preference;

    public AppVersionSaveTask(AppInfoPreference preference) {
        this.preference = preference;
    }

    public void run() {
        SharedPreferences.Editor editor = AppInfoPreference.getContext().getSharedPreferences("preference_appInfo", Context.MODE_PRIVATE).edit();
        // The code is read at run time, so the saved value is whatever the preference holds when
        // the task runs.
        editor.putInt("appVersionCode", preference.appVersionCode);
        // commit() writes synchronously on the thread running the task.
        editor.commit();
    }

}
