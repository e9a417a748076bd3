/*
 * If the list is still in down touch mode, moves it to tap mode and, for a touched child with no
 * focusable content, marks the child and list pressed, lays out children and places the selector
 * on it. For long-clickable lists it then posts the shared tap task after the system long-press
 * timeout. Otherwise, or when the data has changed, the mode becomes done-waiting.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewConfiguration;

import com.linecorp.foodcam.android.infra.widget.hlistview.AbsHListView;

public final class AbsHListViewPressStartTask implements Runnable
{
	final AbsHListView listView;

	public AbsHListViewPressStartTask(AbsHListView listViewParam)
	{
		listView = listViewParam;
	}

	@Override
	public void run()
	{
		if (listView.mTouchMode == AbsHListView.TOUCH_MODE_DOWN)
		{
			listView.mTouchMode = AbsHListView.TOUCH_MODE_TAP;
			// The motion position is an adapter position, so subtracting mFirstPosition gives the
			// child index, e.g. 7 - 5 = 2; the null check covers a position that is not on screen.
			final View child = listView.getChildAt(listView.mMotionPosition - listView.mFirstPosition);
			if (child != null && !child.hasFocusable())
			{
				listView.mLayoutMode = 0;

				if (!listView.mDataChanged)
				{
					child.setPressed(true);
					listView.setPressed(true);
					listView.layoutChildren();
					listView.positionSelector(listView.mMotionPosition, child);
					listView.refreshDrawableState();

					final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
					final boolean longClickable = listView.isLongClickable();

					// A transition selector runs over the same long-press timeout that delays the
					// tap task below, so both finish together; without long clicks it is reset
					// instead.
					if (listView.mSelector != null)
					{
						final Drawable d = listView.mSelector.getCurrent();
						if (d != null && d instanceof TransitionDrawable)
						{
							if (longClickable)
							{
								((TransitionDrawable) d).startTransition(longPressTimeout);
							}
							else
							{
								((TransitionDrawable) d).resetTransition();
							}
						}
					}

					if (longClickable)
					{
						// The tap task is created once per list and reused; markPending is called
						// before each posting, and the task checks isStillValid when it runs.
						if (AbsHListView.getTapTask(listView) == null)
						{
							AbsHListView.setTapTask(listView, new AbsHListViewTapTask(listView));
						}
						AbsHListView.getTapTask(listView).markPending();
						listView.postDelayed(AbsHListView.getTapTask(listView), longPressTimeout);
					}
					else
					{
						listView.mTouchMode = AbsHListView.TOUCH_MODE_DONE_WAITING;
					}
				}
				else
				{
					listView.mTouchMode = AbsHListView.TOUCH_MODE_DONE_WAITING;
				}
			}
		}	
	}
}
