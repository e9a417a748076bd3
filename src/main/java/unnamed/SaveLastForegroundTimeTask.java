/*
 * Writes appLastForegroundTime as a long under the same key in the private "preference_appInfo"
 * file; the value is read when run executes, not when the task is built, and commit() blocks until
 * written.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.linecorp.foodcam.android.infra.preference.AppInfoPreference;

public class SaveLastForegroundTimeTask implements Runnable
{
	final AppInfoPreference preference;
	
	public SaveLastForegroundTimeTask(AppInfoPreference pref)
	{
		preference = pref;
	}

	@Override
	public void run()
	{
		SharedPreferences pref = AppInfoPreference.getContext().getSharedPreferences("preference_appInfo", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putLong("appLastForegroundTime", preference.appLastForegroundTime);
		editor.commit();
	}
}
