/*
 * Reads the flag through SettingDebugPreference.getWaterMarkLocation and writes it as a boolean
 * under "waterMark_location" in the private "settingDebugMode" file; commit() blocks the calling
 * thread until written.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.linecorp.foodcam.android.infra.preference.SettingDebugPreference;

public class DebugWaterMarkLocationSaver implements Runnable
{
	final SettingDebugPreference preference;

	public DebugWaterMarkLocationSaver(SettingDebugPreference pref)
	{
		preference = pref;
	}

	@Override
	public void run()
	{
		SharedPreferences pref = SettingDebugPreference.getContext().getSharedPreferences("settingDebugMode", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("waterMark_location", SettingDebugPreference.getWaterMarkLocation(preference));
		editor.commit();
	}
}
