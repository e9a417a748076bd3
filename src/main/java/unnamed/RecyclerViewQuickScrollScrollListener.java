/*
 * Keeps a quick-scroll bar in step with a RecyclerView while isFastScrolling is off: scroll-state
 * changes show the bar or schedule its hiding once idle, and each scroll moves the handle.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.linecorp.foodcam.android.infra.widget.RecyclerViewQuickScroll;

public class RecyclerViewQuickScrollScrollListener extends RecyclerView.OnScrollListener
{
	final RecyclerViewQuickScroll scroll;

	public RecyclerViewQuickScrollScrollListener(RecyclerViewQuickScroll scroll)
	{
		this.scroll = scroll;
	}

	@Override
	public void onScrollStateChanged(RecyclerView view, int newState)
	{
		super.onScrollStateChanged(view, newState);
		if (!scroll.isFastScrolling)
		{
			if (newState == RecyclerView.SCROLL_STATE_IDLE)
			{
				RecyclerViewQuickScroll.scheduleHide(scroll);
			}
			else
			{
				RecyclerViewQuickScroll.showScrollbar(scroll);
			}
		}
	}

	@Override
	public void onScrolled(RecyclerView view, int dx, int dy)
	{
		super.onScrolled(view, dx, dy);
		int firstVisPos = scroll.layoutManager.findFirstVisibleItemPosition();
		int lastVisPos = scroll.layoutManager.findLastVisibleItemPosition();
		int childCount = lastVisPos - firstVisPos + 1;
		if (!scroll.isFastScrolling && (scroll.adapter.getItemCount() - childCount > 0))
		{
			// Multiplying before dividing keeps integer math from rounding to zero, e.g. 100
			// items, 10 visible, first at 45, bar 900 px: 45*900/90 = 450; the check above avoids
			// division by zero when all items fit.
			scroll.moveHandlebar(firstVisPos * scroll.getHeight() / (scroll.adapter.getItemCount() - childCount));
		}
	}
}
