/*
 * Writes the takeVideoLongPress flag as a boolean under "cameraTakeVideoLongPress" in the private
 * "preference_tooltip" file; the field is read at run time, and commit() blocks until written.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.linecorp.foodcam.android.infra.preference.TooltipPreference;

public class TooltipCameraTakeVideoLongPressSaver implements Runnable
{
	final TooltipPreference preference;

	public TooltipCameraTakeVideoLongPressSaver(TooltipPreference pref)
	{
		preference = pref;
	}

	@Override
	public void run()
	{
		SharedPreferences pref = TooltipPreference.getContext().getSharedPreferences("preference_tooltip", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("cameraTakeVideoLongPress", preference.takeVideoLongPress);
		editor.commit();
	}
}
