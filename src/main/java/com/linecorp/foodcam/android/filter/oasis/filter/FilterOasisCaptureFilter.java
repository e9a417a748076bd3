/*
 * Runs one CaptureFilter as a filter group and records the texture id that each group draw
 * returns.
 */
package com.linecorp.foodcam.android.filter.oasis.filter;

import android.graphics.Bitmap;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import unnamed.CaptureFilter;

public class FilterOasisCaptureFilter extends FilterOasisGroup {
	private int lastDrawResult = 0;
	CaptureFilter captureFilter;

	public FilterOasisCaptureFilter() {
		super(initFilter());
		captureFilter = (CaptureFilter) mFilters.get(0);
	}

	public Bitmap captureFrameBuffer(Bitmap bitmap) {
		return null;
	}

	@Override
	public int onDraw(int textureId, FloatBuffer cubeBuffer,
			FloatBuffer textureBuffer) {

		// This holds NO_IMAGE (-1) when the group was not ready; otherwise it holds the texture
		// produced by the CaptureFilter pass, and it stays 0 until the first draw.
		lastDrawResult = super.onDraw(textureId, cubeBuffer, textureBuffer);

		return lastDrawResult;
	}

	public static ArrayList<GPUImageFilter> initFilter() {
		ArrayList<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();

		filters.add(new CaptureFilter());
		return filters;
	}
}
