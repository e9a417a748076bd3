package com.linecorp.foodcam.android.infra.widget;

import android.widget.SeekBar;

/**
 * Implementing both makes setOnSeekBarChangeListener build a popup and wrap the listener.
 */
public interface PopupSeekBar$OnPopupSeekBarChangeListener  extends SeekBar.OnSeekBarChangeListener, PopupSeekBar$OnPopupViewListener {
}
