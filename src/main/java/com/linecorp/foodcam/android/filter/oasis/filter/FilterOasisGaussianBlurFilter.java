/*
 * Builds a two-pass chain of OutFocusBlurFilter instances created with arguments 0 and 1. It keeps
 * typed references to both passes, though nothing here adjusts them after construction.
 */
package com.linecorp.foodcam.android.filter.oasis.filter;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;

import java.util.ArrayList;

import unnamed.OutFocusBlurFilter;

public class FilterOasisGaussianBlurFilter extends FilterOasisGroup {
	OutFocusBlurFilter firstFilter;
	OutFocusBlurFilter secondFilter;

	public FilterOasisGaussianBlurFilter() {
		super(initFilter());
		// The casts rely on initFilter adding argument 0 first and argument 1 second.
		firstFilter = (OutFocusBlurFilter) mFilters.get(0);
		secondFilter = (OutFocusBlurFilter) mFilters.get(1);
	}

	public static ArrayList<GPUImageFilter> initFilter() {
		ArrayList<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();

		filters.add(new OutFocusBlurFilter(0));
		filters.add(new OutFocusBlurFilter(1));
		return filters;
	}
}
