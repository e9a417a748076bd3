/*
 * Moves and scales a view from one rectangle to another in a single view animation set, scaling by
 * width only. The caller's listener is wrapped in ForwardingAnimationListener before the set
 * starts.
 */
package com.linecorp.foodcam.android.utils.anim;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import unnamed.ForwardingAnimationListener;

public class TransScaleAnimationUtils {
    public static void start(View view, Rect fromRect, Rect toRect, Animation.AnimationListener listener) {
        start(view, fromRect, toRect, 300, listener);
    }
    
    public static void start(View view, Rect fromRect, Rect toRect, int duration, Animation.AnimationListener listener) {

        // The height ratio is never used, so both axes scale by the width ratio; for example, 100
        // wide to 250 wide gives 2.5.
        final float fScaleRatio = (float)toRect.width() / fromRect.width();

        AnimationSet animBoth = new AnimationSet(true);
        // The rect lefts and tops act as pixel offsets from the view's laid-out position.
        TranslateAnimation transAnim = new TranslateAnimation(fromRect.left, toRect.left, fromRect.top, toRect.top);
        // No pivot is given, so scaling is about the view's top-left corner, which is the same
        // point the translation moves.
        ScaleAnimation scaleAnim = new ScaleAnimation(1, fScaleRatio, 1, fScaleRatio);
        
        animBoth.addAnimation(scaleAnim);
        animBoth.addAnimation(transAnim);

        // Fill before and after keep the first frame applied before the start and hold the last
        // frame after the end, so the view does not snap back.
        animBoth.setFillBefore(true);
        animBoth.setFillAfter(true);
        animBoth.setDuration(duration);
        animBoth.setAnimationListener(new ForwardingAnimationListener(listener));
        
        view.startAnimation(animBoth);
    }
}
