/*
 * Wraps a client seek-bar listener for a PopupSeekBar. Tracking start and stop go through
 * PopupSeekBar's helpers together with the client listener. Each progress change goes first to the
 * bar's internal listener and then through the helper to the client.
 */
package unnamed;

import android.widget.SeekBar;

import com.linecorp.foodcam.android.infra.widget.PopupSeekBar;

public class PopupSeekBarChangeForwarder implements SeekBar.OnSeekBarChangeListener
{
	final PopupSeekBar bar;
	final SeekBar.OnSeekBarChangeListener listener;

	public PopupSeekBarChangeForwarder(PopupSeekBar bar, SeekBar.OnSeekBarChangeListener listener)
	{
		this.bar = bar;
		this.listener = listener;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		PopupSeekBar.onStartTrackingOf(bar, listener, seekBar);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// The bar's own listener runs first, so its handling is done before the client is told.
		bar.internalListener.onProgressChanged(seekBar, progress, fromUser);
		PopupSeekBar.onProgressChangedOf(bar, listener, seekBar, progress, fromUser);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		PopupSeekBar.onStopTrackingOf(bar, listener, seekBar);
	}
}
