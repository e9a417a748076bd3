/*
 * Ends the zoom-in animation that ZoomInLoadTask starts. When the animator finishes it clears the
 * zoom image's animation, then waits briefly for the photo end image to be ready.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.photoend.view.PhotoEndFragment;

class ZoomInAnimatorListener extends AnimatorListenerAdapter {

    final ZoomInLoadTask owner;

    /**
     * Instantiates a new zoom in animator listener.
     *
     * @param zoomInLoadTask the zoom in load task
     */
    ZoomInAnimatorListener(ZoomInLoadTask zoomInLoadTask) {
        this.owner = zoomInLoadTask;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        PhotoEndFragment.zoomImageOf(owner.fragment).clearAnimation();
        try {
            // wait up to about a second for the image to be loaded
            for (int i = 0; i < 10; i++) {
                if (PhotoEndFragment.isImageReady()) {
                    PhotoEndFragment.getLog().debug("zoomAnimation : animation end");
                    PhotoEndFragment.endZoomAnimationFor(owner.fragment);
                    return;
                }
                Thread.sleep(100);
            }

            PhotoEndFragment.getLog().debug("zoomAnimation : animation end, but image is not loaded");
            PhotoEndFragment.endZoomAnimationFor(owner.fragment);
        } catch (Exception e) {
            // If the sleep is interrupted, the exception is only logged and endZoomAnimationFor is
            // not called.
            PhotoEndFragment.getLog().error(e);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (AppConfig.isDebug()) {
            PhotoEndFragment.getLog().info("call onAnimationStart");
        }
    }
}
