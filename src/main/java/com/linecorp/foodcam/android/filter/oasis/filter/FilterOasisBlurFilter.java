/*
 * Builds a two-pass GaussianBlurFilter chain in which both passes share one kernel size and one
 * pair of shader strings; setBlurRadiusInPixels then forwards a new sigma to both passes.
 */
package com.linecorp.foodcam.android.filter.oasis.filter;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;

import java.util.ArrayList;

import unnamed.GaussianBlurFilter;

public class FilterOasisBlurFilter extends FilterOasisGroup {
	GaussianBlurFilter firstFilter;
	GaussianBlurFilter secondFilter;

	public FilterOasisBlurFilter() {
		// The default blur is 2.0.
		super(initFilter(2.0f));
		firstFilter = (GaussianBlurFilter) mFilters.get(0);
		secondFilter = (GaussianBlurFilter) mFilters.get(1);
	}

	public FilterOasisBlurFilter(float blur) {
		super(initFilter(blur));
		firstFilter = (GaussianBlurFilter) mFilters.get(0);
		secondFilter = (GaussianBlurFilter) mFilters.get(1);
	}

	public static ArrayList<GPUImageFilter> initFilter(float blur) {
		ArrayList<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();

		// Math.round gives the nearest whole number, with halves rounding up, so 2.4 becomes 2.0
		// and 2.5 becomes 3.0; only the shader build uses this rounded value, while the
		// constructors below get the unrounded blur.
		float sigma = Math.round(blur);

		// Kernel size and shaders are computed once and reused by both passes, which differ only
		// in the index 0 or 1.
		int size = GaussianBlurFilter.kernelSizeForSigma(sigma);
		String vertShader = GaussianBlurFilter.buildVertexShader(size, sigma);
		String fragShader = GaussianBlurFilter.buildFragmentShader(size, sigma);

		filters.add(new GaussianBlurFilter(0, blur, vertShader, fragShader));
		filters.add(new GaussianBlurFilter(1, blur, vertShader, fragShader));

		return filters;
	}

	public void setBlurRadiusInPixels(float newValue) {
		firstFilter.setBlurSigma(newValue);
		secondFilter.setBlurSigma(newValue);
	}
}
