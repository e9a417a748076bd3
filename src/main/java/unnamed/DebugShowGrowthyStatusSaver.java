/*
 * Reads the flag from SettingDebugPreference.getShowGrowthyStatus when run executes and writes it
 * as a boolean under "showGrowthyStatus" in the private "settingDebugMode" file; commit() blocks
 * until written.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.linecorp.foodcam.android.infra.preference.SettingDebugPreference;

public class DebugShowGrowthyStatusSaver implements Runnable
{
	final SettingDebugPreference preference;

	public DebugShowGrowthyStatusSaver(SettingDebugPreference pref)
	{
		preference = pref;
	}

	@Override
	public void run()
	{
		SharedPreferences pref = SettingDebugPreference.getContext().getSharedPreferences("settingDebugMode", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("showGrowthyStatus", SettingDebugPreference.getShowGrowthyStatus(preference));
		editor.commit();
	}
}
