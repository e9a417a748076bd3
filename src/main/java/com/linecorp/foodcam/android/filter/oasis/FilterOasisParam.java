package com.linecorp.foodcam.android.filter.oasis;

import android.graphics.RectF;

import com.linecorp.foodcam.android.filter.gpuimage.Rotation;

/**
 * The filter settings shared by the camera, the photo editor and the renderers.
 */
public class FilterOasisParam {
	/** The output width at which the sharpen and lens-blur strengths are tuned. */
	public static final float DEVICE_CRITERIA_WIDTH = 720f;

	public static BlurParam blurParam = new BlurParam();
	public static float filterIntensity = 1.0f;
	public static float exposure = 0.0f;
	public static float contrast = 1.0f;
	public static float sharpen;
	public static float unSharpen;
	public static boolean skipEditSharpen;

	public static float screenDPI = 1.0f;
	public static float outFocusBlurBaseIntensity = 1.0f;
	public static float outFocusPreviewScaleFactor = 1.0f;
	public static float outFocusFaceWidthFactor = 1.0f;
	public static float previewScaleFactor = 1.0f;
	/** How much the device's tilt squeezes the blur circle into an ellipse; 0 keeps it round. */
	public static float blurEllipseFactor = 0.0f;
	public static Rotation screenOrientation = Rotation.NORMAL;

	public static void setBlurParam(BlurParam param) {
		blurParam = param;
	}

	public static void setBlurPreviewScaleFactor(float factor) {
		outFocusPreviewScaleFactor = factor;
	}

	public static void setPreviewSaleFactor(float factor) {
		previewScaleFactor = factor;
	}

	public static void setBlurEllipseFactor(float factor) {
		blurEllipseFactor = factor;
	}

	public static void setBlurRadius(float radius) {
		blurParam.circleRadius = radius;
	}

	public static void setBlurPower(float power) {
		blurParam.power = power;
	}

	/** The part of the frame that the collage shows: always the whole frame. */
	public static RectF getCollageRect() {
		return new RectF(0.0f, 0.0f, 1.0f, 1.0f);
	}
}
