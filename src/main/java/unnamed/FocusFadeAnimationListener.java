/*
 * Listens to the focus fade animation: it tags the focus layer with "clear" when the fade starts,
 * and when the fade ends it clears the layer unless removeTag("clear") returns true.
 */
package unnamed;

import android.view.animation.Animation;

import com.linecorp.foodcam.android.camera.view.CameraFocusLayer;

class FocusFadeAnimationListener implements Animation.AnimationListener {
    /**
     * Gives access to the layer of the runnable that started the fade.
     */
    final FocusFadeRunnable owner;

    FocusFadeAnimationListener(FocusFadeRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        CameraFocusLayer.addTagFor(owner.layer, "clear");
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.layer.removeTag("clear")) {
            return;
        }
        owner.layer.clear();
    }
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
