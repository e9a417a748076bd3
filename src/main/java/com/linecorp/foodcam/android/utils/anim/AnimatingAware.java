/*
 * Holds one process-wide animating flag in a volatile static field, so a write on one thread is
 * seen by reads on others.
 */
package com.linecorp.foodcam.android.utils.anim;

public class AnimatingAware {
    private static volatile boolean animating = false;
    
    public static boolean isAnimating() {
        return animating;
    }
    
    public static void setAnimating(boolean enabled) {
        animating = enabled;
    }
    
}
