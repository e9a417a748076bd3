/*
 * Runs the same AlphaAnimatorUtils.show call on the scrollbar track and then on its handle, so
 * both become visible together with matching animation settings.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.infra.widget.RecyclerViewQuickScroll;
import com.linecorp.foodcam.android.utils.anim.AlphaAnimatorUtils;

public class RecyclerViewQuickScrollShowTask implements Runnable
{
	final RecyclerViewQuickScroll scroll;

	public RecyclerViewQuickScrollShowTask(RecyclerViewQuickScroll scroll)
	{
		this.scroll = scroll;
	}

	@Override
	public void run()
	{
		AlphaAnimatorUtils.show(scroll.scrollbar, View.INVISIBLE, true, 200);
		AlphaAnimatorUtils.show(scroll.handleBar, View.INVISIBLE, true, 200);
	}
}
