package com.linecorp.foodcam.android.infra.lampanim;

/**
 * UP and DOWN use the vertical mesh fill, LEFT and RIGHT the horizontal one.
 */
public enum LampAnimationMesh$Direction {
    UP,
    DOWN,
    LEFT,
    RIGHT
}
