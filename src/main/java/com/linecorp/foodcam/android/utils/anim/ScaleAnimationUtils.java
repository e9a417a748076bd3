/*
 * Scales a view about its own center with view animations, either one way from full size or out
 * and back within one run.
 */
package com.linecorp.foodcam.android.utils.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ScaleAnimationUtils {
    public static void startScale(View view, float toScale, Animation.AnimationListener listener, int duration) {
        // Pivot values of 0.5 relative to the view itself put the scale origin at its center.
        ScaleAnimation scaleAnim = new ScaleAnimation(1, toScale, 1, toScale, 
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(duration);
        scaleAnim.setAnimationListener(listener);
        view.startAnimation(scaleAnim);
    }
    
    public static void startScaleAndRevert(View view, float toScale, Animation.AnimationListener listener, int duration) {
        // Clearing first restarts the pulse from scale 1 instead of stacking on an unfinished one.
        view.clearAnimation();
        
        ScaleAnimation scaleAnim = new ScaleAnimation(1, toScale, 1, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // With one REVERSE repeat the animation plays twice, so halving keeps the total near the
        // requested time; for example, 400 gives 200 out and 200 back.
        scaleAnim.setDuration(duration / 2);
        scaleAnim.setAnimationListener(listener);
        scaleAnim.setRepeatMode(Animation.REVERSE);
        scaleAnim.setRepeatCount(1);
        view.startAnimation(scaleAnim);
    }
}
