package com.linecorp.foodcam.android.utils.anim;

import android.view.animation.Animation;

/**
 * An animation listener for those who only care about the end.
 */
public abstract class EndAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
