/*
 * Long-press check for the selected item while the list stays pressed: if the data is unchanged
 * and the pending mark is still valid, it asks the list to perform the long press on that child
 * and clears pressed state when handled; changed data just clears pressed state.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.infra.widget.hlistview.AbsHListView;

public class AbsHListViewLongPressTask extends AbsHListViewPendingTask implements Runnable
{
	final AbsHListView listView;

	private AbsHListViewLongPressTask(AbsHListView inListView)
	{
		super(inListView);
		listView = inListView;
	}

	public AbsHListViewLongPressTask(AbsHListView list, AbsHListViewPressResetTask resetTask)
	{
		this(list);
	}

	@Override
	public void run()
	{
		if ((listView.isPressed() == true) && (listView.mSelectedPosition >= 0))
		{
			// The adapter position minus the first position shown gives the child index, e.g. 12 -
			// 10 = 2.
			int index = listView.mSelectedPosition - listView.mFirstPosition;
			final View v = listView.getChildAt(index);

			if (!listView.mDataChanged)
			{
				boolean handled = false;
				if (isStillValid())
				{	
					handled = listView.performLongPress(v, listView.mSelectedPosition, listView.mSelectedColId);
				}
				if (handled)
				{
					listView.setPressed(false);
					v.setPressed(false);
				}
			}
			else
			{
				listView.setPressed(false);
				if (v != null)
					v.setPressed(false);
			}
		}
		
	}
}
