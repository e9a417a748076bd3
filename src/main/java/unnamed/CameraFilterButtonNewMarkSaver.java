/*
 * Writes the filterButtonNewMark flag as a boolean under "filterButtonNewMark" in the private
 * "preference_camera" file; the field is read when run executes, and commit() blocks until the
 * write finishes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.linecorp.foodcam.android.infra.preference.CameraPreference;

public class CameraFilterButtonNewMarkSaver implements Runnable
{
	final CameraPreference preference;

	public CameraFilterButtonNewMarkSaver(CameraPreference pref)
	{
		preference = pref;
	}

	@Override
	public void run()
	{
		SharedPreferences pref = CameraPreference.getContext().getSharedPreferences("preference_camera", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("filterButtonNewMark", preference.filterButtonNewMark);
		editor.commit();
	}
}
