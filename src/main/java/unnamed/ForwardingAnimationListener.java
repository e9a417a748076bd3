/*
 * EndAnimationListener subclass that passes start and end events through to an optional wrapped
 * listener. When the wrapped listener is null, both events are dropped.
 */
package unnamed;

import android.view.animation.Animation;

import com.linecorp.foodcam.android.utils.anim.EndAnimationListener;

public final class ForwardingAnimationListener extends EndAnimationListener {
    final Animation.AnimationListener listener;

    public ForwardingAnimationListener(final Animation.AnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        // The null checks allow a wrapper to be built without a target.
        if (listener != null) {
            listener.onAnimationStart(animation);
        }
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        if (listener != null) {
            listener.onAnimationEnd(animation);
        }
    }
}
