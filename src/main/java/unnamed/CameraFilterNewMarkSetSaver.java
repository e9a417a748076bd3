/*
 * Stores the preference's filterNewMarkList set under key "filterNewMarkList" in the private
 * "preference_camera" file, overwriting the earlier set; commit() writes synchronously and its
 * result is ignored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.linecorp.foodcam.android.infra.preference.CameraPreference;

public class CameraFilterNewMarkSetSaver implements Runnable
{
	final CameraPreference preference;

	public CameraFilterNewMarkSetSaver(CameraPreference pref)
	{
		preference = pref;
	}

	@Override
	public void run()
	{
		SharedPreferences pref = CameraPreference.getContext().getSharedPreferences("preference_camera", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putStringSet("filterNewMarkList", preference.filterNewMarkList);
		editor.commit();
	}
}
