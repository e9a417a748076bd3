/*
 * Reads the date flag through SettingDebugPreference.getWaterMarkDate and writes it as a boolean
 * under "waterMark_date" in the private "settingDebugMode" file; commit() blocks until the write
 * finishes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.linecorp.foodcam.android.infra.preference.SettingDebugPreference;

public class DebugWaterMarkDateSaver implements Runnable
{
	final SettingDebugPreference preference;

	public DebugWaterMarkDateSaver(SettingDebugPreference pref)
	{
		preference = pref;
	}

	@Override
	public void run()
	{
		SharedPreferences pref = SettingDebugPreference.getContext().getSharedPreferences("settingDebugMode", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("waterMark_date", SettingDebugPreference.getWaterMarkDate(preference));
		editor.commit();
	}
}
