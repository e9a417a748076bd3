package com.linecorp.foodcam.android.infra.widget;

import android.content.Context;
import android.view.View;

/**
 * Every callback is a no-op. Returning null from onCreateView means no popup is created.
 */
public class CenterSeekBar$NullOnSeekBarChangeListenerImpl implements CenterSeekBar$OnSeekBarChangeListener {

	@Override
	public void onProgressChanged(CenterSeekBar seekBar, int tickedProgress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(CenterSeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(CenterSeekBar seekBar) {

	}

	@Override
	public View onCreateView(Context context) {
		return null;
	}

	@Override
	public void onUpdateView(CenterSeekBar seekBar, View view) {
		
	}
}
