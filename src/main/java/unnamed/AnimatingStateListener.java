/*
 * Sets the shared AnimatingAware flag to true at animation start and to false at animation end,
 * then hands only the end event to an optional wrapped listener. Start and repeat events are not
 * forwarded.
 */
package unnamed;

import android.view.animation.Animation;

import com.linecorp.foodcam.android.utils.anim.AnimatingAware;

public final class AnimatingStateListener implements Animation.AnimationListener {
    final Animation.AnimationListener listener;

    public AnimatingStateListener(final Animation.AnimationListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onAnimationStart(final Animation animation) {
        AnimatingAware.setAnimating(true);
    }   
    
    @Override
    public void onAnimationEnd(final Animation animation) {
        AnimatingAware.setAnimating(false);
        // A null wrapped listener just leaves the flag cleared.
        if (listener != null) {
            listener.onAnimationEnd(animation);
        }
    }
    
    @Override
    public void onAnimationRepeat(final Animation animation) {}
}
