package com.linecorp.foodcam.android.filter.oasis;

/**
 * Out-focus blur kinds. The ordinal is what CameraPreference stores, so OFF stays first.
 */
public enum BlurType {
	OFF, CIRCLE, LINEAR, AUTO;

	public boolean isOff() {
		return this == OFF;
	}

	public boolean isCircle() {
		return this == CIRCLE;
	}

	public boolean isLinear() {
		return this == LINEAR;
	}
}
