/*
 * Writes the selected filter type's id as an int under "selectedFilter" in the private
 * "preference_camera" file; commit() blocks the calling thread until the write finishes and its
 * result is unchecked.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.linecorp.foodcam.android.infra.preference.CameraPreference;

public class CameraSelectedFilterSaver implements Runnable
{
	final CameraPreference preference;

	public CameraSelectedFilterSaver(CameraPreference pref)
	{
		preference = pref;
	}

	@Override
	public void run()
	{
		SharedPreferences pref = CameraPreference.getContext().getSharedPreferences("preference_camera", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("selectedFilter", preference.selectedFilterType.id);
		editor.commit();
	}
}
