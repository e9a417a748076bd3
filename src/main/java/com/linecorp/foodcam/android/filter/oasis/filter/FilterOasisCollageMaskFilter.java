/*
 * Runs one RectOverlayFilter as a filter group, passing it a rectangle and a type, and lets
 * callers replace the rectangle or register a ready callback on it.
 */
package com.linecorp.foodcam.android.filter.oasis.filter;

import android.graphics.RectF;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;

import java.util.ArrayList;

import unnamed.RectOverlayFilter;

public class FilterOasisCollageMaskFilter extends FilterOasisGroup {
	RectOverlayFilter maskFilter;

	public FilterOasisCollageMaskFilter(int type) {
		// The first rectangle covers the whole unit square from (0,0) to (1,1).
		super(initFilter(new RectF(0.0f, 0.0f, 1.0f, 1.0f), type));
		maskFilter = (RectOverlayFilter) mFilters.get(0);
	}

	public static ArrayList<GPUImageFilter> initFilter(RectF rect, int type) {
		ArrayList<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();

		filters.add(new RectOverlayFilter(rect, type));
		return filters;
	}

	public void setRunnableBeforeDrawCollageMask(Runnable run) {
		// The runnable is handed to the overlay's setReadyCallback unchanged.
		maskFilter.setReadyCallback(run);
	}

	public void updateMaskFilter(RectF aRect) {
		maskFilter.setRect(aRect);
	}
}
