/*
 * Wraps a single saturation filter in a filter group and forwards saturation changes to it.
 */
package com.linecorp.foodcam.android.filter.oasis.filter;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;

import java.util.ArrayList;

import unnamed.GPUImageSaturationFilter;

public class FilterOasisSaturationFilter extends FilterOasisGroup {

    /**
     * Assigned after the superclass constructor has stored the list from initFilter, so index 0 is
     * the saturation filter.
     */
    GPUImageSaturationFilter saturationFilter = (GPUImageSaturationFilter) mFilters.get(0);

    public FilterOasisSaturationFilter() {
        super(initFilter());
    }

    public void setSaturation(final float saturation) {
        saturationFilter.setSaturation(saturation);
    }


    public static ArrayList<GPUImageFilter> initFilter() {
        final ArrayList<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new GPUImageSaturationFilter());
        return filters;
    }

}
