/*
 * Fades views with property animators on the alpha property. The view is kept VISIBLE throughout,
 * so hiding means reaching alpha 0, not changing visibility. The running animator is stored on the
 * view under a tag, so the next call can cancel it before it starts another.
 */
package com.linecorp.foodcam.android.utils.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.linecorp.foodcam.android.R;

public class AlphaAnimatorUtils {
    public static final int FADE_IN_DURATION = 100;
    public static final int FADE_OUT_DURATION = 300;

    public static void show(View view, int visibility, boolean animation) {
        // Picks 100 ms when showing and 300 ms for any other visibility.
        show(view, visibility, animation, visibility == View.VISIBLE ? FADE_IN_DURATION : FADE_OUT_DURATION);
    }

    public static void show(View[] views, int visibility, boolean animation, int duration) {
        for (View view : views) {
            show(view, visibility, animation, duration);
        }
    }
    
    public static void show(View view, int visibility, boolean animation, int duration) {
        boolean alreadyVisible = (view.getVisibility() == View.VISIBLE);
        
        // A view that is not VISIBLE and is not being shown is left alone, so hiding an already
        // hidden view does nothing.
        if (alreadyVisible || visibility == View.VISIBLE) {
            
            float toAlpha = (visibility == View.VISIBLE) ? 1.0f : 0.0f;
            
            // Visibility is forced to VISIBLE even when fading out, since an invisible view would
            // not draw the fade.
            view.setVisibility(View.VISIBLE);
            
            Object tag = view.getTag(R.id.alpha_animator_tag);
            // Cancelling the stored animator keeps a half-finished fade from fighting the new one
            // over the same alpha property.
            if (tag instanceof Animator) {
                ((Animator)tag).cancel();
            }
            
            if (animation == false) {
                view.setAlpha(toAlpha);
            }
            else {
                // Only the end value is given, so the animator starts from the current alpha; for
                // example, hiding during a fade-in stopped at 0.4 fades from 0.4 to 0.
                Animator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", toAlpha);
                alphaAnimator.setDuration(duration);
                alphaAnimator.start();
                
                view.setTag(R.id.alpha_animator_tag, alphaAnimator);
            }
        }
    }
}
