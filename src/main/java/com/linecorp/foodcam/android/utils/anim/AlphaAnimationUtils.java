/*
 * Fades a view in or out with a view animation when its visibility should change, or sets the
 * visibility at once when animation is off. The short overload passes a default duration to start,
 * and start reaches animateAlpha only when the visibility really differs.
 */
package com.linecorp.foodcam.android.utils.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;

import unnamed.AnimationVisibilityListener;

public class AlphaAnimationUtils {
    public static final int FADE_IN_DURATION = 300;
    public static final int FADE_OUT_DURATION = 300;
    
    /**
     * Uses FADE_IN_DURATION for both directions; the fade-in and fade-out constants are both 300
     * ms, so the timing is the same either way.
     */
    public static void start(View view, int visibility, boolean animation) {
        start(view, visibility, animation, FADE_IN_DURATION);
    }

    public static void start(View view, int visibility, boolean animation, int duration) {
        // Any running animation is cleared first, even on the early returns, so a new request
        // always replaces an unfinished fade.
        view.clearAnimation();
        if (!animation) {
            view.setVisibility(visibility);
            return;
        }
        if (view.getVisibility() == visibility) {
            return;
        }
        animateAlpha(view, visibility, duration);
    }

    private static void animateAlpha(View view, int visibility, int duration) {
        // Alpha runs from 0 to 1 for VISIBLE and from 1 to 0 for any other value, including both
        // INVISIBLE and GONE.
        AlphaAnimation alphaAnim = new AlphaAnimation(
                (visibility == View.VISIBLE) ? 0.0f : 1.0f, (visibility == View.VISIBLE) ? 1.0f : 0.0f);
        alphaAnim.setDuration(duration);
        alphaAnim.setAnimationListener(new AnimationVisibilityListener(view, visibility));
        view.startAnimation(alphaAnim);
    }
}
