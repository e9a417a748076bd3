package unnamed;

import android.view.animation.Animation;

import com.linecorp.foodcam.android.camera.view.CameraFocusLayer;

/**
 * Tags the focus layer while its focus animation runs; at the end, the blink runs only if removeTag
 * returns false.
 */
public class FocusAnimationListener implements Animation.AnimationListener {
    final CameraFocusLayer layer;

    public FocusAnimationListener(CameraFocusLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The "auto" tag is added at start so onAnimationEnd can consult it.
        CameraFocusLayer.addTagFor(layer, "auto");
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (layer.removeTag("auto")) {
            return;
        }
        CameraFocusLayer.getBlinkRunnable(layer).run();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
