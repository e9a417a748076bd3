/*
 * Wraps one CameraInputFilter in a filter group so that it draws through the group framebuffer,
 * and forwards a texture transform matrix to it.
 */
package com.linecorp.foodcam.android.filter.oasis.filter;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;

import java.util.ArrayList;

import unnamed.CameraInputFilter;

public class FilterOasisCameraInputFilter extends FilterOasisGroup {
	CameraInputFilter cameraFilter;

	public FilterOasisCameraInputFilter() {
		super(initFilter());
		// mFilters holds exactly the single filter from initFilter, so index 0 is the camera
		// filter.
		cameraFilter = (CameraInputFilter) mFilters.get(0);
	}

	public static ArrayList<GPUImageFilter> initFilter() {
		ArrayList<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();

		filters.add(new CameraInputFilter());
		return filters;
	}

	public void setTextureTransformMatrix(float[] matrix) {
		cameraFilter.setTextureTransformMatrix(matrix);
	}
}
