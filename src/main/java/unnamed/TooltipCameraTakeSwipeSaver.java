/*
 * Writes the takeSwipeShow flag as a boolean under "cameraTakeSwipe" in the private
 * "preference_tooltip" file; commit() blocks the calling thread until written and its result is
 * not checked.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.linecorp.foodcam.android.infra.preference.TooltipPreference;

public class TooltipCameraTakeSwipeSaver implements Runnable
{
	final TooltipPreference preference;

	public TooltipCameraTakeSwipeSaver(TooltipPreference pref)
	{
		preference = pref;
	}

	@Override
	public void run()
	{
		SharedPreferences pref = TooltipPreference.getContext().getSharedPreferences("preference_tooltip", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("cameraTakeSwipe", preference.takeSwipeShow);
		editor.commit();
	}
}
