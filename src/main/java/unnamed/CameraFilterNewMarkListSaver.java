/*
 * Writes the filterNewMarkList string set under "filterNewMarkList" in the private
 * "preference_camera" file, replacing the set stored there; commit() blocks the calling thread
 * until the disk write finishes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.linecorp.foodcam.android.infra.preference.CameraPreference;

public class CameraFilterNewMarkListSaver implements Runnable
{
	final CameraPreference preference;

	public CameraFilterNewMarkListSaver(CameraPreference pref)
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
