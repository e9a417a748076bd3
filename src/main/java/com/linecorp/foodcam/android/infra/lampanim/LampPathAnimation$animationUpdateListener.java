package com.linecorp.foodcam.android.infra.lampanim;

public interface LampPathAnimation$animationUpdateListener {
    /**
     * Receives the int value between start and end on each animation step.
     */
    public abstract void onAnimationUpdate(int value);
}
