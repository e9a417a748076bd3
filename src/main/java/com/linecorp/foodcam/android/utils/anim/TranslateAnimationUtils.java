/*
 * Slides views in and out across an edge, or shifts them by fixed pixel offsets, using view
 * animations inside an AnimationSet. Edge slides all go through startDirection, whose overloads
 * fill in the direction and the 300 ms default. Each kind of call wraps the caller's listener in a
 * different state listener class. The view is made VISIBLE before the animation starts and gets
 * its target visibility right after.
 */
package com.linecorp.foodcam.android.utils.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import unnamed.AnimatingStateEndListener;
import unnamed.AnimatingStateListener;
import unnamed.AnimatingStateWrapperListener;

public class TranslateAnimationUtils {
    public static final int ANI_DURATION = 300;

    /**
     * Horizontal means TO_LEFT: showing enters from the right, and hiding leaves toward the left.
     */
    public static void startHorizontal(View view, int visibility, boolean animation,
            Animation.AnimationListener animationListener) {
        startDirection(view, visibility, animation, TranslateAnimationUtils.DIRECTION.TO_LEFT, animationListener);
    }

    /**
     * Vertical means TO_DOWN: showing drops in from above, and hiding slides downward out of
     * place.
     */
    public static void startVertical(View view, int visibility, boolean animation,
            Animation.AnimationListener animationListener) {
        startDirection(view, visibility, animation, TranslateAnimationUtils.DIRECTION.TO_DOWN, animationListener);
    }
    
    public static void startVertical(View view, int visibility, boolean animation,
            Animation.AnimationListener animationListener, int duration) {
        startDirection(view, visibility, animation, TranslateAnimationUtils.DIRECTION.TO_DOWN, animationListener, duration);
    }
    
    public static void startDirection(View view, int visibility, boolean animation,
            TranslateAnimationUtils.DIRECTION aniDirection, Animation.AnimationListener animationListener) {
        startDirection(view, visibility, animation, aniDirection, animationListener, ANI_DURATION);
    }

    public static void startDirection(View view, int visibility, boolean animation,
            TranslateAnimationUtils.DIRECTION aniDirection, Animation.AnimationListener animationListener, int duration) {

        // Without animation only the visibility changes, and the listener is never called.
        if (animation == false) {
            view.setVisibility(visibility);
            return;
        }

        TranslateAnimation anim;
        // Values are fractions of the view's own size: showing always ends at 0, its laid-out
        // place, and hiding always starts there. For example, TO_UP showing moves from 1.0, one
        // full height below, to 0, and hiding moves from 0 to -1.0, one height above. Any
        // visibility other than VISIBLE counts as hiding.
        if (aniDirection == TranslateAnimationUtils.DIRECTION.TO_UP)
            anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, (visibility == View.VISIBLE) ? 1.0f : 0.0f,
                    Animation.RELATIVE_TO_SELF, (visibility == View.VISIBLE) ? 0.0f : -1.0f);
        else if (aniDirection == TranslateAnimationUtils.DIRECTION.TO_DOWN)
            anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, (visibility == View.VISIBLE) ? -1.0f : 0.0f,
                    Animation.RELATIVE_TO_SELF, (visibility == View.VISIBLE) ? 0.0f : 1.0f);
        else if (aniDirection == TranslateAnimationUtils.DIRECTION.TO_LEFT)
            anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, (visibility == View.VISIBLE) ? 1.0f : 0.0f,
                    Animation.RELATIVE_TO_SELF, (visibility == View.VISIBLE) ? 0.0f : -1.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        else
            // TO_RIGHT
            anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, (visibility == View.VISIBLE) ? -1.0f : 0.0f,
                    Animation.RELATIVE_TO_SELF, (visibility == View.VISIBLE) ? 0.0f : 1.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        // Forcing VISIBLE before the start lets a hidden view be drawn for a show animation.
        view.setVisibility(View.VISIBLE);
        
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(anim);
        animationSet.setDuration(duration);
        animationSet.setAnimationListener(new AnimatingStateListener(animationListener));
        view.startAnimation(animationSet);
        
        // The target visibility is applied right after starting, not at the animation's end, so
        // getVisibility reports the new value at once.
        view.setVisibility(visibility);
    }
    
    /**
     * Moves the view vertically by absolute pixels from its laid-out position over the fixed 300
     * ms, and leaves it VISIBLE. Fill-after is not set here, so the offset is not held when the
     * animation ends.
     */
    public static void startVerticalOffset(View view, int fromYOffset, int toYOffset, Animation.AnimationListener listener) {
        TranslateAnimation anim = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, fromYOffset,
                Animation.ABSOLUTE, toYOffset);

        view.setVisibility(View.VISIBLE);
        
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(anim);
        animationSet.setDuration(ANI_DURATION);
        // This path alone uses AnimatingStateEndListener.
        animationSet.setAnimationListener(new AnimatingStateEndListener(listener));
        view.startAnimation(animationSet);
    }
    
    public static void startHorizontalOffset(View view, int xOffset, Animation.AnimationListener listener) {
        startHorizontalOffset(view, xOffset, listener, ANI_DURATION);
    }
    
    /**
     * Slides from the laid-out position by xOffset pixels, with positive values moving right; y
     * stays unchanged.
     */
    public static void startHorizontalOffset(View view, int xOffset, Animation.AnimationListener listener, int duration) {
        TranslateAnimation anim = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, xOffset,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f);

        view.setVisibility(View.VISIBLE);
        
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(anim);
        animationSet.setDuration(duration);
        animationSet.setAnimationListener(new AnimatingStateWrapperListener(listener));
        view.startAnimation(animationSet);
    }

    /**
     * Names the edge the view moves toward; startDirection treats any value except TO_UP, TO_DOWN
     * and TO_LEFT as TO_RIGHT.
     */
    public enum DIRECTION {
        TO_LEFT, TO_RIGHT, TO_DOWN, TO_UP
    }
}
