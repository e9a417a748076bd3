/*
 * Progress listener for a PopupSeekBar that hands only user-made progress values to
 * setTickedProgressOf; changes made from code are ignored, and tracking start and stop need no
 * handling.
 */
package unnamed;

import android.widget.SeekBar;

import com.linecorp.foodcam.android.infra.widget.PopupSeekBar;

public class PopupSeekBarProgressListener implements SeekBar.OnSeekBarChangeListener
{
	final PopupSeekBar bar;

	public PopupSeekBarProgressListener(PopupSeekBar bar)
	{
		this.bar = bar;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if (fromUser)
		{
			PopupSeekBar.setTickedProgressOf(bar, progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
