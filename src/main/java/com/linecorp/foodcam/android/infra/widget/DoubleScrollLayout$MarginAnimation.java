package com.linecorp.foodcam.android.infra.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

/**
 * Animates the target's RelativeLayout top margin between two values, by default over 200 ms with
 * deceleration.
 */
public class DoubleScrollLayout$MarginAnimation extends Animation {
	public static final int DEFAULT_DURATION = 200;
	private View target;
	private float toMargin;
	private float fromMargin;

	public DoubleScrollLayout$MarginAnimation(View target, float fromMargin, float toMargin) {
		configure(target, fromMargin, toMargin, DEFAULT_DURATION);
	}

	public DoubleScrollLayout$MarginAnimation(View target, float fromMargin, float toMargin, long duration) {
		configure(target, fromMargin, toMargin, duration);
	}

	private void configure(View target, float fromMargin, float toMargin, long duration) {
		this.target = target;
		this.toMargin = toMargin;
		this.fromMargin = fromMargin;
		setDuration(duration);
		setInterpolator(new DecelerateInterpolator());
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear between the margins, then truncated. From 960 to -15 at 0.5, this gives 472.5,
		// which becomes 472.
		float newMargin = fromMargin + (toMargin - fromMargin) * interpolatedTime;
		((RelativeLayout.LayoutParams) target.getLayoutParams()).topMargin = (int) newMargin;

		// Changing the params field alone does not trigger a layout pass.
		target.requestLayout();
	}
}
