/*
 * Writes the waterMark flag as a boolean under "waterMark" in the private "preference_setting"
 * file; the field is read when run executes, and commit() blocks until written.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.linecorp.foodcam.android.infra.preference.SettingPreference;

public class SettingWaterMarkSaver implements Runnable
{
	final SettingPreference preference;

	public SettingWaterMarkSaver(SettingPreference pref)
	{
		preference = pref;
	}

	@Override
	public void run()
	{
		SharedPreferences pref = SettingPreference.getContext().getSharedPreferences("preference_setting", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("waterMark", preference.waterMark);
		editor.commit();
	}
}
