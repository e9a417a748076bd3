/*
 * Writes the silentMode field as a boolean under the key "silentMode2" in the private
 * "preference_setting" file; commit() blocks the calling thread until the write finishes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.linecorp.foodcam.android.infra.preference.SettingPreference;

public class SettingSilentModeSaver implements Runnable
{
	final SettingPreference preference;

	public SettingSilentModeSaver(SettingPreference pref)
	{
		preference = pref;
	}

	@Override
	public void run()
	{
		SharedPreferences pref = SettingPreference.getContext().getSharedPreferences("preference_setting", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("silentMode2", preference.silentMode);
		editor.commit();
	}
}
