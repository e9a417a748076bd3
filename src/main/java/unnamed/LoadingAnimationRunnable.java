/*
 * Shows the spinning loading icon when the delay runs out, but only if the camera model still asks
 * for the loading animation.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.view.CameraTakePreviewLayer;

/**
 * Shows the spinning loading icon if the camera is still opening when the delay runs out.
 */
public class LoadingAnimationRunnable implements Runnable {
    final CameraTakePreviewLayer layer;

    public LoadingAnimationRunnable(CameraTakePreviewLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        // Checked when the delay ends, not when it is posted, so a camera that opened in the
        // meantime shows nothing.
        if (CameraTakePreviewLayer.getCameraModel(layer).showLoadingAnimation) {
            final Animation animation =
                AnimationUtils.loadAnimation(CameraTakePreviewLayer.getActivity(layer), R.anim.loading_rotate);
            // The rotation is loaded fresh on each run and started before both views are made
            // visible.
            layer.loadingIcon.startAnimation(animation);

            layer.loadingView.setVisibility(View.VISIBLE);
            layer.loadingIcon.setVisibility(View.VISIBLE);
        }
    }
}
