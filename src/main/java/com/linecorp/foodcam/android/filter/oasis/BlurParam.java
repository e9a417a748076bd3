package com.linecorp.foodcam.android.filter.oasis;

import android.graphics.PointF;

/**
 * Where and how strongly the out-focus blur applies. Positions are fractions of the image with y
 * measured from the bottom; the circle radius is a fraction of the image width.
 */
public class BlurParam {
	public static final float INIT_RADIUS = 0.35f;

	public BlurType type = BlurType.OFF;
	public PointF circleCenter = new PointF(0.5f, 0.5f);
	public float circleRadius = INIT_RADIUS;
	/** The sharp inner part of the circle, as a fraction of its radius. */
	public float circleExcludeBlurSize = 0.3f;
	public float circleEllipseRatio = 1.0f;
	public float power = 1.0f;
	/** The sharp band runs through linearCenter; linearTop is its upper edge. */
	public PointF linearCenter = new PointF(0.5f, 0.5f);
	public PointF linearTop = new PointF(0.5f, 0.75f);
	public boolean lens;
	public boolean lensHalf;
	public boolean useMaxBlurPower;
	public boolean useCachecBlurTexture;

	public BlurParam() {
	}

	/** A deep copy: the points are copied too. A null source gives the defaults. */
	public BlurParam(BlurParam source) {
		if (source == null) {
			return;
		}
		type = source.type;
		circleCenter = new PointF(source.circleCenter.x, source.circleCenter.y);
		circleRadius = source.circleRadius;
		circleExcludeBlurSize = source.circleExcludeBlurSize;
		circleEllipseRatio = source.circleEllipseRatio;
		power = source.power;
		linearCenter = new PointF(source.linearCenter.x, source.linearCenter.y);
		linearTop = new PointF(source.linearTop.x, source.linearTop.y);
		lens = source.lens;
		lensHalf = source.lensHalf;
		useMaxBlurPower = source.useMaxBlurPower;
		useCachecBlurTexture = source.useCachecBlurTexture;
	}
}
