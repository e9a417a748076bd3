/*
 * Creates a GPUImageTwoInputFilter of a caller-chosen class through reflection and attaches a
 * bitmap to it as its second input.
 */
package com.linecorp.foodcam.android.filter.oasis.filter;

import android.graphics.Bitmap;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;
import com.linecorp.foodcam.android.filter.gpuimage.GPUImageTwoInputFilter;

public class FilterOasisBlendFilter {
	public static GPUImageFilter createBlendFilter(final Bitmap bitmap,
			Class<? extends GPUImageTwoInputFilter> filterClass) {
		GPUImageTwoInputFilter filter = null;

		try {
			// newInstance needs an accessible no-argument constructor; any failure here or in
			// setBitmap is printed and turns the result into null, so callers must check for null.
			filter = filterClass.newInstance();
			filter.setBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			filter = null;
		}

		return filter;
	}
}
