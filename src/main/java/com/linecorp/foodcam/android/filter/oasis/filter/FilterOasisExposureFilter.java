/*
 * Runs one ExposureFilter as a filter group and forwards exposure values to it through
 * setExposure.
 */
package com.linecorp.foodcam.android.filter.oasis.filter;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;

import java.util.ArrayList;

import unnamed.ExposureFilter;

public class FilterOasisExposureFilter extends FilterOasisGroup {
	ExposureFilter exposureFilter;

	public FilterOasisExposureFilter() {
		super(initFilter());
		// Index 0 is the only filter that initFilter adds.
		exposureFilter = (ExposureFilter) mFilters.get(0);
	}

	public static ArrayList<GPUImageFilter> initFilter() {
		ArrayList<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();

		filters.add(new ExposureFilter());
		return filters;
	}

	public void setExposure(float exposure) {
		exposureFilter.setExposure(exposure);
	}
}
