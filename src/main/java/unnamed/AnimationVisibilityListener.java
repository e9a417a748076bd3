/*
 * Animation listener that shows a view when its animation starts and applies a chosen visibility
 * when the animation ends. The shared AnimatingAware flag is set around that span.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.linecorp.foodcam.android.utils.anim.AnimatingAware;

public final class AnimationVisibilityListener implements Animation.AnimationListener {
    final View view;
    final int visibility;

    public AnimationVisibilityListener(View view, int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {}

    @Override
    public void onAnimationStart(final Animation animation) {
        // The view must still hold this same animation. Events from an animation that has since
        // been replaced are ignored, so they cannot change the visibility or the flag.
        if (view.getAnimation() == animation) {
            AnimatingAware.setAnimating(true);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        if (view.getAnimation() == animation) {
            view.setVisibility(visibility);
            AnimatingAware.setAnimating(false);
        }
    }
}
