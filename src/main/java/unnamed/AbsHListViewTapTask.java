/*
 * Delayed long-press step for the child under the motion position. When it runs, a long press is
 * performed only if the pending mark is still valid and the data is unchanged. A handled press
 * resets touch mode to rest and clears pressed state. Otherwise the mode becomes done-waiting.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.infra.widget.hlistview.AbsHListView;

public class AbsHListViewTapTask extends AbsHListViewPendingTask implements Runnable
{
	final AbsHListView listView;

	AbsHListViewTapTask(AbsHListView listView)
	{
		super(listView);
		this.listView = listView;
	}
	
	@Override
	public void run()
	{
		int motionPosition = listView.mMotionPosition;			
		View child = listView.getChildAt(motionPosition - listView.mFirstPosition);
		if (child != null)
		{
			boolean handledLongPress = false;
			final int longPressPosition = listView.mMotionPosition;
			final long longPressId = listView.mAdapter.getItemId(listView.mMotionPosition);
			if (isStillValid() && !listView.mDataChanged)
			{
				handledLongPress = listView.performLongPress(child, longPressPosition, longPressId);
			}
			if (handledLongPress)
			{
				listView.mTouchMode = AbsHListView.TOUCH_MODE_REST;
				listView.setPressed(false);
				child.setPressed(false);
			}
			else
			{
				listView.mTouchMode = AbsHListView.TOUCH_MODE_DONE_WAITING;
			}
		}
	}
}
