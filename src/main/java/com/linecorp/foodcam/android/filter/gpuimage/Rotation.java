package com.linecorp.foodcam.android.filter.gpuimage;

/**
 * Texture rotations. TextureRotationUtil relies on this order: ordinals 0-3 are the plain
 * rotations and 4-7 the same rotations flipped.
 */
public enum Rotation {
	NORMAL, ROTATION_90, ROTATION_180, ROTATION_270,
	NORMAL_FLIP, ROTATION_90_FLIP, ROTATION_180_FLIP, ROTATION_270_FLIP
}
