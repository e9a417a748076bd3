package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.linecorp.foodcam.android.gallery.view.GalleryViewLayer;

/**
 * Attached by PhotoZoomInCommand to its zoom animation, it shows the transition image when the
 * animation starts and clears it when the animation ends. The image is therefore visible only
 * while the zoom runs.
 */
class ZoomAnimationListener extends AnimatorListenerAdapter {

    final PhotoZoomInCommand task;

    ZoomAnimationListener(PhotoZoomInCommand task) {
        this.task = task;
    }

    public void onAnimationStart(Animator animation) {
        GalleryViewLayer.getTransitionImage(task.layer).setVisibility(View.VISIBLE);
    }

    public void onAnimationEnd(Animator animation) {
        GalleryViewLayer.clearTransitionImage(task.layer);
    }

}
