/*
 * Task that makes the given bar hide its popup at once when run.
 */
package unnamed;

import com.linecorp.foodcam.android.infra.widget.CenterSeekBar;

public class CenterSeekBarHidePopupTask implements Runnable
{
	final CenterSeekBar bar;

	public CenterSeekBarHidePopupTask(CenterSeekBar inBar)
	{
		bar = inBar;
	}

	@Override
	public void run()
	{
		bar.hidePopupImmediately();
	}
}
