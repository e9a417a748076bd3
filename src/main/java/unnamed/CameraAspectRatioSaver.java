/*
 * Writes the aspect ratio's prefIndex as an int under "aspectRatio" in the private
 * "preference_camera" file; commit() blocks the calling thread until written and its boolean
 * result is not checked.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.linecorp.foodcam.android.infra.preference.CameraPreference;

public class CameraAspectRatioSaver implements Runnable
{
	final CameraPreference preference;

	public CameraAspectRatioSaver(CameraPreference pref)
	{
		preference = pref;
	}

	@Override
	public void run()
	{
		SharedPreferences pref = CameraPreference.getContext().getSharedPreferences("preference_camera", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("aspectRatio", preference.aspectRatio.prefIndex);
		editor.commit();
	}
}
