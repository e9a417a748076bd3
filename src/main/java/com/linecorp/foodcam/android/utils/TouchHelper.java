/*
 * Touch helpers: a shared listener that dims a view while it is pressed, and a test of whether an
 * event lies inside a view's bounds.
 */
package com.linecorp.foodcam.android.utils;

import android.view.MotionEvent;
import android.view.View;

import unnamed.PressAlphaTouchListener;

public class TouchHelper {

    /**
     * Dims the touched view to half while it is pressed.
     */
    public static final View.OnTouchListener pressedDim50TouchListener = new PressAlphaTouchListener();

    public static boolean containsViewArea(View view, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Event coordinates are relative to the view, so the test checks against 0..width and
        // 0..height, with the edges counted as inside.
        return x >= 0 && y >= 0 && x <= view.getWidth() && y <= view.getHeight();
    }
}
