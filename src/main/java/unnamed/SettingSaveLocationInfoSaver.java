/*
 * Writes the saveLocationInfo flag as a boolean under "saveLocationInfo" in the private
 * "preference_setting" file; commit() blocks the calling thread until written and its result is
 * unchecked.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.linecorp.foodcam.android.infra.preference.SettingPreference;

public class SettingSaveLocationInfoSaver implements Runnable
{
	final SettingPreference preference;

	public SettingSaveLocationInfoSaver(SettingPreference pref)
	{
		preference = pref;
	}

	@Override
	public void run()
	{
		SharedPreferences pref = SettingPreference.getContext().getSharedPreferences("preference_setting", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("saveLocationInfo", preference.saveLocationInfo);
		editor.commit();
	}
}
