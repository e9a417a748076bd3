/*
 * Resolves, matches and handles activity intents and names through ActivityIntentHelper. When the
 * helper returns null for an intent or a name, the base resolver's result is used instead, while
 * matching and handling go only through the helper.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

public class ActivityIntentResolver extends BaseActivityIntentResolver
{
	@Override
	public Intent resolveIntent(Activity activity)
	{
		Intent intent = ActivityIntentHelper.resolveIntent(activity);
		if (intent == null)
		{
			intent = fallbackIntent(activity);
		}
		return intent;
	}

	/**
	 * A plain resolveIntent call here would re-enter the override above, so super is used to reach
	 * the base result.
	 */
	Intent fallbackIntent(Activity activity)
	{
		return super.resolveIntent(activity);
	}

	@Override
	public boolean matchesIntent(Activity activity, Intent intent)
	{
		return ActivityIntentHelper.matchesIntent(activity, intent);
	}

	@Override
	public void handleIntent(Activity activity, Intent intent)
	{
		ActivityIntentHelper.handleIntent(activity, intent);
	}

	@Override
	public String resolveName(Context context, ActivityInfo activitInfo)
	{
		String out = ActivityIntentHelper.resolveName(activitInfo);
		if (out == null)
		{
			out = super.resolveName(context, activitInfo);
		}
		return out;
	}

}
