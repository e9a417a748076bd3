package com.linecorp.foodcam.android.utils.anim;

/**
 * Direction of travel. Showing and hiding both move the view toward the named side.
 */
public enum TranslateAnimationUtils$DIRECTION {
    TO_LEFT, TO_RIGHT, TO_DOWN, TO_UP
}
