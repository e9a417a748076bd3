/*
 * Sets or clears a view's opacity on every API level: below Honeycomb through a zero-length alpha
 * animation, otherwise through View.setAlpha.
 */
package com.linecorp.foodcam.android.utils;

import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class SetAlphaHelper {
    public static void setAlpha(View target, float alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0);
            // Holds the end alpha after the instant animation finishes; without it the view would
            // snap back to full opacity.
            animation.setFillAfter(true);
            target.startAnimation(animation);
        } else {
            target.setAlpha(alpha);
        }
    }

    public static void clearAlpha(View target) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // Dropping the held animation restores full opacity.
            target.clearAnimation();
        } else {
            target.setAlpha(1);
        }
    }
}
