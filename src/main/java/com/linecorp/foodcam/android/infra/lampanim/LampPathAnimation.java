/*
 * Android Animation that produces no transformation and instead reports an integer between start
 * and end to a listener on each frame. applyTransformation passes the time it receives through
 * getInterpolator() when one is set, and flips it when reverse is set.
 */
package com.linecorp.foodcam.android.infra.lampanim;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

public class LampPathAnimation extends Animation {

	private int startValue = 0;
	private int endValue = 0;
	private boolean reverse = false;
	private LampPathAnimation.animationUpdateListener listener = null;

	public LampPathAnimation(
			final int start,
			final int end,
			final boolean reverse,
			final LampPathAnimation.animationUpdateListener listener
	) {
		this.startValue = start;
		this.endValue = end;
		this.reverse = reverse;
		this.listener = listener;
	}

	@Override
	public boolean getTransformation(long currentTime, Transformation outTransformation) {
		return super.getTransformation(currentTime, outTransformation);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {

        /* get interpolator */
		final Interpolator interpolator = getInterpolator();

        /* make interpolated time */
		float result = interpolatedTime;
		if (interpolator != null) {
			result = interpolator.getInterpolation(interpolatedTime);
		}

        /* if reverse */
		if (this.reverse)
			result = 1.0f - result;

        /* make animation value */
		int value = (int) (startValue + (endValue - startValue) * result);

        /* update animation */
		if (this.listener != null)
			this.listener.onAnimationUpdate(value);
	}

	/**
	 * Callback for each computed value; with a null listener the animation runs without any
	 * visible effect.
	 */
	public interface animationUpdateListener {
	    public abstract void onAnimationUpdate(int value);
	}
}
