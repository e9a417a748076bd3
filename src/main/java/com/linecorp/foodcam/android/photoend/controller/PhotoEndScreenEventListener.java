/*
 * Provides no-op callbacks for every event that PhotoEndController broadcasts, each matching one
 * of its notify methods. Subclasses override only the events they need. Because this is a plain
 * class and not an interface, adding a callback here leaves existing subclasses compiling.
 */
package com.linecorp.foodcam.android.photoend.controller;

import com.linecorp.foodcam.android.filter.oasis.BlurType;
import com.linecorp.foodcam.android.photoend.model.PhotoEndModel.EditType;

public class PhotoEndScreenEventListener {
	
	public void onNotifyInitialized() { }
	public void onNotifyGalleryRefreshed() { }
	public void onNotifyEditModeChanged() { }
	public void onNotifyDeleteFile(boolean exist) { }
	public void onNotifyAddFile() { }
	public void onNotifyShareModeChanged() { }
	public void onNotifyEditDetailTypeChanged() {}
	public void onNotifyFilterPowerVisibleChanged() {}
	public void onNotifyEditFilterParamChangeStart(final EditType type) {}
	public void onNotifyEditFilterParamChangeEnd() {}
	public void onNotifyChangeBlurType(BlurType oldType, BlurType newType) {}
	public void onNotifyShareEtcFragmentShow() {}
	public void onNotifyEndZoomAnimation() {}
	public void onNotifyViewPagerSelected() {}
	public void onNotifyPauseMovie() {}
}
