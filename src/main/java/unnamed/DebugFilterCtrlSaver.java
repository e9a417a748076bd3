/*
 * Reads the filter-control flag through SettingDebugPreference.getShowCameraFilterCtrl and writes
 * it as a boolean under "cameraShowFilterCtrl" in the private "settingDebugMode" file; commit()
 * blocks the calling thread until written.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.linecorp.foodcam.android.infra.preference.SettingDebugPreference;

public class DebugFilterCtrlSaver implements Runnable
{
	final SettingDebugPreference preference;
	
	public DebugFilterCtrlSaver(SettingDebugPreference pref)
	{
		preference = pref;
	}

	@Override
	public void run()
	{
		SharedPreferences pref = SettingDebugPreference.getContext().getSharedPreferences("settingDebugMode", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("cameraShowFilterCtrl", SettingDebugPreference.getShowCameraFilterCtrl(preference));
		editor.commit();
	}
}
