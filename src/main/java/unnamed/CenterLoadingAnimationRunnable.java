/*
 * Shows the center layer's loading spinner. It loads the rotate animation against the layer's
 * activity, starts it on the loading image and makes the loading view and image visible.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.photoend.view.PhotoEndCenterLayer;

/**
 * The Class CenterLoadingAnimationRunnable.
 */
public class CenterLoadingAnimationRunnable implements Runnable {

    final PhotoEndCenterLayer layer;

    /**
     * @param component the layer
     */
    public CenterLoadingAnimationRunnable(PhotoEndCenterLayer component) {
        this.layer = component;
    }

    @Override
    public void run() {
        // The flag is read at run time, so if loading already finished before this runs, the
        // spinner stays hidden.
        if (layer.loading) {
            final Animation animation =
                AnimationUtils.loadAnimation(PhotoEndCenterLayer.getActivity(layer), R.anim.loading_rotate);
            layer.loadingImage.startAnimation(animation);

            layer.loadingView.setVisibility(View.VISIBLE);
            layer.loadingImage.setVisibility(View.VISIBLE);
        }
    }
}
