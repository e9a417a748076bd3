/*
 * Runs one plain GPUImageFilter with its default shaders as a filter group, which renders the
 * input through the group framebuffer.
 */
package com.linecorp.foodcam.android.filter.oasis.filter;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;

import java.util.ArrayList;

public class FilterOasisCopyFilter extends FilterOasisGroup {
	public FilterOasisCopyFilter() {
		super(createFilters());
	}

	static ArrayList<GPUImageFilter> createFilters() {
		ArrayList<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();

		filters.add(new GPUImageFilter());

		return filters;
	}
}
