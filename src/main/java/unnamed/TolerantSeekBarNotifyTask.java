/*
 * Reads the seek bar's current progress once, passes it to the delegate as a user change, and then
 * stores the same value as the listener's start progress, so the start point matches what the
 * delegate last received.
 */
package unnamed;

import com.linecorp.foodcam.android.infra.widget.TolerantOnSeekBarChangeListener;

public class TolerantSeekBarNotifyTask implements Runnable
{
	final TolerantOnSeekBarChangeListener listener;

	public TolerantSeekBarNotifyTask(TolerantOnSeekBarChangeListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		int finalProgress = TolerantOnSeekBarChangeListener.getSeekBar(listener).getProgress();
		TolerantOnSeekBarChangeListener.getDelegate(listener).onProgressChanged(TolerantOnSeekBarChangeListener.getSeekBar(listener), finalProgress, true);
		TolerantOnSeekBarChangeListener.setStartProgress(listener, finalProgress);
	}
}
