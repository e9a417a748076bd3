/*
 * Task that has CenterSeekBar refresh the given bar's popup each time it runs.
 */
package unnamed;

import com.linecorp.foodcam.android.infra.widget.CenterSeekBar;

public class CenterSeekBarUpdateTask implements Runnable
{
	final CenterSeekBar bar;

	public CenterSeekBarUpdateTask(CenterSeekBar bar)
	{
		this.bar = bar;
	}

	@Override
	public void run()
	{
		CenterSeekBar.refreshPopup(bar);
	}
}
