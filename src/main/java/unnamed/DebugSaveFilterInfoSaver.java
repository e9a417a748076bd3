/*
 * Reads the save-filter-info flag through SettingDebugPreference.getSaveFilterInfo and writes it
 * under "saveFilterInfo" in the private "settingDebugMode" file; commit() blocks until the write
 * finishes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.linecorp.foodcam.android.infra.preference.SettingDebugPreference;

public class DebugSaveFilterInfoSaver implements Runnable
{
	final SettingDebugPreference preference;

	public DebugSaveFilterInfoSaver(SettingDebugPreference pref)
	{
		preference = pref;
	}

	@Override
	public void run()
	{
		SharedPreferences pref = SettingDebugPreference.getContext().getSharedPreferences("settingDebugMode", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("saveFilterInfo", SettingDebugPreference.getSaveFilterInfo(preference));
		editor.commit();
	}
}
