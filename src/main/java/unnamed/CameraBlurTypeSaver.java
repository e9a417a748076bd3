/*
 * Writes the blur type under "blurType" in the private "preference_camera" file as its enum
 * ordinal, so reordering or inserting constants changes what stored values mean; commit() blocks
 * until written.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.linecorp.foodcam.android.infra.preference.CameraPreference;

public class CameraBlurTypeSaver implements Runnable
{
	final CameraPreference preference;

	public CameraBlurTypeSaver(CameraPreference pref)
	{
		preference = pref;
	}

	@Override
	public void run()
	{
		SharedPreferences pref = CameraPreference.getContext().getSharedPreferences("preference_camera", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("blurType", preference.blurType.ordinal());
		editor.commit();
	}
}
