/*
 * Writes the flash type's prefIndex as an int under "flashType" in the private "preference_camera"
 * file, so stored values follow prefIndex rather than enum order; commit() blocks until written.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.linecorp.foodcam.android.infra.preference.CameraPreference;

public class CameraFlashTypeSaver implements Runnable
{
	final CameraPreference preference;

	public CameraFlashTypeSaver(CameraPreference pref)
	{
		preference = pref;
	}

	@Override
	public void run()
	{
		SharedPreferences pref = CameraPreference.getContext().getSharedPreferences("preference_camera", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("flashType", preference.flashType.prefIndex);
		editor.commit();
	}
}
