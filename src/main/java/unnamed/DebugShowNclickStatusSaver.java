/*
 * Reads the flag from SettingDebugPreference.getShowNclickStatus and writes it as a boolean under
 * the key "showNclickStatsu" in the private "settingDebugMode" file; commit() blocks until
 * written.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.linecorp.foodcam.android.infra.preference.SettingDebugPreference;

public class DebugShowNclickStatusSaver implements Runnable
{
	final SettingDebugPreference preference;

	public DebugShowNclickStatusSaver(SettingDebugPreference pref)
	{
		preference = pref;
	}

	@Override
	public void run()
	{
		SharedPreferences pref = SettingDebugPreference.getContext().getSharedPreferences("settingDebugMode", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("showNclickStatsu", SettingDebugPreference.getShowNclickStatus(preference));
		editor.commit();
	}
}
