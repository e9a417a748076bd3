/*
 * While the quick-scroll is fast scrolling, down and move events on the attached view are consumed
 * by returning true, so that view's own touch handling skips them; all other cases pass through.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.linecorp.foodcam.android.infra.widget.RecyclerViewQuickScroll;

public class RecyclerViewQuickScrollTouchListener implements View.OnTouchListener
{
	final RecyclerViewQuickScroll scroll;

	public RecyclerViewQuickScrollTouchListener(RecyclerViewQuickScroll scroll)
	{
		this.scroll = scroll;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return (scroll.isFastScrolling && (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN));
	}
}
