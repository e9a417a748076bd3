/*
 * Animation listener for a DoubleScrollLayout: every end clears the layout's animating flag, and
 * only an exiting animation also reports exit start and exit end to the layout's listener.
 */
package unnamed;

import android.view.animation.Animation;

import com.linecorp.foodcam.android.infra.widget.DoubleScrollLayout;
import com.linecorp.foodcam.android.utils.anim.EndAnimationListener;

public class DoubleScrollLayoutAnimListener extends EndAnimationListener
{
	final DoubleScrollLayout layout;
	final boolean exiting;

	public DoubleScrollLayoutAnimListener(DoubleScrollLayout layout, boolean exiting)
	{
		this.layout = layout;
		this.exiting = exiting;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		if (exiting)
		{
			DoubleScrollLayout.getListener(layout).exitStart();
		}
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Cleared before exitEnd is called, so code run from exitEnd already sees the layout as
		// not animating.
		DoubleScrollLayout.setAnimating(layout, false);
		if (exiting)
		{
			DoubleScrollLayout.getListener(layout).exitEnd();
		}
	}
}
