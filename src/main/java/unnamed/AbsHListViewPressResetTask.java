/*
 * Ends a tap by putting the list back in rest touch mode and clearing pressed state on the tapped
 * view and the list, then runs the given click task only while the list's data is unchanged.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.infra.widget.hlistview.AbsHListView;

public class AbsHListViewPressResetTask implements Runnable
{
	final AbsHListView listView;
	final View view;
	final AbsHListViewClickTask clickTask;

	public AbsHListViewPressResetTask(AbsHListView listView, View view, AbsHListViewClickTask clickTask)
	{
		this.listView = listView;
		this.view = view;
		this.clickTask = clickTask;
	}

	@Override
	public void run()
	{
		listView.mTouchMode = AbsHListView.TOUCH_MODE_REST;
		view.setPressed(false);
		listView.setPressed(false);
		if (!listView.mDataChanged)
		{
			clickTask.run();
		}
	}
}
