/*
 * Writes deviceLevel as an int under "deviceLevel" in the private "deviceInfo_pref" file; commit()
 * writes synchronously on the calling thread and its boolean result is not checked.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.linecorp.foodcam.android.infra.preference.DeviceInfoPreference;

public class DeviceLevelSaver implements Runnable
{
	final DeviceInfoPreference preference;

	public DeviceLevelSaver(DeviceInfoPreference pref)
	{
		preference = pref;
	}

	@Override
	public void run()
	{
		SharedPreferences pref = DeviceInfoPreference.getContext().getSharedPreferences("deviceInfo_pref", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("deviceLevel", preference.deviceLevel);
		editor.commit();
	}
}
