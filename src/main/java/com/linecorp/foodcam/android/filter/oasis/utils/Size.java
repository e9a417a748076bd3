package com.linecorp.foodcam.android.filter.oasis.utils;

/**
 * The filter engine's name for the app's width/height pair.
 */
public class Size extends com.linecorp.foodcam.android.infra.model.Size {
	public Size(int width, int height) {
		super(width, height);
	}
}
