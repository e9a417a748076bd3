/*
 * Runs as a task that copies the preference's agreement flag into the private "preference_appInfo"
 * shared preferences under the key "agreement".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.linecorp.foodcam.android.infra.preference.AppInfoPreference;

public class AgreementSaveTask implements Runnable {

    final AppInfoPreference preference;

    public AgreementSaveTask(AppInfoPreference preference) {
        this.preference = preference;
    }

    public void run() {
        SharedPreferences.Editor editor = AppInfoPreference.getContext().getSharedPreferences("preference_appInfo", Context.MODE_PRIVATE).edit();
        // The flag is read when run() executes, not when the task is built, so a change made
        // before the task runs is the value that gets saved.
        editor.putBoolean("agreement", preference.agreement);
        // commit() writes synchronously on whichever thread runs this task and blocks until the
        // write finishes.
        editor.commit();
    }

}
