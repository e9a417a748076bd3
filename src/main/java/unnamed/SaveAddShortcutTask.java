/*
 * Writes the addShortCut flag as a boolean under "addShortCut" in the private "preference_appInfo"
 * file; commit() blocks the calling thread until written and its result is not checked.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.linecorp.foodcam.android.infra.preference.AppInfoPreference;

public class SaveAddShortcutTask implements Runnable
{
	final AppInfoPreference preference;
	
	public SaveAddShortcutTask(AppInfoPreference pref)
	{
		preference = pref;
	}

	@Override
	public void run()
	{
		SharedPreferences pref = AppInfoPreference.getContext().getSharedPreferences("preference_appInfo", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("addShortCut", preference.addShortCut);
		editor.commit();
	}
}
