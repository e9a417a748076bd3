/*
 * Builds a two-pass chain of BilateralFilter instances that differ only in their last constructor
 * argument (0 for the first, 1 for the second), and keeps typed references to both so that
 * updateParameter can set the same values on each pass.
 */
package com.linecorp.foodcam.android.filter.oasis.filter;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;

import java.util.ArrayList;

import unnamed.BilateralFilter;

public class FilterOasisBilateralFilter extends FilterOasisGroup {
	BilateralFilter firstFilter;
	BilateralFilter secondFilter;

	public FilterOasisBilateralFilter() {
		// The default pair is a distance normalization factor of 4 and a blur size of 8; both
		// passes start with these values.
		super(init(4, 8));

		// The casts depend on init adding the passes in this order, with index 0 created with last
		// argument 0.
		firstFilter = (BilateralFilter) mFilters.get(0);
		secondFilter = (BilateralFilter) mFilters.get(1);
	}

	public static ArrayList<GPUImageFilter> init(float distanceNormalizationFactor, float blurSize) {
		ArrayList<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();

		filters.add(new BilateralFilter(distanceNormalizationFactor, blurSize, 0));
		filters.add(new BilateralFilter(distanceNormalizationFactor, blurSize, 1));
		return filters;
	}

	public void updateParameter(float distanceNormalizationFactor, float blurSize) {
		firstFilter.setParameters(distanceNormalizationFactor, blurSize);
		secondFilter.setParameters(distanceNormalizationFactor, blurSize);
	}
}
