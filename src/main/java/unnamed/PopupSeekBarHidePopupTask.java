/*
 * Task that makes the given bar hide its popup at once when run.
 */
package unnamed;

import com.linecorp.foodcam.android.infra.widget.PopupSeekBar;

public class PopupSeekBarHidePopupTask implements Runnable
{
	final PopupSeekBar bar;

	public PopupSeekBarHidePopupTask(PopupSeekBar bar)
	{
		this.bar = bar;
	}

	@Override
	public void run()
	{
		bar.hidePopupImmediately();
	}
}
