/*
 * Reads the flag through SettingDebugPreference.getWaterMarkFilterName and writes it as a boolean
 * under "waterMark_filterName" in the private "settingDebugMode" file; commit() blocks the calling
 * thread until written.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.linecorp.foodcam.android.infra.preference.SettingDebugPreference;

public class DebugWaterMarkFilterNameSaver implements Runnable
{
	final SettingDebugPreference preference;

	public DebugWaterMarkFilterNameSaver(SettingDebugPreference pref)
	{
		preference = pref;
	}

	@Override
	public void run()
	{
		SharedPreferences pref = SettingDebugPreference.getContext().getSharedPreferences("settingDebugMode", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("waterMark_filterName", SettingDebugPreference.getWaterMarkFilterName(preference));
		editor.commit();
	}
}
