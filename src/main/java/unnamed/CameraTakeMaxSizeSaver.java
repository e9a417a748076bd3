/*
 * Writes takeMaxSize as an int under "takeMaxSize" in the private "preference_camera" file,
 * reading the field when run executes rather than at construction; commit() blocks until written.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.linecorp.foodcam.android.infra.preference.CameraPreference;

public class CameraTakeMaxSizeSaver implements Runnable
{
	final CameraPreference preference;

	public CameraTakeMaxSizeSaver(CameraPreference pref)
	{
		preference = pref;
	}

	@Override
	public void run()
	{
		SharedPreferences pref = CameraPreference.getContext().getSharedPreferences("preference_camera", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("takeMaxSize", preference.takeMaxSize);
		editor.commit();
	}
}
