/*
 * Fades the focus layer's current image from opaque to transparent: after a 1000 ms delay the
 * alpha runs to zero over 500 ms, and a FocusFadeAnimationListener handles its start and end.
 */
package unnamed;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.linecorp.foodcam.android.camera.view.CameraFocusLayer;

public class FocusFadeRunnable implements Runnable {
    final CameraFocusLayer layer;

    public FocusFadeRunnable(CameraFocusLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setStartOffset(1000);
        anim.setDuration(500);
        CameraFocusLayer.getCurrentImage(layer).startAnimation(anim);
        // Because of the 1000 ms start offset, the animation has not begun when the listener is
        // attached, so its start callback is still delivered.
        anim.setAnimationListener(new FocusFadeAnimationListener(this));
    }
}
