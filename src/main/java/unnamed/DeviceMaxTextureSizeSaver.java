/*
 * Writes maxTextureSize as an int under the key "maxTexuterSize" in the private "deviceInfo_pref"
 * file; the field is read when run executes, and commit() blocks until written.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.linecorp.foodcam.android.infra.preference.DeviceInfoPreference;

public class DeviceMaxTextureSizeSaver implements Runnable
{
	final DeviceInfoPreference preference;

	public DeviceMaxTextureSizeSaver(DeviceInfoPreference pref)
	{
		preference = pref;
	}

	@Override
	public void run()
	{
		SharedPreferences pref = DeviceInfoPreference.getContext().getSharedPreferences("deviceInfo_pref", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("maxTexuterSize", preference.maxTextureSize);
		editor.commit();
	}
}
