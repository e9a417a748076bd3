package com.linecorp.foodcam.android.infra.widget;

import android.view.View;

/**
 * The host provides the sliding inner view and its scrollable content.
 */
public interface DoubleScrollLayout$DoubleScrollListener {
	void scrollBy(int i, int j);
	void exitStart();
	void exitEnd();
	View getInnerView();
	int getScrollY();
	void fling(int velocity);
	
}
