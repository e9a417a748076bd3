/*
 * Runs one GPUImageContrastFilter, starting at contrast 1.0, as a filter group, and forwards
 * contrast changes to it.
 */
package com.linecorp.foodcam.android.filter.oasis.filter;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageContrastFilter;
import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;

import java.util.ArrayList;

public class FilterOasisContrastFilter extends FilterOasisGroup {
	private GPUImageContrastFilter contrastFilter;

	public FilterOasisContrastFilter() {
		super(new ArrayList<GPUImageFilter>());
		contrastFilter = new GPUImageContrastFilter(1.0f);
		// The group stores the very list passed to super, so adding the filter after construction
		// still places it in the draw chain.
		mFilters.add(contrastFilter);
	}

	public void setContrast(float contrast) {
		contrastFilter.setContrast(contrast);
	}
}
