package com.linecorp.foodcam.android.infra.widget;

import android.content.Context;
import android.view.View;

/**
 * onCreateView runs on each setOnSeekBarChangeListener; a null return disables the popup.
 * onUpdateView runs before each show or move.
 */
public interface CenterSeekBar$OnSeekBarChangeListener {
	public void onProgressChanged(CenterSeekBar seekBar, int tickedProgress, boolean fromUser);
	public void onStartTrackingTouch(CenterSeekBar seekBar);
	public void onStopTrackingTouch(CenterSeekBar seekBar);
	View onCreateView(Context context);
	void onUpdateView(CenterSeekBar seekBar, View v);
}
